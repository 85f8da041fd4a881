/*
 * Drives an audio player's control bar by turning player callbacks from VideoListener into seek
 * bar, loading and button updates, and by forwarding user intent to a single FmControllerListener.
 * initView looks up the seek bar and three buttons and wires their handlers, so the methods that
 * touch those views need it, or the matching setters, to have run first. Play position is capped
 * by maxDuration, and progress or a seek past the cap pauses the player and reports onFinish.
 * Button clicks run through an ActionChain with a LoginGuard precondition, while player events
 * call the listener directly.
 */
package com.za.consultation.vodplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.vodplayer.listener.VideoListener;
import com.za.consultation.widget.FmSeekBar;
import com.talreren.base.ActivityManager;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;

public final class FmController extends BaseVideoController implements VideoListener {

    /**
     * Static and changeable through setTAG, so a change renames the log tag for every instance at
     * once.
     */
    private static String TAG = FmController.class.getSimpleName();

    private FmSeekBar mSeeBar;
    private ImageView mPreBtn;
    private ImageView mPauseBtn;
    private ImageView mNextBtn;
    private FmControllerListener listener;
    /**
     * Passed to each LoginGuard built by the three button handlers; call setSource before any
     * clicks, or the empty default is what they get.
     */
    private String source = "";
    /**
     * Playback cap in the same units as player positions. The default Integer.MAX_VALUE is never
     * exceeded by an int cast, so without setMaxDuration nothing is cut short.
     */
    private int maxDuration = Integer.MAX_VALUE;

    public FmController(Context context) {
        super(context);
    }

    public static FmController newInstance(Context context) {
        return new FmController(context);
    }

    public void setPlayState(int state) {
        setPlayerState(state);
    }

    @Override
    public void setPlayerState(int playerState) {
        Logger.info(TAG, "[setPlayState] playState=" + playerState);
        // Maps raw state codes to the UI: -1 and 0 show paused, 1 and 6 refresh the loading
        // indicator, 3 shows the pause icon and hides loading, and 4 only swaps in the play icon.
        // Any other code changes nothing.
        switch (playerState) {
            case -1:
                showPaused();
                break;
            case 0:
                showPaused();
                break;
            case 1:
                mSeeBar.updateLoadingVisibility();
                break;
            case 3:
                mPauseBtn.setImageResource(R.drawable.fm_voice_pause);
                mSeeBar.hideLoading();
                break;
            case 4:
                mPauseBtn.setImageResource(R.drawable.fm_voice_play);
                break;
            case 6:
                mSeeBar.updateLoadingVisibility();
                break;
        }
    }

    /**
     * Shows the play icon and hides loading, the look used for state codes -1 and 0.
     */
    public void showPaused() {
        mPauseBtn.setImageResource(R.drawable.fm_voice_play);
        mSeeBar.hideLoading();
    }

    public FmSeekBar getMSeeBar() {
        return mSeeBar;
    }

    public void setMSeeBar(FmSeekBar mSeeBar) {
        this.mSeeBar = mSeeBar;
    }

    public ImageView getMPreBtn() {
        return mPreBtn;
    }

    public void setMPreBtn(ImageView mPreBtn) {
        this.mPreBtn = mPreBtn;
    }

    public ImageView getMPauseBtn() {
        return mPauseBtn;
    }

    public void setMPauseBtn(ImageView mPauseBtn) {
        this.mPauseBtn = mPauseBtn;
    }

    public ImageView getMNextBtn() {
        return mNextBtn;
    }

    public void setMNextBtn(ImageView mNextBtn) {
        this.mNextBtn = mNextBtn;
    }

    /**
     * Stores the cap and hands it to the seek bar too, so mSeeBar must already be set by initView
     * or setMSeeBar, or this throws NullPointerException.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        mSeeBar.setMaxDuration(maxDuration);
    }

    @Override
    public void onPlayStart() {
        Logger.info(TAG, "onVideoStarted ----------------------");
    }

    @Override
    public void onPlayInterrupted() {
        Logger.info(TAG, "onVideoPaused ----------------------");
    }

    @Override
    public void onPlayComplete() {
        Logger.info(TAG, "onComplete ----------------------");
        // Completion auto-advances with onNext(true), which separates it from the next button's
        // onNext(false).
        if (listener != null) {
            listener.onNext(true);
        }
        mPauseBtn.setImageResource(R.drawable.fm_voice_play);
    }

    @Override
    public void onPrepared() {
        Logger.info(TAG, "onPrepared ----------------------");
        // The player's duration sizes the seek bar, cast to int for setMax, while the listener
        // gets the full long value.
        final long duration = player.getDuration();
        mSeeBar.setMax((int) duration);
        if (listener != null) {
            listener.onDurationReady(duration);
        }
    }

    @Override
    public void onError() {
        Logger.info(TAG, "onError ----------------------");
        ToastUtils.showResIdWithDuration(getContext(), R.string.vod_play_error, 1);
    }

    @Override
    public void onInfo(int what, int extra) {
        Logger.info(TAG, "onInfo ---------------------- what =" + what + ",extra =" + extra);
    }

    @Override
    public void onProgressUpdate(int bufferPercentage, int progress, long position, long duration) {
        Logger.info(TAG, "onInfo ---------------------- bufferPercentage =" + bufferPercentage + ",progress =" + progress + ",position =" + position + ",duration=");
        // Stored before the cap check so the pause button's end test sees the latest position even
        // when playback stops here.
        currentPosition = position;
        // A cap below 1 is ignored here. Example: with maxDuration 60000 and position 61000,
        // playback stops and the bar is pinned at 60000 with no onProgress sent. At position 59000
        // the bar shows 59000 and onProgress is forwarded.
        if (maxDuration >= 1 && position > maxDuration) {
            stopPlayback();
            mSeeBar.updateProgress(maxDuration);
        } else {
            mSeeBar.updateProgress(position);
            if (listener != null) {
                listener.onProgress(bufferPercentage, progress, position, duration);
            }

        }
    }

    /**
     * Ends capped playback. It pauses this player, then calls
     * MediaPlaybackManager.getInstance().play() and hides the floating view, and only then tells
     * the listener onFinish.
     */
    private void stopPlayback() {
        if (player != null) {
            player.pause();
        }
        MediaPlaybackManager.getInstance().play();
        FloatingViewManager.getInstance().hide();
        if (listener != null) {
            listener.onFinish();
        }
    }


    @Override
    public void onSeekComplete() {
        Logger.info(TAG, "onSeekComplete ----------------------");
        // A finished seek just hides the seek bar's loading indicator.
        stopProgressTracking();
    }

    public void stopProgressTracking() {
        mSeeBar.hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_voice_view;
    }


    @Override
    public void onPauseRequested() {
        Logger.info(TAG, "onAudioFocusLoss ----------------------");
    }

    @Override
    public void onBuffering() {
        Logger.info(TAG, "onBuffering ----------------------");
    }

    @Override
    public void onBufferEnd() {
        Logger.info(TAG, "onBufferEnd ----------------------");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        Logger.info(TAG, "onSurfaceTextureUpdated ----------------------");
    }

    public final void showPreDisabled() {
        this.mPreBtn.setImageResource(R.drawable.fm_voice_pre_disable);
    }

    public final void showPreEnabled() {
        this.mPreBtn.setImageResource(R.drawable.fm_voice_pre);
    }

    public final void showNextDisabled() {
        this.mNextBtn.setImageResource(R.drawable.fm_voice_next_disable);
    }

    public final void showNextEnabled() {
        this.mNextBtn.setImageResource(R.drawable.fm_voice_next);
    }

    public final void setForbidSeek(boolean disableSeek) {
        this.mSeeBar.setForbidSeek(disableSeek);
    }

    @Override
    protected void initView() {
        super.initView();
        // The four views must exist in the inflated view tree under these ids, or findViewById
        // returns null and the listener wiring below throws.
        mSeeBar = findViewById(R.id.seekBar);
        mPreBtn = findViewById(R.id.iv_pre);
        mNextBtn = findViewById(R.id.iv_next);
        mPauseBtn = findViewById(R.id.iv_pause);

        mSeeBar.setSeekBarListenter(new FmSeekBar.OnSeekListener() {
            @Override
            public void onSeek(int duration, int max) {
                // A seek beyond the cap is clamped: the position is set to maxDuration, the player
                // seeks there and playback stops. For example, with a cap of 60000 and a drag to
                // 70000, it seeks to 60000 and then calls stopPlayback. Unlike onProgressUpdate
                // there is no lower bound here, so a cap of 0 stops any positive seek. Seeks
                // within the cap go straight to the player.
                if (duration > maxDuration) {
                    currentPosition = maxDuration;
                    if (player != null) {
                        player.seekTo(maxDuration);
                    }
                    stopPlayback();
                } else if (player != null) {
                    player.seekTo(duration);
                }
            }
        });

        mPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to VdsAgent before any handling.
                VdsAgent.onClick(this, v);
                // The click's work is wrapped as an Action on a chain, and a LoginGuard built from
                // the top activity and source is added as its precondition. runNext starts the
                // chain, and the listener is called only from inside the Action.
                final ActionChain actionChain = ActionChain.Companion.getChain();
                ActionChain inner = actionChain.addAction(new Action() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onPlayPause();
                        }
                        // Runs after onPlayPause, so isPlaying is read once the listener has
                        // handled the toggle. Reaching or passing the cap reports onFinish instead
                        // of a state change. Both branches need a non-null player and listener.
                        if (player != null && listener != null) {
                            //如果当前播放进度大于等于设置的最大进度，代表已经播放结束
                            if (currentPosition >= maxDuration) {
                                listener.onFinish();
                                return;
                            } else {
                                listener.onPlayStateChanged(player.isPlaying());
                            }
                        }
                    }
                });
                ActivityStackManager manager = ActivityManager.getInstance();
                Activity activity = manager.getTopActivity();
                ActionChain chain = inner.addPrecondition(new LoginGuard(activity, source));
                chain.runNext();

            }
        });
        // Same chain and LoginGuard precondition as the pause button, ending in onPrevious.
        mPreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final ActionChain actionChain = ActionChain.Companion.getChain();
                ActionChain inner = actionChain.addAction(new Action() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onPrevious();
                        }
                    }
                });

                ActivityStackManager manager = ActivityManager.getInstance();
                Activity activity = manager.getTopActivity();
                ActionChain chain = inner.addPrecondition(new LoginGuard(activity, source));
                chain.runNext();
            }
        });
        // Same chain and guard, ending in onNext(false), which callers can tell apart from the
        // onNext(true) sent on completion.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final ActionChain actionChain = ActionChain.Companion.getChain();
                ActionChain inner = actionChain.addAction(new Action() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onNext(false);
                        }
                    }
                });
                ActivityStackManager manager = ActivityManager.getInstance();
                Activity activity = manager.getTopActivity();
                ActionChain chain = inner.addPrecondition(new LoginGuard(activity, source));
                chain.runNext();
            }
        });
    }

    public FmControllerListener getListener() {
        return listener;
    }

    /**
     * setListener and setFmControllerListener both overwrite the one listener field, so only the
     * last one set gets events.
     */
    public void setListener(FmControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives user actions and playback progress from this controller's callbacks; no call is
     * made while the listener is null.
     */
    public interface FmControllerListener {

        void onPlayPause();

        void onPlayStateChanged(boolean isPlaying);

        void onProgress(int bufferPercentage, int progress, long position, long duration);

        void onDurationReady(long duration);

        void onNext(boolean isAutoPlay);

        void onPrevious();

        void onFinish();
    }

    public void setFmControllerListener(FmControllerListener l) {
        listener = l;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }
}
