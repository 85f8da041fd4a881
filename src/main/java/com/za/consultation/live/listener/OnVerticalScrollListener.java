/*
 * Turns RecyclerView scroll events into simple hooks that subclasses override as needed. The
 * checks run in priority order: being unable to scroll up reports top, being unable to scroll down
 * reports bottom, and only between the two ends does dy give up or down. A dy of 0 in the middle
 * reports nothing. Any scroll state other than idle, such as dragging or settling, reports
 * onScrollStarted.
 */
package com.za.consultation.live.listener;

import androidx.recyclerview.widget.RecyclerView;

public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx,int dy) {
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onReachBottom();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        } else {
            onScrollStarted();
        }
    }

    public void onReachBottom() {}

    public void onReachTop() {}

    public void onScrollUp() {}

    public void onScrollDown() {}

    public void onScrollIdle() {}

    public void onScrollStarted() {}
}
