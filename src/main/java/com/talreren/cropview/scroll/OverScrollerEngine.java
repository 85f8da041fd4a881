/*
 * Adapts Android's OverScroller to the ScrollEngine contract: fling starts an animation,
 * computeScroll advances it each frame and reports whether it is still running, and
 * getCurrX/getCurrY read the position computed by that step.
 */
package com.talreren.cropview.scroll;

import android.content.Context;
import android.widget.OverScroller;

public class OverScrollerEngine extends ScrollEngine {

    protected final OverScroller scroller;

    private boolean restartPending = false;

    public OverScrollerEngine(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Unlike ScrollerEngine, overX/overY are passed on, so the fling may run past min/max by
        // up to that range before springing back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public boolean computeScroll() {
        if (restartPending) {
            scroller.computeScrollOffset();
            restartPending = false;
        }
        // True while the animation still has positions to produce; callers should read
        // getCurrX/getCurrY only after this call.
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
