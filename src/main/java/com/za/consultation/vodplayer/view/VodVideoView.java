/*
 * Video view that owns one media engine and a numbered state machine: start and prepareAsync
 * create the engine on demand, engine callbacks arrive through the PlayerListener methods and move
 * the state, and every state change goes through setState so the controller's icon follows. A
 * main-thread handler reports progress to the VideoListener once a second from start until pause,
 * completion, error or release. The TextureView's Surface is handed to the engine whichever of the
 * two exists first.
 */
package com.za.consultation.vodplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.za.consultation.vodplayer.config.PlayerApi;
import com.za.consultation.vodplayer.config.PlayerFactory;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.controller.BaseVideoController;
import com.za.consultation.vodplayer.listener.PlayerListener;
import com.za.consultation.vodplayer.listener.VideoListener;
import com.za.consultation.vodplayer.util.FullScreenHelper;

import java.util.HashMap;

/**
 * Plays one url through the {@link PlayerFactory} of its {@link PlayerOptions} (a
 * {@link TalrerenPlayer} when the options name none), shows the picture on a TextureView and
 * hands what happens to its controller and its {@link VideoListener}.
 */
public class VodVideoView extends FrameLayout implements PlayerApi, PlayerListener, TextureView.SurfaceTextureListener {
    /**
     * The numbering matters: position, duration and seeking work only for values at or above
     * STATE_PREPARED, so ERROR, IDLE and PREPARING are refused, and a new state's number decides
     * which side it falls on.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    private static final int PROGRESS_INTERVAL = 1000;

    protected PlayerFactory mediaPlayer;
    protected PlayerOptions playerOptions;
    protected BaseVideoController videoController;
    protected VideoListener videoListener;
    protected String url;
    protected int state = STATE_IDLE;
    /**
     * Set by start when it has to prepare first, so onPrepared calls start again; cleared by pause
     * before playback and by release.
     */
    private boolean startWhenPrepared;
    private boolean fullScreen;
    private TextureView textureView;
    private Surface surface;
    /**
     * Bound to the main looper, so progress reports run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long duration = getDuration();
            long position = getCurrentPosition();
            if (videoListener != null) {
                // Progress is a whole percent computed in long arithmetic: position 30000 of
                // duration 120000 gives 25, and a duration of 0 gives 0 instead of dividing by
                // zero.
                videoListener.onProgressUpdate(mediaPlayer.getBufferPercent(),
                        duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
            }
            // Reschedules itself; the loop ends only when a removeCallbacks call drops the pending
            // run.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VodVideoView(Context context) {
        this(context, null);
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Added first, so a controller added later is drawn above the picture.
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerOptions playerOptions) {
        this.playerOptions = playerOptions;
    }

    public void setVideoController(BaseVideoController controller) {
        setVideoController(controller, true);
    }

    /**
     * @param addToView false when the controller already stands in the layout beside this view
     */
    public void setVideoController(BaseVideoController controller, boolean addToView) {
        // The old controller is detached from this view before the new one takes its place.
        if (videoController != null) {
            removeView(videoController);
        }
        videoController = controller;
        controller.setPlayer(this);
        if (addToView) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public BaseVideoController getBaseVideoController() {
        return videoController;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Creates the engine; start and prepareAsync call it when it is missing.
     */
    public void initPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        // An engine from the options wins; otherwise a TalrerenPlayer is built with this view's
        // context.
        mediaPlayer = playerOptions != null && playerOptions.player != null
                ? playerOptions.player : new TalrerenPlayer(getContext());
        mediaPlayer.setPlayerEventListener(this);
        mediaPlayer.createPlayer();
        // If the TextureView became ready before the engine existed, its saved Surface is attached
        // now.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Prepares the url and plays it once prepared, or goes on where it was paused; while playing it
     * does nothing.
     */
    @Override
    public void start() {
        if (isPlaying()) {
            return;
        }
        // Only these states hold prepared media, so the engine can start directly.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            onStarted();
        } else {
            // Any other state, including ERROR and IDLE, prepares first. A start during PREPARING
            // only sets the flag, since prepareAsync returns early, and playback then begins in
            // onPrepared unless the options disable it.
            startWhenPrepared = playerOptions == null || !playerOptions.disablePreparedStart;
            prepareAsync();
        }
    }

    @Override
    public void prepareAsync() {
        // With no url nothing happens; a second call while preparing is ignored, so the engine is
        // not reset mid-preparation.
        if (url == null || state == STATE_PREPARING) {
            return;
        }
        initPlayer();
        // Resetting before each new data source lets the engine be reused after completion, an
        // error or a previous url; the header map is always empty.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url, new HashMap<String, String>());
        setState(STATE_PREPARING);
        mediaPlayer.prepareAsync();
    }

    private void onStarted() {
        setState(STATE_PLAYING);
        // Removing first keeps a single progress loop when start runs again.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (videoListener != null) {
            videoListener.onPlayStart();
        }
    }

    @Override
    public void pause() {
        // Outside playback only the pending auto-start is cancelled, so a pause during preparation
        // keeps onPrepared from starting the media.
        if (state != STATE_PLAYING && state != STATE_BUFFERING) {
            startWhenPrepared = false;
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(progressTask);
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            start();
        }
    }

    /**
     * Plays the url again from its beginning.
     */
    public void replay() {
        // These states keep the prepared media, so seeking to 0 and starting is enough; from any
        // other state the engine is released, and start prepares the url again on an engine picked
        // anew by initPlayer.
        if (state == STATE_COMPLETED || state == STATE_PAUSED || state == STATE_PREPARED) {
            mediaPlayer.seekTo(0);
            start();
        } else {
            release();
            start();
        }
    }

    @Override
    public boolean isPlaying() {
        // Buffering counts as playing, so pause and the controller treat a stalled stream as
        // running.
        return state == STATE_PLAYING || state == STATE_BUFFERING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the reference makes the next prepareAsync call initPlayer to pick an engine
            // again.
            mediaPlayer = null;
        }
        startWhenPrepared = false;
        setState(STATE_IDLE);
    }

    /**
     * Releases the engine and takes this view off its parent.
     */
    public void destroy() {
        release();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void reset() {
        // Unlike release, this keeps the engine and only resets it, so a later prepareAsync reuses
        // it.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        setState(STATE_IDLE);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && state >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && state >= STATE_PREPARED ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public String getPlayUrl() {
        return url;
    }

    @Override
    public boolean isLooping() {
        return playerOptions != null && playerOptions.loop;
    }

    @Override
    public Bitmap getCurrentFrame() {
        return textureView.getBitmap();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null && state >= STATE_PREPARED) {
            mediaPlayer.seekTo(time);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleFullScreen() {
        // Only this flag tracks the mode; FullScreenHelper is asked to enter or leave it on each
        // toggle.
        fullScreen = !fullScreen;
        if (fullScreen) {
            FullScreenHelper.enterFullScreen(getContext());
        } else {
            FullScreenHelper.exitFullScreen(getContext());
        }
    }

    private void setState(int state) {
        // Every state change in this class passes through here, so the controller sees each new
        // value.
        this.state = state;
        if (videoController != null) {
            videoController.setPlayerState(state);
        }
    }

    @Override
    public void onPrepared() {
        setState(STATE_PREPARED);
        if (playerOptions != null) {
            // Looping is applied after preparation, and only when options exist.
            mediaPlayer.setLooping(playerOptions.loop);
        }
        if (videoListener != null) {
            videoListener.onPrepared();
        }
        // With the state now PREPARED, start takes its direct branch and plays.
        if (startWhenPrepared) {
            start();
        }
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError() {
        handler.removeCallbacks(progressTask);
        setState(STATE_ERROR);
        if (videoListener != null) {
            videoListener.onError();
        }
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(progressTask);
        setState(STATE_COMPLETED);
        if (videoListener != null) {
            videoListener.onPlayComplete();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // A buffering start moves to STATE_BUFFERING; a buffering end returns to PLAYING only from
        // BUFFERING and leaves any other state unchanged. The raw event is forwarded in every
        // case.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
            if (videoListener != null) {
                videoListener.onBuffering();
            }
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING) {
            setState(STATE_PLAYING);
            if (videoListener != null) {
                videoListener.onBufferEnd();
            }
        }
        if (videoListener != null) {
            videoListener.onInfo(what, extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onSeekComplete() {
        if (videoListener != null) {
            videoListener.onSeekComplete();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept for initPlayer in case the engine does not exist yet.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The engine is detached before the Surface is released, so it stops using it first;
        // returning true lets the TextureView release its SurfaceTexture.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (videoListener != null) {
            videoListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }
}
