/*
 * Supplies page 0 of the intro pager as a freshly inflated layout that keeps no state of its own.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.dslrblurcamera.R;

/**
 * First intro page. Its next control calls ViewPagerActivity.next_fragment from the layout.
 */
public class FirstFragment extends Fragment {

    public static FirstFragment newInstance() {
        return new FirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_first, container, false);
    }
}
