/*
 * Serves a ViewPager its pages from a caller's list: the page at a position is the list's fragment
 * at that index, and the page count is the list's size.
 */
package com.solvimex.enhancements.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a pager, in list order.
 */
public class NFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself, not a copy.
     */
    private final ArrayList<Fragment> fragments;

    public NFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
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
}
