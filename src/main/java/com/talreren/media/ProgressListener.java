/*
 * Extends EventListener with callbacks for playback start and for progress, which carries two long
 * values.
 */
package com.talreren.media;

public interface ProgressListener extends EventListener {

  /**
   * 开始播放.
   */
  void onStart(final PlaybackInfo playbackInfo);

  /**
   * 播放进度变化.
   */
  void onProgress(final PlaybackInfo playbackInfo, final long timeProgress, final long allVals);
}
