/*
 * Adapts the platform MediaPlayer to the PlayerFactory contract and forwards each MediaPlayer
 * callback to the listener inherited from the base class. createPlayer must run first, because
 * every other method except release uses mediaPlayer without a null check. Looping is remembered
 * so that reset can restore it. The buffer percentage is cached from buffering updates and not
 * forwarded. After preparation, playback starts by itself right after the listener's onPrepared.
 */
package com.za.consultation.vodplayer.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public class AndroidPlayer extends PlayerFactory {
    protected Context context;
    protected MediaPlayer mediaPlayer;
    /**
     * Kept so that reset can apply it again after MediaPlayer.reset returns the player to its idle
     * state.
     */
    private boolean looping;

    /**
     * The last percentage from onBufferingUpdate, 0 until the first update arrives.
     */
    private int bufferPercent;

    public AndroidPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 创建MediaPlayer
     */
    @Override
    public void createPlayer() {
        mediaPlayer = new MediaPlayer();
        // Uses the music stream, so the media volume controls this player.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
    }

    @Override
    public void setDataSource(String url, Map<String, String> header) {
        // The header map is not used. A failure is reported through the listener's onError instead
        // of being thrown.
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            listener.onError();
        }
    }

    /**
     * 设置播放资源
     *
     * @param afd assets下文件
     */
    @Override
    public void setDataSource(AssetFileDescriptor afd) {
        try {
            // The start offset and length are passed so that only the asset's bytes inside the
            // package file are read.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void reset() {
        // Volume is set back to full before the reset, and looping is applied again after it.
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.reset();
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // The platform seekTo takes an int in milliseconds, so times above 2,147,483,647 ms wrap
        // when cast.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void release() {
        // Allows release to be called before createPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getBytesDownloaded() {
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            listener.onError();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            listener.onCompletion();
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            listener.onInfo(what, extra);
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Only cached here for getBufferPercent. The listener is not told.
            bufferPercent = percent;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            listener.onPrepared();
            // The listener is told first and then playback starts, so callers do not call start
            // after prepareAsync.
            mediaPlayer.start();
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read from the player, not from the callback arguments. A report is
            // dropped when either side is 0, as when the video size is not yet known.
            int videowidth = mp.getVideoWidth();
            int videoheight = mp.getVideoHeight();
            if (videowidth != 0 && videoheight != 0)
                listener.onVideoSizeChanged(videowidth, videoheight);
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            listener.onSeekComplete();
        }
    };
}
