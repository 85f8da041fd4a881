/*
 * Wraps a custom TabLayout inflated from school_tab_layout, links it to a ViewPager in both
 * directions, and restyles tab titles as the selection changes. setupWithViewPager registers three
 * listeners: a page-change listener that moves the tab strip, a tab listener that switches pages,
 * and a listener that changes the look of the titles. setTitles fills the strip with one
 * custom-view tab per title. Each title lives in the text1 TextView of school_item_tab, and the
 * style listener looks up that same id, so the two methods depend on the same layout ids.
 */
package com.za.consultation.interlocution.widget;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.widget.tablayout.TabLayout;

public final class InterlocutionTabLayout extends FrameLayout {

    /**
     * Found in the inflated layout; the methods below check it for null before each use, since
     * findViewById returns null when the id is absent.
     */
    private TabLayout tabLayout;

    public InterlocutionTabLayout(Context context) {
        super(context);
        initView();
    }

    public InterlocutionTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout becomes a child of this FrameLayout and the returned
        // view is this frame itself; the id lookup therefore searches the whole inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.school_tab_layout, this, true);
        tabLayout = view.findViewById(R.id.tab_layout_indicator);
    }

    /**
     * Listener order matters: page swipes update the strip, tab taps move the pager, and the style
     * listener runs after the pager listener. The styling only reaches tabs that have a custom
     * view, such as those created by setTitles.
     */
    public final void setupWithViewPager(@NonNull ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(listener);
        }
        if (tabLayout != null) {
            // Selected tab title is red and bold, unselected ones grey and normal
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs without a custom view keep their default look; only the text1 TextView
                    // inside the custom view is restyled.
                    if (tab.getCustomView() != null) {
                        TextView textView;
                        View customView = tab.getCustomView();
                        if (customView != null) {
                            textView = (TextView) customView.findViewById(R.id.text1);
                        } else {
                            textView = null;
                        }

                        if (textView != null) {
                            textView.setTextColor(getResources().getColor(R.color.color_FE4A3A));
                        }

                        if (textView != null) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        TextView textView;
                        View customView = tab.getCustomView();
                        if (customView != null) {
                            textView = (TextView) customView.findViewById(R.id.text1);
                        } else {
                            textView = null;
                        }

                        if (textView != null) {
                            textView.setTextColor(getResources().getColor(R.color.color_333333));
                        }

                        if (textView != null) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }

    /**
     * Appends tabs without removing existing ones, so a second call leaves both sets of titles in
     * the strip. An empty array returns before the mode and gravity are set.
     */
    public final void setTitles(@NonNull String[] titles) {

        if (titles.length == 0) {
            return;
        }

        for (String title : titles) {
            TabLayout.Tab tab;
            if (tabLayout != null) {
                tab = tabLayout.newTab();
            } else {
                tab = null;
            }

            if (tab != null) {
                // Each tab inflates its own school_item_tab view; the title is written into its
                // text1 TextView, the same view the style listener recolours.
                tab.setCustomView(R.layout.school_item_tab);
                if (tab.getCustomView() != null) {
                    TextView textView = null;
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        textView = (TextView) customView.findViewById(R.id.text1);
                    }
                    if (textView != null) {
                        textView.setText(title);
                    }
                }

                if (tabLayout != null) {
                    tabLayout.addTab(tab);
                }
            }
        }

        if (tabLayout != null) {
            // Mode and gravity are applied after all tabs are added, and only when at least one
            // title was given.
            tabLayout.setTabMode(1);
        }

        if (tabLayout != null) {
            tabLayout.setTabGravity(0);
        }
    }
}
