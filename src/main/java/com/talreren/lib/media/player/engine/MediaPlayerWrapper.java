/*
 * Adapts an ijk IMediaPlayer to MediaPlayerApi by forwarding each call to the held player.
 * Listener setters wrap the given callback in an ijk listener that reports this wrapper as the
 * source, so client code never sees the ijk type, and passing null clears the player's listener. A
 * MediaDataSource is adapted with MediaDataSourceAdapter before reaching the player, and ijk timed
 * text is converted to TimedText per event.
 */
package com.talreren.lib.media.player.engine;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import com.talreren.lib.media.player.datasource.MediaDataSource;
import com.talreren.lib.media.player.datasource.MediaDataSourceAdapter;
import com.talreren.lib.media.player.timed_text.TimedText;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class MediaPlayerWrapper implements MediaPlayerApi {

    /**
     * Final, so subclasses cannot swap it; ConfiguredMediaPlayer keeps its own possibly wrapped
     * reference for that.
     */
    protected final IMediaPlayer player;

    public MediaPlayerWrapper(IMediaPlayer player) {
        this.player = player;
    }

    /**
     * Returns the raw player given to the constructor, even after a subclass wraps it elsewhere;
     * the IjkMediaPlayer casts in ConfiguredMediaPlayer rely on this.
     */
    public IMediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    /**
     * The TargetApi annotation only silences lint for that API level; nothing checks the running
     * version here.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(context, uri, headers);
    }

    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
        player.setDataSource(fd);
    }

    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(path);
    }

    /**
     * Wraps the source in a new MediaDataSourceAdapter on each call; the player reads through that
     * adapter.
     */
    public void setDataSource(MediaDataSource mediaDataSource) {
        player.setDataSource(new MediaDataSourceAdapter(mediaDataSource));
    }

    /**
     * Preparation is asynchronous; completion arrives through the OnPreparedListener set below.
     */
    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }

    /**
     * ConfiguredMediaPlayer turns start-on-prepared off, so with it playback begins only through
     * this call.
     */
    public void start() throws IllegalStateException {
        player.start();
    }

    public void pause() throws IllegalStateException {
        player.pause();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Position in milliseconds; when the seek finishes, OnSeekCompleteListener fires.
     */
    public void seekTo(long msec) throws IllegalStateException {
        player.seekTo(msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /**
     * The field is final, so after release this wrapper cannot get a new player.
     */
    public void release() {
        player.release();
    }

    public void reset() {
        player.reset();
    }

    /**
     * Volumes are per channel; ConfiguredMediaPlayer uses 0.0 for mute and 1.0 for full.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * Each call replaces the previous listener on the player; the anonymous adapter passes
     * MediaPlayerWrapper.this so the callback sees this wrapper, not the ijk player. Null removes
     * the listener.
     */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (listener != null) {
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    listener.onPrepared(MediaPlayerWrapper.this);
                }
            });
        } else {
            player.setOnPreparedListener(null);
        }
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (listener != null) {
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    listener.onCompletion(MediaPlayerWrapper.this);
                }
            });
        } else {
            player.setOnCompletionListener(null);
        }
    }

    /**
     * percent is forwarded unchanged from the ijk callback.
     */
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (listener != null) {
            player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                    listener.onBufferingUpdate(MediaPlayerWrapper.this, i);
                }
            });
        } else {
            player.setOnBufferingUpdateListener(null);
        }
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (listener != null) {
            player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    listener.onSeekComplete(MediaPlayerWrapper.this);
                }
            });
        } else {
            player.setOnSeekCompleteListener(null);
        }
    }

    /**
     * Width, height and the sarNum/sarDen pixel shape are forwarded as the player reports them.
     */
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (listener != null) {
            player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                    listener.onVideoSizeChanged(MediaPlayerWrapper.this, width, height, sarNum, sarDen);
                }
            });
        } else {
            player.setOnVideoSizeChangedListener(null);
        }
    }

    /**
     * Unlike the void callbacks, the client's boolean result is returned through the adapter to
     * the ijk player.
     */
    public void setOnErrorListener(final OnErrorListener listener) {
        if (listener != null) {
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    return listener.onError(MediaPlayerWrapper.this, what, extra);
                }
            });
        } else {
            player.setOnErrorListener(null);
        }
    }

    /**
     * what and extra codes pass through without translation; the returned flag goes back to the
     * player.
     */
    public void setOnInfoListener(final OnInfoListener listener) {
        if (listener != null) {
            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    return listener.onInfo(MediaPlayerWrapper.this, what, extra);
                }
            });
        } else {
            player.setOnInfoListener(null);
        }
    }

    /**
     * A new TimedText is built from each IjkTimedText, so listeners get this library's type.
     */
    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        if (listener != null) {
            player.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
                    listener.onTimedText(MediaPlayerWrapper.this, new TimedText(text));
                }
            });
        } else {
            player.setOnTimedTextListener(null);
        }
    }

    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public int getVideoSarNum() {
        return player.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return player.getVideoSarDen();
    }

    /**
     * Delegates to the raw player, not to a texture wrapper a subclass may hold.
     */
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }
}
