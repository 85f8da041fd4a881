package com.za.consultation.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Material TabLayout with the app's settings: the indicator as wide as the tab's content, and
 * tab taps that turn the pager with or without its scroll.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    private boolean needSwitchAnimation = true;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.needSwitchAnimation = needSwitchAnimation;
    }

    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        setTabIndicatorFullWidth(!wrapContent);
    }

    // The indicator follows the width of the tab's content.
    public void setSelectedTabIndicatorWidth(int width) {
        setTabIndicatorFullWidth(false);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager != null && !needSwitchAnimation) {
            addOnTabSelectedListener(new ViewPagerTabListener(viewPager));
        }
    }

    /**
     * Turns the pager to the tapped tab at once, without the scroll.
     */
    public static class ViewPagerTabListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerTabListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(@NonNull Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    public static class ViewPagerSelectedListener extends ViewPagerTabListener {

        public ViewPagerSelectedListener(ViewPager viewPager) {
            super(viewPager);
        }
    }
}
