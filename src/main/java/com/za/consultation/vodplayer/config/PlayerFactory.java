/*
 * Abstract media engine that VodVideoView drives: the view sets itself as listener, calls
 * createPlayer and hands over a Surface, then for each url runs reset, setDataSource and
 * prepareAsync, and calls start once the engine reports prepared through the listener. Subclasses
 * hold the real player and report back through the shared listener field.
 */
package com.za.consultation.vodplayer.config;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.za.consultation.vodplayer.listener.PlayerListener;

import java.util.Map;

/**
 * A media engine as the video views drive it; it reports what happens to the
 * {@link PlayerListener} set on it.
 */
public abstract class PlayerFactory {
    /**
     * VodVideoView sets this before createPlayer, so events from the engine reach the view.
     */
    protected PlayerListener listener;

    public void setPlayerEventListener(PlayerListener listener) {
        this.listener = listener;
    }

    public abstract void createPlayer();

    public abstract void setDataSource(String url, Map<String, String> header);

    public abstract void setDataSource(AssetFileDescriptor afd);

    public abstract void start();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract long getBytesDownloaded();

    public abstract int getBufferPercent();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float v1, float v2);

    public abstract void setLooping(boolean looping);

    public abstract void setSpeed(float speed);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();
}
