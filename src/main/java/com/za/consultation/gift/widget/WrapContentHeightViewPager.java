/*
 * A ViewPager whose height wraps its tallest child, and which reports a leftward swipe released on
 * the last page to a listener. downX is recorded in onInterceptTouchEvent and compared on
 * ACTION_UP in onTouchEvent, so both hooks must see the same gesture.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.talreren.BaseApplication;

/**
 * 自适应高度ViewPager，高度取最高的子View
 */
public class WrapContentHeightViewPager extends ViewPager {

    private float downX;
    private float touchSlop;

    private OnSwipeBeyondEndListener listener;

    public WrapContentHeightViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(BaseApplication.getAppContext()).getScaledTouchSlop();
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(BaseApplication.getAppContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMinimumHeight();
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height to get its natural height. The
            // largest of these, but no less than the minimum height, becomes the exact height for
            // the final pass.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        //noinspection SuspiciousNameCombination
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees ACTION_DOWN before any child handles it, so the start position is
        // recorded here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            downX = ev.getX();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            // A finger moving left lowers x, so a positive difference above the touch slop is a
            // leftward swipe. The listener fires only when the current item is the adapter's last
            // one.
            if (downX - upX > touchSlop) { // from right to left, 'upX' goes small
                final boolean showingLastPage = getAdapter() != null
                        && getCurrentItem() == getAdapter().getCount() - 1;
                if (showingLastPage && listener != null)
                    listener.onSwipeBeyondEnd();
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setCallback(OnSwipeBeyondEndListener callback) {
        this.listener = callback;
    }

    public interface OnSwipeBeyondEndListener {
        void onSwipeBeyondEnd();
    }
}
