/*
 * Connects a ViewPager to a MagicIndicator by relaying its page scroll, selection and scroll-state
 * events.
 */
package com.za.consultation.widget.magic_indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 将ViewPager的页面变化事件转发给MagicIndicator
 */

public class ViewPagerBinder {
    public static void bindViewPager(final MagicIndicator indicator, ViewPager viewPager) {
        // A new listener is added on each call and is not removed here, so binding the same pair
        // twice delivers every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
