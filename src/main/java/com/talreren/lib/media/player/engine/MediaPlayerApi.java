/*
 * Player-neutral contract for surface binding and video geometry, plus listener interfaces whose
 * callbacks receive this type rather than the ijk player.
 */
package com.talreren.lib.media.player.engine;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.talreren.lib.media.player.timed_text.TimedText;

public interface MediaPlayerApi {
    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Sample aspect ratio numerator and denominator; pixel shape is sarNum/sarDen, so 4 and 3 mean
     * each pixel is 4/3 as wide as tall.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    interface OnPreparedListener {
        void onPrepared(MediaPlayerApi mp);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayerApi mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerApi mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayerApi mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerApi mp, int width, int height, int sarNum, int sarDen);
    }

    /**
     * Returns whether the error was handled; the wrapper passes that value straight back to the
     * ijk player.
     */
    interface OnErrorListener {
        boolean onError(MediaPlayerApi mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(MediaPlayerApi mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(MediaPlayerApi mp, TimedText text);
    }
}
