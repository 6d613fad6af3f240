package com.dradetor.dslrblurcamera.AllAppCommon.Intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The intro pages: FirstFragment, whose next control pages on, then SecondFragment, whose finish
 * ends the intro.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FirstFragment.newInstance();
        }
        return SecondFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
