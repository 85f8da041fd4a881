/*
 * Thin wrapper that forwards addFragment to addPage and clear to clearPages on the parent adapter.
 */
package com.za.consultation.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link ViewStatePageFragmentAdapter} with the page calls named addFragment and clear.
 */
public class ViewPagerFragmentAdapter extends ViewStatePageFragmentAdapter {

    public ViewPagerFragmentAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm, viewPager);
    }

    public void addFragment(String title, String tag, Class<?> cls, Bundle args) {
        // Argument order differs: addFragment takes title before tag, and addPage takes tag first.
        addPage(tag, title, cls, args);
    }

    public void clear() {
        clearPages();
    }
}
