/*
 * A FlexboxLayout that always wraps its children into new lines. The gaps between items and
 * between lines are made with divider drawables that are only sized and draw nothing.
 */
package com.talreren.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 子控件按行排列、排满换行的布局
 */
public class FlexBoxLayout extends FlexboxLayout {

    public FlexBoxLayout(Context context) {
        this(context, null);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * 同一行相邻子控件的间距
     */
    public void setHorizontalSpace(int space) {
        // Vertical dividers sit between items in the same line, so only their width matters here.
        setDividerDrawableVertical(space(space, 0));
        setShowDividerVertical(SHOW_DIVIDER_MIDDLE);
    }

    /**
     * 相邻两行的间距
     */
    public void setVerticalSpace(int space) {
        // Horizontal dividers sit between lines, so only their height matters.
        setDividerDrawableHorizontal(space(0, space));
        setShowDividerHorizontal(SHOW_DIVIDER_MIDDLE);
    }

    /**
     * A GradientDrawable with no colour set draws nothing; its set size serves only as a gap.
     */
    private static Drawable space(int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        return drawable;
    }
}
