/*
 * Adapts the library's ConfiguredMediaPlayer to the PlayerFactory contract and forwards its
 * callbacks to the inherited listener. createPlayer builds the player with fixed options and every
 * callback, and it must come before the methods that use player without a null check. Remote URLs
 * go through the cache manager's proxy, while android.resource URIs are loaded into memory through
 * AssetDataSource. Preparation does not start playback by itself. Buffering updates are both
 * cached and passed on.
 */
package com.za.consultation.vodplayer.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.za.consultation.ZAApplication;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.lib.media.player.engine.ConfiguredMediaPlayer;
import com.talreren.lib.media.player.engine.MediaPlayerApi;
import com.talreren.log.Logger;

import java.util.Map;

public class TalrerenPlayer extends PlayerFactory {
    protected Context context;
    protected ConfiguredMediaPlayer player;
    /**
     * Looping and keepPlaying are remembered so that reset can apply them again.
     */
    private boolean looping;
    private boolean keepPlaying;

    private int bufferPercent;

    public TalrerenPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 创建MediaPlayer
     */
    @Override
    public void createPlayer() {
        player = new ConfiguredMediaPlayer();
        // The configurePlayer hook runs before the fixed options below are applied, and reset
        // calls it again.
        configurePlayer();

        com.talreren.lib.media.player.option.PlayerOptions playerOptions = new com.talreren.lib.media.player.option.PlayerOptions.PlayerOptionsBuilder()
                .setTextureRenderer(false)
                .setResolutionChange(false)
                .setMediaCodec(false)
                .setAccurateSeek(false)
                .setOpenSles(false)
                .setOverlayFormat(842225234)
                .setMuted(false)
                .setLooping(false)
                .build();
        player.applyOptions(playerOptions);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnCompletionListener(completionListener);

        player.setOnInfoListener(infoListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnVideoSizeChangedListener(sizeChangedListener);
    }

    @Override
    public void setDataSource(String url, Map<String, String> header) {
        try {
            final Uri uri = Uri.parse(url);
            // A URI with the android.resource scheme is opened through the content resolver and
            // given to the player as an in-memory data source. Every other URL reaches the player
            // through the cache proxy. The header map is not used in either branch.
            if (TextUtils.equals(uri.getScheme(), "android.resource")) {
                final AssetDataSource assetDataSource = AssetDataSource.open(context, uri);
                player.setDataSource(assetDataSource);
            } else {
                player.setDataSource(getProxyUrl(url));
            }
        } catch (Exception e) {
            Logger.error("setDataSource", e);
            // A failure is logged and reported through onError instead of being thrown.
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
            // Read through the descriptor's own stream, so only the asset's bytes reach the player,
            // not the whole package from offset 0.
            player.setDataSource(new AssetDataSource(afd));
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void pause() {
        try {
            // An IllegalStateException from pausing in the wrong state is printed and ignored, so
            // pause does not throw it.
            player.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void prepareAsync() {
        try {
            // A failure to begin preparation is reported through onError instead of being thrown.
            player.prepareAsync();
        } catch (Exception e) {
            listener.onError();
        }

    }

    @Override
    public void reset() {
        // After the reset, the size listener, looping, the configurePlayer hook and keepPlaying
        // are applied again. The other listeners are not set again here.
        player.reset();
        player.setOnVideoSizeChangedListener(sizeChangedListener);
        player.setLooping(looping);
        configurePlayer();
        setKeepPlaying(keepPlaying);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            // The time is cut to int and then widened back to long, so only values up to
            // 2,147,483,647 ms survive and larger ones wrap. A seek in the wrong state is printed
            // and ignored.
            player.seekTo((long) (int) time);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void release() {
        // Allows release to be called before createPlayer.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getBytesDownloaded() {
        return 0;
    }

    @Override
    public void setSpeed(float speed) {

    }


    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        player.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }


    public void setKeepPlaying(boolean keepPlaying) {
        // Stored here and passed back through reset. Nothing else in this class reads it.
        this.keepPlaying = keepPlaying;
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 until createPlayer has run.
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    /**
     * An empty hook, called after creation and at the end of every reset, so an override's
     * settings come back after each reset.
     */
    public void configurePlayer() {

    }

    private MediaPlayerApi.OnErrorListener errorListener = new MediaPlayerApi.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayerApi mp, int what, int extra) {
            listener.onError();
            // Returning true reports the error to the player as handled.
            return true;
        }
    };

    private MediaPlayerApi.OnCompletionListener completionListener = new MediaPlayerApi.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayerApi mp) {
            listener.onCompletion();
        }
    };

    private MediaPlayerApi.OnInfoListener infoListener = new MediaPlayerApi.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
            listener.onInfo(what, extra);
            return true;
        }
    };

    private MediaPlayerApi.OnBufferingUpdateListener bufferingListener = new MediaPlayerApi.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayerApi mp, int percent) {
            bufferPercent = percent;
            // Cached for getBufferPercent and also forwarded to the listener.
            listener.onBuffering(percent);
        }
    };

    private MediaPlayerApi.OnPreparedListener preparedListener = new MediaPlayerApi.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayerApi mp) {
            // Only notifies the listener. Playback is not started here, so the caller must call
            // start.
            listener.onPrepared();
        }
    };

    private MediaPlayerApi.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayerApi.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height, int sar_num, int sar_den) {
            // Width and height come from the player, not from the callback arguments, and the sar
            // values are unused. A report is dropped while either side is 0.
            int videowidth = mp.getVideoWidth();
            int videoheight = mp.getVideoHeight();
            if (videowidth != 0 && videoheight != 0)
                listener.onVideoSizeChanged(videowidth, videoheight);
        }
    };

    private MediaPlayerApi.OnSeekCompleteListener seekCompleteListener = new MediaPlayerApi.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayerApi mp) {
            listener.onSeekComplete();
        }
    };

    private String getProxyUrl(String url) {
        // A null URL comes back as null. If the proxy lookup throws, the original URL is used
        // unchanged.
        if (url == null) return null;

        try {
            url = PlayerCacheManager.getInstance(ZAApplication.getInstance()).getProxyUrl(url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return url;
    }


}
