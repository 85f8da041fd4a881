/*
 * Callbacks for playback state changes and for text messages about a playback.
 */
package com.talreren.media;

public interface EventListener {

  /**
   * 状态改变
   */
  void onStateChanged(final PlaybackInfo playbackInfo, final MediaSource mediaSource);

  void onMessage(final PlaybackInfo playbackInfo, final String message);
}
