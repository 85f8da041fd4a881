/*
 * A frame layout that wraps a custom TabLayout, fills it with one tab per course type and links it
 * to a ViewPager. setTabs builds each tab from the school_item_tab layout, tags it with the course
 * type ID and adds up the measured text widths. updateTabMode then uses that total and the tab
 * count to pick the tab mode and gravity. bindViewPager either wires the two-way link by hand,
 * recoloring the selected tab's text and passing its tag to a listener, or hands the pager to the
 * TabLayout's own setup.
 */
package com.za.consultation.school.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.school.model.CourseTypeList;
import com.za.consultation.widget.tablayout.TabLayout;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.log.Logger;

import java.util.List;

public class SchoolTabLayout extends FrameLayout {

    private TabLayout tabLayout;

    public SchoolTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SchoolTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the tab layout into this frame. Every other method depends on the inner TabLayout
     * found here.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.school_tab_layout, this, true);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_indicator);
    }

    /**
     * In the non-custom branch, page swipes move the tab selection and tab taps move the pager. A
     * third listener recolors tab text and reports the tab's tag, which setTabs sets to the course
     * type ID rather than a list position.
     */
    public void bindViewPager(ViewPager viewPager, boolean isCustom, TabSelectedListener listener) {
        if (!isCustom) {
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            TabLayout.ViewPagerTabListener viewPagerTabListener = new TabLayout.ViewPagerTabListener(viewPager);
            tabLayout.addOnTabSelectedListener(viewPagerTabListener);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.text1);
                        tabText.setTextColor(getResources().getColor(R.color.color_FE4A3A));
                    }
                    // Tabs without a tag, or a null listener, skip the callback. The cast assumes
                    // the tag is an Integer, as setTabs stores it.
                    if (listener != null && tab.getTag() != null) {
                        Integer pos = (Integer) tab.getTag();
                        listener.onTabSelected(pos);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.text1);
                        tabText.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            tabLayout.setupWithViewPager(viewPager, isCustom);
        }
    }

    /**
     * An empty or null list returns early and leaves any existing tabs in place. Otherwise all
     * tabs are rebuilt.
     */
    public void setTabs(List<CourseTypeList.CourseType> courseTypes) {
        if (AppUtils.isCollectionEmpty(courseTypes)) return;
        tabLayout.removeAllTabs();
        int totalWidth = 0;
        for (int i = 0; i < courseTypes.size(); i++) {
            CourseTypeList.CourseType courseType = courseTypes.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(Integer.valueOf(courseType.courseTypeID));
            tab.setCustomView(R.layout.school_item_tab);
            if (tab != null && tab.getCustomView() != null) {
                View customView = tab.getCustomView();
                TextView textView = (TextView) customView.findViewById(R.id.text1);
                textView.setText(courseType.courseTypeName);
                TextPaint textPaint = textView.getPaint();
                Logger.info("setTabLayoutMode ===" + (int) textPaint.measureText(textView.getText() == null ? "" : textView.getText().toString()));
                // Each tab adds its text width plus 27 dp of padding. For example, three labels 60
                // px wide at a density of 3 give 3 × (60 + 81) = 423 px.
                totalWidth += (int) textPaint.measureText(textView.getText() == null ? "" : textView.getText().toString()) + DensityUtils.dpToPx(27f);
            }
            tabLayout.addTab(tab);
        }
        updateTabMode(courseTypes.size(), totalWidth);
        tabLayout.setNeedSwitchAnimation(false);
        tabLayout.setIndicatorWidthWrapContent(true);
    }

    /**
     * More than four tabs, or a total width at or above the screen width, selects mode 0 with
     * gravity 1. Otherwise mode 1 with gravity 0 is used. Four tabs totalling 1100 px on a 1080 px
     * screen take the first branch.
     */
    private void updateTabMode(int tabCount, int totalWidth) {
        boolean isOverSize = false;
        if (totalWidth >= DensityUtils.getScreenWidth(ZAApplication.getInstance())) {
            isOverSize = true;
        }
        if (tabCount > 4) {
            tabLayout.setTabMode(0);
            tabLayout.setTabGravity(1);
        } else if (isOverSize) {
            tabLayout.setTabMode(0);
            tabLayout.setTabGravity(1);
        } else {
            tabLayout.setTabMode(1);
            tabLayout.setTabGravity(0);
        }
    }

    TabSelectedListener tabSelectedListener;

    public void setTabSelectedListener(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public interface TabSelectedListener {
        void onTabSelected(int listPostion);
    }

}
