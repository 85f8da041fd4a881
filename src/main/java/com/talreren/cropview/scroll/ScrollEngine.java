/*
 * Abstract fling scroller: fling starts a motion within the given bounds and overscroll, then
 * computeScroll advances it each frame before getCurrX and getCurrY are read.
 */
package com.talreren.cropview.scroll;

/**
 * 惯性滚动：fling 后每帧 computeScroll，再读当前位置
 */
public abstract class ScrollEngine {

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract boolean computeScroll();

    public abstract boolean isFinished();

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();
}
