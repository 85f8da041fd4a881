/*
 * Extends the app bar's scrolling behaviour so that a fling driving nested scroll is stopped once
 * the bar can move no further. Both nested-scroll callbacks first let AppBarLayout.Behavior apply
 * the scroll, then pass a vertical delta to stopNestedFling: onNestedScroll goes through
 * dispatchNestedScroll with the unconsumed delta, and onNestedPreScroll passes the requested
 * delta.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public final class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        dispatchNestedScroll(coordinatorLayout, (AppBarLayout) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    public void dispatchNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, (View) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedFling(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedFling(dy, child, target, type);
    }

    // Stops a non-touch (fling) nested scroll once the app bar is fully expanded or collapsed
    private final void stopNestedFling(int dy, AppBarLayout child, View target, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, so touch-driven scrolling is left alone.
        if (type == 1) {
            int offset = this.getTopAndBottomOffset();
            int scrollRange = child.getTotalScrollRange();
            // The offset equals minus the total range when the bar is fully collapsed, e.g. -300
            // for a 300px range, and 0 when fully expanded.
            boolean isScrollingUp = offset == -scrollRange;
            boolean isReachTop = offset == 0;
            // Stops the fling when it pushes up into a collapsed bar or down at the top, e.g.
            // offset -300, range 300 and dy 12; the stop goes to the target with the same
            // non-touch type.
            if (dy > 0 && isScrollingUp || dy < 0 && isReachTop) {
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
    }
}
