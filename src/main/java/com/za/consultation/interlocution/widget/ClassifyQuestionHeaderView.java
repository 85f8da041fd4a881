/*
 * A header with three text tabs that stays in step with a ViewPager in both directions. Tapping a
 * tab restyles the tabs and moves the pager to page 0, 1 or 2. A page change reported by the pager
 * restyles the tabs to match. The pager is optional and is supplied later through setViewPager;
 * until then, taps only change the styling. Both constructors inflate the same layout and wire the
 * taps, and each highlight method styles all three tabs so that exactly one looks selected.
 */
package com.za.consultation.interlocution.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.talreren.base.util.ResourceUtils;

public class ClassifyQuestionHeaderView extends FrameLayout {

    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private View lineView;
    private ConstraintLayout contentLayout;
    /**
     * Null until setViewPager is called; every use in this class checks for null first.
     */
    private ViewPager viewPager;

    public ClassifyQuestionHeaderView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public ClassifyQuestionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the parent, so the layout's children are attached here and
        // looked up from the returned root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.classify_question_top, this);
        tabThird = rootView.findViewById(R.id.tv_third);
        contentLayout = rootView.findViewById(R.id.cl_content);
        lineView = rootView.findViewById(R.id.v_line);
        tabThird.setOnClickListener(this::onThirdTabClick);
        tabSecond = rootView.findViewById(R.id.tv_second);
        tabSecond.setOnClickListener(this::onSecondTabClick);
        tabFirst = rootView.findViewById(R.id.tv_first);
        tabFirst.setOnClickListener(this::onFirstTabClick);
    }

    /**
     * Page index 2 pairs with the third tab, and onPageSelected maps any index from 2 upward back
     * to it.
     */
    private void onThirdTabClick(View v) {
        highlightThirdTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

    private void onSecondTabClick(View v) {
        highlightSecondTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    private void onFirstTabClick(View v) {
        highlightFirstTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    // 从外部设置顶部和recyclerview之间的线的可见性
    public void setLineViewVisibility(int visibility) {
        // Guarded, so this does nothing if v_line was not found in the layout.
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }

    // 动态改变顶部背景
    public void setContentBack(int drawableId) {
        // The argument goes to setBackgroundColor, so it is read as a packed color value;
        // contentLayout is used here without a null check.
        contentLayout.setBackgroundColor(drawableId);
    }

    public ViewPager getViewPager() {
        // Returns null until setViewPager has been given a pager.
        return viewPager;
    }

    /**
     * The selected tab gets dark text, fake bold and size 16, and the other two get light text, no
     * bold and size 13. The single-argument setTextSize uses sp units.
     */
    private void highlightThirdTab() {
        if (tabThird != null) {
            tabThird.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            tabThird.getPaint().setFakeBoldText(true);
            tabThird.setTextSize(16);
        }
        if (tabSecond != null) {
            tabSecond.setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
            tabSecond.getPaint().setFakeBoldText(false);
            tabSecond.setTextSize(13);
        }
        if (tabFirst != null) {
            tabFirst.setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
            tabFirst.getPaint().setFakeBoldText(false);
            tabFirst.setTextSize(13);
        }
    }

    /**
     * Same styling pattern as highlightThirdTab, with the second tab selected.
     */
    private void highlightSecondTab() {
        if (tabSecond != null) {
            tabSecond.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            tabSecond.getPaint().setFakeBoldText(true);
            tabSecond.setTextSize(16);
        }
        if (tabThird != null) {
            tabThird.setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
            tabThird.getPaint().setFakeBoldText(false);
            tabThird.setTextSize(13);
        }
        if (tabFirst != null) {
            tabFirst.setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
            tabFirst.getPaint().setFakeBoldText(false);
            tabFirst.setTextSize(13);
        }
    }

    /**
     * Same styling pattern as highlightThirdTab, with the first tab selected.
     */
    private void highlightFirstTab() {
        if (tabFirst != null) {
            tabFirst.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            tabFirst.getPaint().setFakeBoldText(true);
            tabFirst.setTextSize(16);
        }
        if (tabSecond != null) {
            tabSecond.setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
            tabSecond.getPaint().setFakeBoldText(false);
            tabSecond.setTextSize(13);
        }
        if (tabThird != null) {
            tabThird.setTextColor(ResourceUtils.getColor(R.color.color_bfbfbf));
            tabThird.getPaint().setFakeBoldText(false);
            tabThird.setTextSize(13);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Each call adds a new page listener to the given pager and does not remove earlier ones;
        // passing null only clears the field.
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions 0 and 1 map to the first two tabs, and any other position
                    // highlights the third. After a tap, setCurrentItem can trigger this callback
                    // and apply the same style again.
                    if (position == 0) {
                        highlightFirstTab();
                    } else if (position == 1) {
                        highlightSecondTab();
                    } else {
                        highlightThirdTab();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
