/*
 * Serves fragments from a caller-supplied list by position, with the page count equal to the list
 * size.
 */
package com.za.consultation.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so later changes to the caller's list show through getItem and getCount;
     * the pager still needs notifyDataSetChanged to pick them up.
     */
    private final List<? extends Fragment> fragments;

    public ViewPageFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
