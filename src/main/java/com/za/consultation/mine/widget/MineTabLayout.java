/*
 * Wraps the custom TabLayout from school_tab_layout and fills it with titled tabs tied to a
 * ViewPager. setupWithViewPager has two modes. In one it links strip and pager with paired
 * listeners and adds a MineTabSelectedListener, which recolours titles and reports the chosen
 * position. In the other it hands the pager to TabLayout's own setup. setTitles replaces all tabs
 * with one custom-view tab per title, placing the text in the text1 view that the listener
 * recolours.
 */
package com.za.consultation.mine.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.widget.tablayout.TabLayout;

import java.util.List;

public final class MineTabLayout extends FrameLayout {


    private TabLayout tabLayout;

    public MineTabLayout(Context context) {
        super(context);
        initView();
    }

    public MineTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.school_tab_layout, (ViewGroup) this, true);
        View indicatorView = view.findViewById(R.id.tab_layout_indicator);
        this.tabLayout = (TabLayout) indicatorView;
    }

    /**
     * When useTabLayout is false, swipes move the strip, taps move the pager, and
     * positionCallback, which may be null, receives each selected position. When it is true,
     * positionCallback is unused and TabLayout.setupWithViewPager does the linking, receiving true
     * as its second argument.
     */
    public final void setupWithViewPager(@NonNull ViewPager viewPager, boolean useTabLayout, @Nullable MineTabLayout.PositionCallback positionCallback) {
        if (!useTabLayout) {

            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) (new TabLayout.TabLayoutOnPageChangeListener(tabLayout)));

            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
            tabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) listener);

            tabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) (new MineTabSelectedListener(positionCallback)));
        } else {

            tabLayout.setupWithViewPager(viewPager, useTabLayout);
        }

    }

    public final void setTitles(@NonNull List<String> curList) {
        if (!curList.isEmpty()) {
            // Clears earlier tabs first, so repeated calls replace the titles rather than adding
            // to them. An empty list leaves the current tabs and settings untouched.
            tabLayout.removeAllTabs();
            int index = 0;

            for (int size = curList.size(); index < size; ++index) {
                String title = curList.get(index);

                TabLayout.Tab tab = tabLayout.newTab();
                // The title is also stored as the tab's tag, so it can be read back from the Tab
                // object.
                tab.setTag(title);
                tab.setCustomView(R.layout.school_item_tab);

                if (tab.getCustomView() != null) {
                    TextView textView;

                    View customView = tab.getCustomView();
                    if (customView != null) {
                        textView = (TextView) customView.findViewById(R.id.text1);
                    } else {
                        textView = null;
                    }

                    if (textView != null) {
                        textView.setText(title);
                    }
                }
                tabLayout.addTab(tab);
            }

            // Applied after the tabs exist: the same mode and gravity values as
            // InterlocutionTabLayout, plus two further settings of this TabLayout.
            tabLayout.setTabMode(1);
            tabLayout.setTabGravity(0);
            tabLayout.setNeedSwitchAnimation(false);
            tabLayout.setIndicatorWidthWrapContent(true);
        }
    }

    /**
     * Implemented by callers that need the selected tab position; invoked from
     * MineTabSelectedListener on each selection.
     */
    public interface PositionCallback {
        void onPositionSelected(int position);
    }
}
