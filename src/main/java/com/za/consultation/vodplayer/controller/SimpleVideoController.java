/*
 * Player control overlay that shows playback state and turns taps, seek-bar drags and swipes into
 * player commands. Player callbacks come in through VideoListener and update the seek bar, time
 * labels, loading spinner and cover image, and most of them are forwarded to a
 * PlayerStateListener. currentPosition is shared by drags, swipe seeks, resumes and progress
 * updates. userSeeking and seeking pause progress updates until onSeekComplete. pausedByUser
 * carries a pause into the next onPrepared, and touchBlocked with the static manualRetry decides
 * whether the no-wifi prompt appears. setWindow supplies the window that brightness swipes change.
 */
package com.za.consultation.vodplayer.controller;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.utils.ScreenBrightnessReader;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.vodplayer.listener.VideoListener;
import com.za.consultation.widget.ShowChangeLayout;
import com.za.consultation.widget.VideoGestureRelativeLayout;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.TimeUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.log.Logger;

/**
 * Handles clicks on its own buttons and receives player events as the VideoListener, so the same
 * instance both drives the player and reflects its state.
 */
public class SimpleVideoController extends BaseVideoController implements View.OnClickListener, VideoListener {
    private static final String TAG = SimpleVideoController.class.getSimpleName();

    private ImageView fullScreenButton;
    private TextView totalTimeText;
    private TextView currentTimeText;

    private View bottomLayout;
    private View topLayout;

    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView backButton;

    private FrameLayout replayContainer;
    private ImageView posterView;

    private TextView centerTimeText;

    private ProgressBar loadingBar;

    /* 记录播放器当前的位置 */
    private long currentPosition;
    /**
     * Position last written to the seek bar by onProgressUpdate; resetPlayback sets it back to
     * zero.
     */
    private long lastPosition;
    /* 视频封面地址 */
    private String posterUrl;
    /**
     * Set by onProgressUpdate when the player reports no position and the stored position has
     * caught up with the buffered end. Cleared whenever a real position arrives.
     */
    private boolean hasBuffered;
    /**
     * True from seekTo until onSeekComplete; while set, onProgressUpdate ignores updates so the
     * thumb does not jump back to the old position.
     */
    private boolean seeking;
    /**
     * Tracks whether the top and bottom bars are showing, so a single tap can toggle them.
     */
    private boolean controlsShown;
    /**
     * True while the thumb is dragged and while onPrepared resumes at a stored position; progress
     * updates are ignored in both cases.
     */
    private boolean userSeeking = false;
    /**
     * While true, the seek bar's touch listener consumes every touch so the bar cannot be dragged.
     * tryAutoPlay and showNetworkError set it and startPlayback clears it.
     */
    private boolean touchBlocked = false;
    private boolean playError = false;
    private boolean prepared = false;
    /**
     * Static, so one value is shared by every instance and lasts beyond this view. Once set,
     * tryAutoPlay returns without showing the no-wifi prompt.
     */
    public static boolean manualRetry;
    /**
     * Read by onPrepared to pause again after preparation, so a pause made before the video is
     * ready still holds.
     */
    private boolean pausedByUser = false;
    private boolean ended;
    /**
     * Set by onPlayInterrupted and cleared by onPrepared; it lets retryPlayback restart even when
     * the video was already prepared.
     */
    private boolean networkError = false;
    private boolean centerTimeVisible;

    private View noWifiView;
    private View noNetworkView;
    private TextView noWifiRetryText;

    private PlayerStateListener listener;

    // 手势相关参数
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private AudioManager audioManager;
    private ScreenBrightnessReader brightnessReader;

    /**
     * Read once when gestures are set up; maxVolume is the step count used to scale volume swipes.
     */
    private int currentVolume;
    private int maxVolume;
    /**
     * Volume and brightness at the last single tap, used as the base that swipes add to.
     * startBrightness uses the 0–1 scale of screenBrightness.
     */
    private int startVolume;
    private float startBrightness = 1.F;
    /**
     * Playback position as a percentage from 0 to 100, used as the base for horizontal seek
     * swipes.
     */
    private float startProgressPercent;
    /**
     * Target percentage from 0 to 100 for the current seek swipe, clamped in onSeekGesture and
     * turned into a position in onSeekGestureEnd.
     */
    private int gestureProgress;

    private VideoGestureRelativeLayout gestureLayout;
    private ShowChangeLayout changeLayout;


    /**
     * Hides the bars. scheduleHideControls posts it with a 5 second delay and cancelHideControls
     * removes it.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public SimpleVideoController(@NonNull Context context) {
        super(context);
    }

    public SimpleVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout whose views initView looks up by id.
        return R.layout.simple_video_view_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        fullScreenButton = (ImageView) rootView.findViewById(R.id.videoFullScreen);
        totalTimeText = (TextView) rootView.findViewById(R.id.videototalTime);
        seekBar = (SeekBar) rootView.findViewById(R.id.videoPlayProgress);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pg_buff);
        currentTimeText = (TextView) rootView.findViewById(R.id.videoCurrentProgress);
        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        topLayout = rootView.findViewById(R.id.topLayout);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        // The bottom bar with the seek bar stays hidden until the video is prepared; showControls
        // checks prepared for the same reason.
        bottomLayout.setVisibility(GONE);
        playButton = (ImageView) rootView.findViewById(R.id.videoPlay);
        posterView = (ImageView) rootView.findViewById(R.id.video_cover);
        replayContainer = (FrameLayout) rootView.findViewById(R.id.replay_container);
        centerTimeText = (TextView) rootView.findViewById(R.id.videoCenterTime);
        gestureLayout = (VideoGestureRelativeLayout) rootView.findViewById(R.id.ly_vg);
        // Swipe gestures are off until onPrepared, because seek swipes scale by seekBar.getMax(),
        // which is set there.
        gestureLayout.setForbidTouch(true);
        changeLayout = (ShowChangeLayout) rootView.findViewById(R.id.ly_show_change);

        fullScreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch before the seek bar sees it; returning false
                // lets normal dragging happen.
                return touchBlocked;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.debug(TAG, "onProgressChanged i =" + progress + "，b =" + fromUser);
                // Runs for both drags and programmatic setProgress calls, so the current-time
                // label follows the thumb in every case.
                currentTimeText.setText(TimeUtils.format("mm:ss", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
                // Stops the pending auto-hide so the bars stay visible during the drag;
                // onStopTrackingTouch schedules it again.
                cancelHideControls();
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Analytics hook that is called before the handler's own work.
                VdsAgent.onStopTrackingTouch(this, seekBar);
                // The spinner stays until onSeekComplete or onPrepared hides it.
                showLoading();
                userSeeking = false;
                scheduleHideControls();
                // Seek-bar units match the player's positions because onPrepared sets the bar's
                // max to the player duration.
                currentPosition = seekBar.getProgress();
                Logger.info(TAG, "onStopTrackingTouch pos =" + currentPosition);
                currentTimeText.setText(TimeUtils.format("mm:ss", currentPosition));
                seekTo(currentPosition);
            }
        });
        initVideoGestures();
    }

    private void initVideoGestures() {
        brightnessReader = new ScreenBrightnessReader(getContext());
        // If the audio service is unavailable, maxVolume and currentVolume stay zero and every
        // volume call below is skipped.
        audioManager = (AudioManager) ZAApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        gestureLayout.setVideoGestureListener(new VideoGestureRelativeLayout.GestureListener() {
            @Override
            public void onSingleTap(MotionEvent e) {
                if (audioManager != null) {
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
                }
                // Baselines for later swipes are captured on single tap. For example, position
                // 30000 with max 120000 gives 25.
                startProgressPercent = (1f * currentPosition) / seekBar.getMax() * 100;
                if (audioManager != null) {
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
                }
                startBrightness = windowParams.screenBrightness;
                // A screenBrightness of -1 means the window follows the system brightness, so the
                // reader's value is divided by 255 to put it on the 0–1 scale.
                if (startBrightness == -1) {
                    // 当亮度值等于-1的时候，获取真实的亮度
                    if (brightnessReader != null) {
                        startBrightness = ((float) brightnessReader.getBrightness()) / 255;
                    }
                }

                // 单击
                if (controlsShown) {
                    cancelHideControls();
                    hideControls();
                } else {
                    scheduleHideControls();
                    showControls();
                }
            }

            @Override
            public void onDown(MotionEvent e) {
            }

            @Override
            public void onDoubleTap(MotionEvent e) {

            }

            @Override
            public void onSeekGestureEnd(MotionEvent e) {
                // The swipe target becomes the new baseline, so the next swipe continues from
                // where this one ended.
                startProgressPercent = gestureProgress;
                showLoading();
                userSeeking = false;
                scheduleHideControls();
                if (seekBar != null) {
                    // Converts the percentage back to a position. For example, 40 percent of max
                    // 200000 gives 80000, and the result is clamped to the range 0 to max.
                    currentPosition = (long) ((((float) gestureProgress) * 1.f / 100f) * seekBar.getMax());
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    if (currentPosition > seekBar.getMax()) {
                        currentPosition = seekBar.getMax();
                    }
                }
                Logger.info(TAG, "onStopTrackingTouch pos =" + currentPosition);
                if (currentTimeText != null) {
                    currentTimeText.setText(TimeUtils.format("mm:ss", currentPosition));
                }
                seekTo(currentPosition);
            }

            @Override
            public void onSeekGestureStart() {
                // Recomputes the percentage baseline from the current position at the start of
                // each seek swipe.
                startProgressPercent = (1f * currentPosition) / seekBar.getMax() * 100;
                if (changeLayout != null) {
                    changeLayout.setProgress((int) currentPosition);
                }
            }

            @Override
            public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float diffX, float diffY) {
                // Moving the finger up raises brightness by the fraction of the layout height
                // swiped. Starting at 0.4, a 300 px upward swipe on a 600 px layout gives 0.9, and
                // the result is clamped to 0–1.
                float percent = (e1.getY() - e2.getY()) / (float) gestureLayout.getHeight() + startBrightness;
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 1) {
                    percent = 1;
                }
                if (windowParams != null) {
                    windowParams.screenBrightness = percent;
                }
                if (window != null) {
                    // Brightness only changes once the edited params are applied back to the
                    // window.
                    window.setAttributes(windowParams);
                }

                if (changeLayout != null) {
                    changeLayout.setProgress((int) (100 * percent));
                    changeLayout.setImageResource(R.drawable.brightness_w);
                    changeLayout.show();
                }
                Logger.info(TAG, "onBrightnessGesture: old" + startBrightness + ",newBrightness =" + percent);
            }

            @Override
            public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float diffX, float diffY) {
                Logger.info(TAG, "onVolumeGesture: oldVolume " + startVolume);
                // Pixels per volume step, using integer division. A 600 px layout with 15 steps
                // gives 40, so a 120 px upward swipe adds 3 steps to startVolume.
                int value = gestureLayout.getHeight() / maxVolume;
                int delta = (int) ((e1.getY() - e2.getY()) / value + startVolume);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, delta, AudioManager.FLAG_PLAY_SOUND);
                }
                Logger.info(TAG, "onVolumeGesture: value" + value);
                // Volume as a percentage of the maximum. Level 9 of 15 gives 60, which picks the
                // high-volume icon; 1 to 49 picks the low icon, and 0 or less picks the muted
                // icon.
                int p = (int) (delta / Float.valueOf(maxVolume) * 100);
                if (changeLayout == null) {
                    return;
                }
                if (p >= 50) {
                    changeLayout.setImageResource(R.drawable.volume_higher_w);
                } else if (p > 0) {
                    changeLayout.setImageResource(R.drawable.volume_lower_w);
                } else {
                    changeLayout.setImageResource(R.drawable.volume_off_w);
                }
                changeLayout.setProgress(p);
                changeLayout.show();
            }

            @Override
            public void onSeekGesture(MotionEvent e1, MotionEvent e2, float diffX, float diffY) {
                float leftRight = e2.getX() - e1.getX();

                Logger.info(TAG, "onFF_REWGesture: offset " + leftRight);
                Logger.info(TAG, "onFF_REWGesture: ly_VG.getWidth()" + gestureLayout.getWidth());
                if (leftRight > 0) {
                    if (changeLayout != null) {
                        changeLayout.setImageResource(R.drawable.ff);
                    }
                    // A right swipe adds the fraction of the layout width moved, as a percentage.
                    // Starting at 25, a 270 px swipe on a 1080 px layout gives 50, capped at 100;
                    // left swipes are floored at 0.
                    gestureProgress = (int) (startProgressPercent + (leftRight) / gestureLayout.getWidth() * 100);
                    if (gestureProgress > 100) {
                        gestureProgress = 100;
                    }
                } else {
                    if (changeLayout != null) {
                        changeLayout.setImageResource(R.drawable.fr);
                    }
                    gestureProgress = (int) (startProgressPercent + (leftRight) / gestureLayout.getWidth() * 100);
                    if (gestureProgress < 0) {
                        gestureProgress = 0;
                    }
                }
                if (changeLayout != null) {
                    changeLayout.setProgress(gestureProgress);
                    changeLayout.show();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the finger lifts, the center time label is hidden if it is flagged visible.
        if (event.getAction() == MotionEvent.ACTION_UP && centerTimeVisible) {
            if (centerTimeText != null) {
                centerTimeText.setVisibility(GONE);
            }
            centerTimeVisible = false;
        }
        super.onTouchEvent(event);
        // Always returns true, so this view receives the whole gesture stream after ACTION_DOWN.
        return true;
    }

    /**
     * The URL is kept so restartPlayback and the no-network overlay can show the cover again. The
     * cover stays until a seek completes, preparation finishes at position 0, or a frame reaches
     * the surface.
     */
    public void setVideoPoster(String posterUrl) {
        this.posterUrl = posterUrl;
        if (posterView != null) {
            posterView.setVisibility(VISIBLE);
            ImageDisplayUtils.displayImage(posterView, this.posterUrl);
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onError() {
        // playError makes tryAutoPlay and retryPlayback return early until startPlayback,
        // restartPlayback or the no-network retry clears it.
        playError = true;
        resetPlayback();
        if (listener != null) {
            listener.onPlayError();
        }
    }

    /**
     * Clearing prepared keeps the bottom bar hidden on the next showControls, and gestures are
     * blocked again until onPrepared.
     */
    private void resetPlayback() {
        prepared = false;
        currentPosition = 0;
        lastPosition = 0;
        hasBuffered = false;
        totalTimeText.setText(TimeUtils.format("mm:ss", 0L));
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        gestureLayout.setForbidTouch(true);
    }

    @Override
    public void onPrepared() {
        networkError = false;
        ended = false;
        prepared = true;
        showControls();
        if (listener != null) {
            listener.onPrepared();
        }
        // The duration becomes the seek bar's max, so seek-bar progress uses the same units as
        // player positions. The value is cast to int.
        long duration = player.getDuration();
        Logger.debug(TAG, "onPrepared duration =" + duration);
        totalTimeText.setText(TimeUtils.format("mm:ss", duration));
        seekBar.setMax((int) duration);
        scheduleHideControls();
        // A stored position means playback should resume there. userSeeking blocks progress
        // updates until onSeekComplete, which also hides the spinner and cover.
        if (currentPosition != 0) {
            userSeeking = true;
            seekTo(currentPosition);
        } else {
            hideLoading();
            if (posterView != null) {
                posterView.setVisibility(GONE);
            }
        }
        // Runs after the resume seek is started, so a paused video stays paused at its resume
        // point.
        if (pausedByUser) {
            pausePlayback();
        }
        gestureLayout.setForbidTouch(false);
    }

    @Override
    public void onPlayInterrupted() {
        networkError = true;
        showNetworkError();
    }

    @Override
    public void onInfo(int what, int extra) {
        Logger.info(TAG, "onInfo what =" + what + ",extra =" + extra);

        // 开始播放
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayback();
                }
            }, 200);
        }
    }

    @Override
    public void onProgressUpdate(int bufferPercentage, int progress, long position, long duration) {
        Logger.debug(TAG, "onProgressUpdate bufferPercentage =" + bufferPercentage + ",progress=" + progress + ",position =" + position
                + ",duration=" + duration);
        // Updates are dropped during a drag or a pending seek so they cannot overwrite the chosen
        // position.
        if (userSeeking || seeking) {
            return;
        }
        // This method only ever moves currentPosition forward, so a smaller reported position does
        // not lower it.
        if (currentPosition < position) {
            currentPosition = position;
        }
        if (listener != null) {
            listener.onProgressUpdate(position, duration);
        }
        Logger.debug(TAG, "handleMessage position =" + position + ",mCurrentPosition =" + currentPosition);
        // Buffered amount in seek-bar units. For example, max 120000 at 40 percent gives 4800000,
        // divided by 100 gives 48000.
        int total = seekBar.getMax() * bufferPercentage;
        int secondaryProgress = total / 100;
        seekBar.setSecondaryProgress(secondaryProgress);
        Logger.debug(TAG, "handleMessage Percentage =" + bufferPercentage + ",total =" + total
                + ",secondaryprogress=" + secondaryProgress);
        // When the player reports no position but one is stored, the bar is driven from
        // currentPosition. If it is more than 10 s behind the buffered end it moves 1000 forward
        // per update: 20000 with 48000 buffered becomes 21000.
        if ((position <= 0) && currentPosition != 0 && !seeking) {
            if (currentPosition < secondaryProgress - 10 * 1000) {
                hasBuffered = false;
                currentPosition = currentPosition + 1 * 1000L;
            } else if (!hasBuffered && secondaryProgress > 0) {
                if (userSeeking || seeking) {
                    return;
                }
                hasBuffered = true;
            }
            long delta = Math.abs(currentPosition - lastPosition);
            lastPosition = currentPosition;
            seekBar.setProgress((int) currentPosition);
            // Keeps the seek-swipe baseline in step with the shown position.
            startProgressPercent = (1f * currentPosition) / seekBar.getMax() * 100;
            currentTimeText.setText(TimeUtils.format("mm:ss", currentPosition));
        } else {
            // A real position was reported, so it is shown directly and the buffer flag is reset.
            hasBuffered = false;
            long delta = Math.abs(position - lastPosition);
            lastPosition = position;
            seekBar.setProgress((int) position);
            currentTimeText.setText(TimeUtils.format("mm:ss", position));
        }

    }

    @Override
    public void onSeekComplete() {
        // Clearing both flags lets onProgressUpdate move the bar again.
        userSeeking = false;
        seeking = false;
        hideLoading();
        if (posterView != null) {
            posterView.setVisibility(GONE);
        }
    }

    @Override
    public void onPauseRequested() {
        pausePlayback();
    }

    @Override
    public void onBuffering() {
        Logger.info(TAG, "onBuffering--------------------");
        showLoading();
    }

    @Override
    public void onBufferEnd() {
        Logger.info(TAG, "onBufferEnd--------------------");
        hideLoading();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (posterView != null) {
            posterView.setVisibility(View.GONE);
        }
    }

    /**
     * Brightness swipes write to these params and apply them to this window. Without a window they
     * have no effect, and startBrightness may start at -1.
     */
    public void setWindow(Window window) {
        this.window = window;
        if (this.window != null) {
            windowParams = this.window.getAttributes();
            startBrightness = windowParams.screenBrightness;
        }
    }

    /**
     * Replaces any earlier listener; null stops the forwarding.
     */
    public void setLisener(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hook that is called before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.videoFullScreen:
                switchFullScreen();
                break;
            // Does nothing without a player. Pausing sets pausedByUser. Resuming while touches are
            // blocked (a shown prompt or network error) counts as a manual retry, so tryAutoPlay
            // will not prompt again.
            case R.id.videoPlay:
                if (player == null) {
                    break;
                }
                if (player.isPlaying()) {
                    pausedByUser = true;
                    pausePlayback();
                    if (listener != null) {
                        listener.onPlayPause();
                    }
                } else {
                    if (touchBlocked) {
                        manualRetry = true;
                    }
                    pausedByUser = false;
                    startPlayback();
                    hideNoWifiView();
                    if (listener != null) {
                        listener.onPlay();
                    }
                }
                break;
            case R.id.iv_back:
                // 如果是全屏则先退出全屏
                if (player != null && player.isFullScreen()) {
                    switchFullScreen();
                } else if (listener != null) {
                    listener.onBackPressed();
                }
                break;
            case R.id.tv_retry:
                if (listener != null) {
                    listener.onRetryClicked();
                }
                break;
        }
    }

    /**
     * Toggles first, then reads the player's new state to choose the listener call and icon.
     * Without a player or listener the icon is not updated.
     */
    public void switchFullScreen() {
        toggleFullScreen();
        if (player == null || listener == null) {
            return;
        }
        if (player.isFullScreen()) {
            listener.onEnterFullScreen();
            if (fullScreenButton != null) {
                fullScreenButton.setImageResource(R.drawable.icon_video_minisreen);
            }
        } else {
            listener.onExitFullScreen();
            if (fullScreenButton != null) {
                fullScreenButton.setImageResource(R.drawable.icon_video_fullscreen);
            }
        }
    }

    private void scheduleHideControls() {
        // Hides the bars 5000 ms later unless cancelHideControls runs first.
        MainHandler.postDelayed(hideControlsTask, 5 * 1000L);
    }

    private void cancelHideControls() {
        MainHandler.removeCallbacks(hideControlsTask);
    }

    public void showLoading() {
        loadingBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    /**
     * The button switches to the play icon even when there is no player.
     */
    public void pausePlayback() {
        Logger.info(TAG, "pause ------------------");
        if (player != null) {
            // Every pause sets pausedByUser, including ones from onPauseRequested, tryAutoPlay and
            // showNetworkError. The next onPrepared therefore keeps playback paused until
            // startPlayback or restartPlayback clears it.
            pausedByUser = true;
            player.pause();
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_video_play);
        }
    }

    /**
     * Clears every flag that blocks playback or touches before starting, then shows the pause
     * icon.
     */
    public void startPlayback() {
        playError = false;
        touchBlocked = false;
        pausedByUser = false;
        if (player != null) {
            player.start();
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_video_pause);
        }
    }

    /**
     * Sets seeking before asking the player to move. The bar shows currentPosition, which is the
     * value every caller passes. Secondary progress resets to 0 until the next update recomputes
     * it.
     */
    private void seekTo(long position) {
        if (player == null) {
            return;
        }
        seeking = true;
        player.seekTo(position);
        if (seekBar != null) {
            seekBar.setProgress((int) currentPosition);
            seekBar.setSecondaryProgress(0);
        }
    }

    /**
     * Shows the spinner and cover again, then asks the player to replay; does nothing without a
     * player.
     */
    private void restartPlayback() {
        playError = false;
        pausedByUser = false;
        if (player != null) {
            showLoading();
            setVideoPoster(posterUrl);
            player.replay();
        }
    }

    /**
     * The top bar always appears; the bottom bar only appears once prepared is true.
     */
    private void showControls() {
        controlsShown = true;
        showView(topLayout);
        if (prepared) {
            showView(bottomLayout);
        } else {
            bottomLayout.setVisibility(GONE);
        }
    }

    private void hideControls() {
        controlsShown = false;
        hideView(topLayout);
        hideView(bottomLayout);
    }

    /**
     * Does nothing for a view that is already visible, so repeated calls do not restart the fade.
     */
    public static void animateAlpha(final View view, float start, float end, long duration) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void showView(View view) {
        animateAlpha(view, 0, 1, 300);
        view.setEnabled(true);
    }

    /**
     * Only acts on visible views; the view is disabled and set to GONE right after the fade
     * starts.
     */
    public static void hideView(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Receives the events this controller forwards: preparation, progress, errors, retry, play and
     * pause, back, and fullscreen changes.
     */
    public interface PlayerStateListener {

        void onPrepared();

        void onProgressUpdate(long position, long duration);

        void onPlayError();

        void onRetryClicked();

        void onPlay();

        void onPlayPause();

        void onBackPressed();

        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * This method does not check the network type itself. It returns without prompting after an
     * error or manual retry, for an empty URL, or when the video is already cached. Otherwise it
     * pauses, blocks the seek bar and shows the no-wifi prompt.
     */
    public void tryAutoPlay() {
        if (playError) {
            return;
        }
        if (manualRetry) {
            return;
        }
        if (TextUtils.isEmpty(player.getPlayUrl())) {
            return;
        }
        if (PlayerCacheManager.getInstance(ZAApplication.getInstance()).isCached(player.getPlayUrl())) {
            return;
        }
        touchBlocked = true;
        pausePlayback();
        if (listener != null) {
            listener.onPlayPause();
        }
        showNoWifiView();
    }

    public void retryPlayback() {
        if (playError) {
            return;
        }
        // A prepared video with no network error has nothing to recover, so no restart happens.
        if (!networkError && prepared) {
            return;
        }
        hideNoWifiView();
        hideNoNetworkView();
        restartPlayback();
    }

    private void showNoWifiView() {
        // The prompt is inflated once and reused. Its continue button restarts from the beginning
        // when no position is stored and otherwise resumes; it also sets manualRetry so later
        // checks skip the prompt.
        if (noWifiView == null) {
            noWifiView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_wifi_layout, null);
            noWifiRetryText = (TextView) noWifiView.findViewById(R.id.tv_contine);
            noWifiRetryText.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideNoWifiView();
                    if (currentPosition == 0) {
                        restartPlayback();
                    } else {
                        startPlayback();
                    }
                    manualRetry = true;
                }
            });
        }
        // Removing the view first means it is never added twice, since adding a view that already
        // has a parent throws. Index 1 places it above this layout's first child.
        hideNoWifiView();
        hideLoading();
        addView(noWifiView, 1);
        disableTouch();
    }

    private void hideNoWifiView() {
        // Also turns gestures back on, which showNetworkError then reverses.
        removeView(noWifiView);
        enableTouch();
    }

    public void showNoNetworkView() {
        // Inflated once; its cover image is loaded from posterUrl only at inflation time.
        if (noNetworkView == null) {
            noNetworkView = LayoutInflater.from(getContext()).inflate(R.layout.view_school_video_no_network_layout, null);
            ImageView imageView = noNetworkView.findViewById(R.id.video_cover);
            noNetworkView.findViewById(R.id.fra_nonetwork_container).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideNoNetworkView();
                    showLoading();
                    // If still offline, the overlay is shown again. On a non-wifi network without
                    // a manual retry, an uncached video gets the no-wifi prompt; otherwise
                    // playback retries. playError is cleared so neither path returns early.
                    if (!NetworkUtils.isNetworkConnected(ZAApplication.getInstance())) {
                        ToastUtils.showText(ZAApplication.getAppContext(), ResourceUtils.getString(R.string.common_no_network_tips));
                        hideLoading();
                        showNoNetworkView();
                    } else if (!NetworkUtils.isWifiConnected(getContext()) && !manualRetry
                            && !PlayerCacheManager.getInstance(ZAApplication.getInstance()).isCached(player.getPlayUrl())) {
                        playError = false;
                        tryAutoPlay();
                    } else {
                        playError = false;
                        retryPlayback();
                    }
                }
            });
            ImageDisplayUtils.displayImage(imageView, posterUrl);
        }
        // Removes any earlier copy before adding, and touches stay disabled while the overlay is
        // shown.
        hideNoNetworkView();
        if (replayContainer != null) {
            replayContainer.setVisibility(VISIBLE);
            replayContainer.addView(noNetworkView);
            disableTouch();
        }
    }

    /**
     * Gestures are re-enabled only when the container exists.
     */
    public void hideNoNetworkView() {
        if (replayContainer != null) {
            replayContainer.setVisibility(GONE);
            replayContainer.removeView(noNetworkView);
            enableTouch();
        }
    }

    /**
     * Blocks seek-bar touches and pauses. hideNoWifiView turns gestures back on, so disableTouch
     * runs last to keep them off even if the overlay container is missing.
     */
    public void showNetworkError() {
        touchBlocked = true;
        pausePlayback();
        hideNoWifiView();
        showNoNetworkView();
        disableTouch();
    }

    public void hideFullScreenButton() {
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(GONE);
        }
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
    }

    @Override
    public void setPlayerState(int playerState) {

    }

    /**
     * Lets the gesture layout handle swipes again; showNoWifiView, showNoNetworkView and
     * showNetworkError turn them off.
     */
    private void enableTouch() {
        if (gestureLayout != null) {
            gestureLayout.setForbidTouch(false);
        }
    }

    private void disableTouch() {
        if (gestureLayout != null) {
            gestureLayout.setForbidTouch(true);
        }
    }
}
