/*
 * Wraps the app's TabLayout in a FrameLayout to give the quality course screen a tab strip with a
 * 30dp indicator. setTitles builds one custom-view tab per title. setupWithPager links the tabs to
 * a ViewPager, either through the TabLayout's own setup or, without switch animation, through
 * listeners that keep pager and tabs in step and restyle the selected tab's text. Both
 * constructors inflate the same layout, so creation from XML and from code behaves alike.
 */
package com.za.consultation.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.za.consultation.widget.tablayout.TabLayout;
import com.talreren.base.util.DensityUtils;

public class QualityCourseTabLayout extends FrameLayout {

    private TabLayout tabLayout;

    public QualityCourseTabLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public QualityCourseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.quality_course_tab_layout, this, true);
        tabLayout = rootView.findViewById(R.id.tab_layout_indicator);
        // The indicator width is set to 30dp, converted to pixels for the screen density.
        tabLayout.setSelectedTabIndicatorWidth(DensityUtils.dp2px(30F));
    }

    public void setupWithPager(ViewPager viewPager, boolean needSwitchAnimation) {
        // Without animation, one listener lets page changes update the tab selection, and
        // ViewPagerSelectedListener lets tab selection drive the pager.
        if (!needSwitchAnimation) {
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            TabLayout.ViewPagerSelectedListener onTabSelectedListener = new TabLayout.ViewPagerSelectedListener(viewPager);
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selected tabs use color_333333 at 16sp and unselected ones use color_999999
                    // at 15sp; tabs without a custom view are left unstyled.
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.text1);
                        textView.setTextColor(getResources().getColor(R.color.color_333333));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView textView = tab.getCustomView().findViewById(R.id.text1);
                        textView.setTextColor(getResources().getColor(R.color.color_999999));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // With animation, the TabLayout's own setupWithViewPager does the linking, and the
            // text-restyling listener above is not added in this branch.
            tabLayout.setupWithViewPager(viewPager, needSwitchAnimation);
        }
    }

    public void setTitles(String[] titles) {
        // A null or empty array leaves the existing tabs as they are rather than clearing them.
        if (titles == null || titles.length == 0) {
            return;
        }

        tabLayout.removeAllTabs();

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab's position is stored as its tag, so the third title gets tag 2.
            tab.setTag(i);
            tab.setCustomView(R.layout.school_item_tab);
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.text1);
                textView.setText(title);
            }
            tabLayout.addTab(tab);
        }
        // Switch animation is turned on after the tabs are built, whichever mode setupWithPager
        // used.
        tabLayout.setNeedSwitchAnimation(true);
    }
}
