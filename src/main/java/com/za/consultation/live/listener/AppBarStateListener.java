/*
 * Turns AppBarLayout offset changes into three states. An offset of 0 is EXPANDED, an offset whose
 * size reaches the total scroll range is COLLAPSED, and anything between is IDLE. EXPANDED and
 * COLLAPSED are reported only on entry, while IDLE is reported on every offset change between the
 * two ends.
 */
package com.za.consultation.live.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public enum AppBarState{
        EXPANDED,
        COLLAPSED,
        IDLE
    }
    /**
     * Starts as IDLE, so the first offset of 0 or of the full range is always reported.
     */
    private AppBarState currentState = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED, i);
            }
            currentState = AppBarState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED, i);
            }
            currentState = AppBarState.COLLAPSED;
        } else {
            onStateChanged(appBarLayout, AppBarState.IDLE, i);
            currentState = AppBarState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState appBarState, int i);
}
