/*
 * A ScrollView that reports each vertical scroll position to one optional listener, set through
 * setOnScrollListener; a new listener replaces the old one.
 */
package com.za.consultation.interactive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class InteractivceScrollView extends ScrollView {


    private OnScrollListener scrollListener;

    public InteractivceScrollView(Context context) {
        super(context);
    }

    public InteractivceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractivceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Only delegates to ScrollView's own range.
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, then only the new top offset t is passed on; the horizontal
        // and previous offsets are dropped.
        super.onScrollChanged(l, t, oldl, oldt);

        if (null != scrollListener) {
            scrollListener.onScrolled(t);
        }

    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {

        void onScrolled(int scrollY);
    }
}
