/*
 * Feeds a ViewPager from a fixed list of fragments, with titles taken from a parallel array; the
 * page count comes from the fragment list, so the array needs at least as many entries.
 */
package com.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One fragment a page, titled by the title at the same index.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i titles fragments.get(i); a shorter array throws ArrayIndexOutOfBoundsException in
     * getPageTitle.
     */
    private String[] titles;
    private ArrayList<Fragment> fragments;

    public TabsPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
