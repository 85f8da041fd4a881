/*
 * Wraps a Material TabLayout and drives its tabs for a ViewPager-based live room screen. Tabs are
 * built from title strings using a custom item view that holds a title and a red-dot image.
 * Selecting a tab restyles its title and clears that tab's dot. Callers bind the pager, add tabs,
 * then toggle dots by position. showRedDotForEntity gives tab 1 a fixed role and showLatestTabDot
 * gives tab 2 one.
 */
package com.za.consultation.live.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.za.consultation.live.R;
import com.za.consultation.live.entity.GroupEntity;

public class LiveTabLayout extends FrameLayout {

    /**
     * Set once in initView; every other method reaches the tabs through it.
     */
    private TabLayout tabLayout;

    public LiveTabLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true returns this FrameLayout itself, so the lookup searches
        // the freshly added children.
        View rootView = LayoutInflater.from(getContext()).inflate(com.za.consultation.R.layout.live_tab_layout, this, true);
        tabLayout = rootView.findViewById(R.id.tab_layout_indicator);
    }

    public void bindViewPager(ViewPager viewPager, boolean isMvp) {
        // Without the flag, pager and tabs are linked by hand so the custom tab views built in
        // addTabs survive. The else branch lets TabLayout rebuild its tabs from the pager adapter
        // instead.
        if (!isMvp) {
            // Keeps the indicator and the selected tab in step when the user swipes the pager.
            TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Switches the pager page when a tab is tapped.
            TabLayout.OnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
            tabLayout.addOnTabSelectedListener(selectedListener);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView tvTitle = tab.getCustomView().findViewById(com.za.consultation.R.id.tv_tab_title);
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle.setTextColor(getResources().getColor(R.color.color_FF8C87));
                    }
                    // Opening a tab hides its red dot, so a dot only stays on tabs not opened
                    // since it was raised.
                    setTabRedDot(tab.getPosition(), false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView tvTitle = tab.getCustomView().findViewById(com.za.consultation.R.id.tv_tab_title);
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvTitle.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // isMvp is true here, so TabLayout also refreshes its tabs whenever the adapter's data
            // changes.
            tabLayout.setupWithViewPager(viewPager, isMvp);
        }

    }

    /**
     * Appends one tab per title without clearing, so call clearTabs first to replace the set. Null
     * or empty input adds nothing.
     */
    public void addTabs(String[] tabTitle) {
        if (tabTitle == null || tabTitle.length == 0) {
            return;
        }
        for (String title : tabTitle) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(com.za.consultation.R.layout.live_room_tab_item);
            if (tab != null && tab.getCustomView() != null) {
                TextView tvTab = tab.getCustomView().findViewById(com.za.consultation.R.id.tv_tab_title);
                tvTab.setText(title);
            }
            tabLayout.addTab(tab);
        }
    }

    public void clearTabs() {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
    }

    public void setTabRedDot(int position, boolean isShow) {
        if (tabLayout == null) {
            return;
        }
        // Out-of-range positions are ignored; with three tabs, position 3 or -1 returns without
        // change.
        if (position < 0 || position > tabLayout.getTabCount() - 1) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && tab.getCustomView() != null) {
            if (isShow) {
                tab.getCustomView().findViewById(com.za.consultation.R.id.iv_tab_red).setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(com.za.consultation.R.id.iv_tab_red).setVisibility(View.GONE);
            }
        }
    }

    public void showRedDotForEntity(GroupEntity entity) {
        if (entity == null) {
            return;
        }
        if (tabLayout != null) {
            // Dots are raised for the entity only while the first tab is open; from any other tab
            // the call does nothing.
            int index = tabLayout.getSelectedTabPosition();
            if (index != 0) {
                return;
            }
            // Either show type puts the dot on tab 1.
            if (entity.isHuDongShowType() || entity.isALlShowType()) {
                setTabRedDot(1, true);
            }
        }
    }

    public void showLatestTabDot() {
        int index = tabLayout.getSelectedTabPosition();
        // Tab 2 gets a dot unless it is already the open tab.
        if (index == 2) {
            return;
        }
        setTabRedDot(2, true);
    }
}
