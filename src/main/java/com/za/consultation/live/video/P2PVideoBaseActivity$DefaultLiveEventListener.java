package com.za.consultation.live.video;

import com.za.consultation.live.listener.LiveEventListener;

/**
 * Empty member listener that createDefaultListener attaches to every listener. It overrides
 * nothing.
 */
public final class P2PVideoBaseActivity$DefaultLiveEventListener extends LiveEventListener.MemberListListener {
  P2PVideoBaseActivity$DefaultLiveEventListener() {
  }
}
