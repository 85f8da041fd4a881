/*
 * Adapts Android's plain Scroller to the ScrollEngine contract, so a caller can drive a fling
 * through the same calls as OverScrollerEngine, just with no overscroll.
 */
package com.talreren.cropview.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerEngine extends ScrollEngine {

    private final Scroller scroller;

    public ScrollerEngine(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller has no overscroll, so overX/overY are dropped and the fling stops hard at the
        // min/max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public boolean computeScroll() {
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
