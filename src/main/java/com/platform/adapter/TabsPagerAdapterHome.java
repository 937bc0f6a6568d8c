/*
 * Converts a title list to the array form TabsPagerAdapter takes, copying it once at construction,
 * so later changes to the list do not retitle the tabs.
 */
package com.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The home page's tabs, titled from a list.
 */
public class TabsPagerAdapterHome extends TabsPagerAdapter {

    public TabsPagerAdapterHome(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm, titles.toArray(new String[titles.size()]), fragments);
    }
}
