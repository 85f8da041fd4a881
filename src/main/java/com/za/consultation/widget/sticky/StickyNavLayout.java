package com.za.consultation.widget.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.za.consultation.R;

/**
 * A top view, the nav (id_stickynavlayout_indicator) and the pager (id_stickynavlayout_viewpager)
 * one under the other. A list in the pager scrolling up first scrolls the top view away, until
 * the nav sticks at the top; scrolling down at the list's start brings the top view back.
 */
public class StickyNavLayout extends LinearLayout {
    private OnStickStateChangeListener listener;
    private int topViewHeight;
    private boolean stuck;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    // Measures again after the top view's content has changed.
    public void updateTopViewHeight() {
        requestLayout();
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    // Leaves the stuck state for the top, whatever the offset asked for.
    public void setNotStickNavAndScrollToTop(int offset) {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View nav = findViewById(R.id.id_stickynavlayout_indicator);
        View pager = findViewById(R.id.id_stickynavlayout_viewpager);
        if (getChildCount() == 0 || nav == null || pager == null) {
            return;
        }
        View top = getChildAt(0);
        measureChild(top, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        topViewHeight = top == nav ? 0 : top.getMeasuredHeight();
        int pagerHeight = Math.max(0, getMeasuredHeight() - nav.getMeasuredHeight());
        pager.getLayoutParams().height = pagerHeight;
        measureChild(pager, widthMeasureSpec, MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < topViewHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, topViewHeight)));
        if (listener != null) {
            listener.onScrollProgressChanged(topViewHeight == 0 ? 0 : (float) getScrollY() / topViewHeight);
            boolean nowStuck = topViewHeight > 0 && getScrollY() == topViewHeight;
            if (nowStuck != stuck) {
                stuck = nowStuck;
                listener.onStickStateChanged(stuck);
            }
        }
    }

    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean isStick);

        void onScrollProgressChanged(float progress);
    }
}
