/*
 * Callbacks that the player adapters raise for buffering, errors, completion, preparation, info,
 * video size and seeks.
 */
package com.za.consultation.vodplayer.listener;

public interface PlayerListener {
    void onBuffering(int percent);

    void onError();

    void onCompletion();

    void onPrepared();

    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    void onSeekComplete();
}
