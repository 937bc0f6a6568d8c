/*
 * Serves as a blank page: each onCreateView returns a new empty FrameLayout built on the host
 * activity, with no layout inflated and no state kept.
 */
package com.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An empty page.
 */
public class Fragment_null extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
