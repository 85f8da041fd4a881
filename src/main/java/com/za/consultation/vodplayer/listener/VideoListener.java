/*
 * Playback events a VodVideoView forwards to its video listener, from preparation and start
 * through buffering, seeking and errors to completion.
 */
package com.za.consultation.vodplayer.listener;

import android.graphics.SurfaceTexture;

/**
 * What a {@link com.za.consultation.vodplayer.view.VodVideoView} tells about its playback.
 */
public interface VideoListener {
    void onPrepared();

    void onPlayStart();

    /**
     * VodController answers this by pausing its player.
     */
    void onPauseRequested();

    void onPlayInterrupted();

    void onPlayComplete();

    void onError();

    void onInfo(int what, int extra);

    /**
     * Every second while playing.
     */
    void onProgressUpdate(int bufferPercentage, int progress, long position, long duration);

    void onSeekComplete();

    void onBuffering();

    void onBufferEnd();

    void onSurfaceTextureUpdated(SurfaceTexture surface);
}
