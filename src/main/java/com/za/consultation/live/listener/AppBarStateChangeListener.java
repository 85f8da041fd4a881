/*
 * Turns app bar scroll offsets into EXPANDED, COLLAPSED or IDLE and reports them through
 * onStateChanged, which subclasses implement.
 */
package com.za.consultation.live.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
  public enum State {
    EXPANDED, COLLAPSED, IDLE
  }

  private State mCurrentState = State.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    // Offset 0 is expanded. An offset whose size reaches the total scroll range is collapsed: with
    // range 300, -300 qualifies. Both fire only on entry.
    if (i == 0) {
      if (mCurrentState != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED, i);
      }
      mCurrentState = State.EXPANDED;
    } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
      if (mCurrentState != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED, i);
      }
      mCurrentState = State.COLLAPSED;
    } else {
      // IDLE fires on every in-between offset, such as -120, even when the state is already IDLE.
      onStateChanged(appBarLayout, State.IDLE, i);
      mCurrentState = State.IDLE;
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
}
