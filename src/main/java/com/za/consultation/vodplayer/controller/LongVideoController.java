/*
 * Drives the touch controls of a video player view and keeps them in step with the player's
 * callbacks. User input arrives through button clicks, the seek bar and swipe gestures on the
 * gesture layout, while the player reports preparation, progress, seeking, buffering, completion
 * and errors through the VideoListener methods. Both sides read and write shared flags such as
 * prepared, seeking, seekPending, completed, stoppedForNetwork and pausedByUser, plus the
 * estimated currentPosition, which survives errors so that a fresh prepare can seek back to it.
 * Overlays for replay, mobile-data consent and no network sit over the video and forbid gesture
 * touch while shown, and outward events go to a PlaybackListener.
 */
package com.za.consultation.vodplayer.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ScreenBrightnessReader;
import com.za.consultation.vodplayer.listener.VideoListener;
import com.za.consultation.widget.ShowChangeLayout;
import com.za.consultation.widget.VideoGestureRelativeLayout;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.TimeFormatUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.log.Logger;

/**
 * The player field, switchScreenMode and rootView are not declared in this class and come through
 * BaseVideoController; this class is both the click listener of its buttons and the VideoListener
 * the player calls.
 */
public class LongVideoController extends BaseVideoController implements View.OnClickListener, VideoListener {
    private static final String TAG = "LongVideoController";
    private TextView totalTimeView;
    private SeekBar seekBar;
    private ProgressBar bufferingView;
    private TextView currentTimeView;
    private ImageView fullScreenButton;
    private ImageView actionButton;
    private View topLayout;
    private View bottomLayout;
    private FrameLayout replayContainer;
    private ImageView posterView;
    /**
     * True while the user drags the seek bar, and also set by onPrepared for the resume seek;
     * together with seekPending it makes onProgressUpdate ignore player positions that would pull
     * the bar back.
     */
    private boolean seeking = false;
    /**
     * Set when a seek is sent to the player and cleared only in onSeekComplete, so progress
     * updates stay ignored for the whole seek even after the finger is lifted.
     */
    private boolean seekPending = false;
    /**
     * Kept as one Runnable instance so that cancelHideControls can remove exactly the hide posted
     * by scheduleHideControls.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    private View replayView;
    private View noWifiView;
    private TextView continueButton;
    /**
     * Static, so the user's consent to play over mobile data is shared by every controller
     * instance in the process; once true, checkNetworkBeforePlay returns without prompting and the
     * replay overlay plays without showing the consent overlay.
     */
    public static boolean mobileDataAllowed;
    /**
     * Set by onPlayComplete and cleared by any resume or replay; while true,
     * checkNetworkBeforePlay and restartPlayback return at once.
     */
    private boolean completed = false;
    /**
     * Set when playback stops for the network; while true the seek bar swallows touches and a play
     * tap counts as consent to mobile data.
     */
    private boolean stoppedForNetwork = false;
    /**
     * False until the first onPrepared and again after completion; showControls reveals the bottom
     * bar only when it is true, and restartPlayback proceeds only when it is false or an error
     * occurred.
     */
    private boolean prepared = false;
    /**
     * When true at onPrepared, the new preparation is paused again so that a pause survives a
     * reload.
     */
    private boolean pausedByUser = false;
    private ImageView playButton;
    private ImageView backButton;
    private PlaybackListener listener;
    /**
     * Tracks whether the top and bottom bars are shown, so that a single tap can toggle them.
     */
    private boolean controlsVisible;
    private String posterUrl;
    private long lastPosition;
    /**
     * Set once the estimated position catches up to within the buffer margin while the player
     * reports no position; cleared when the estimate can advance again or the player reports a
     * real position.
     */
    private boolean bufferStalled;

    public LongVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_view_layout;
    }

    @Override
    protected void initView() {
        // Base setup runs before the lookups below, which all read from rootView.
        super.initView();
        fullScreenButton = (ImageView) rootView.findViewById(R.id.videoFullScreen);
        totalTimeView = (TextView) rootView.findViewById(R.id.videototalTime);
        seekBar = (SeekBar) rootView.findViewById(R.id.videoPlayProgress);
        bufferingView = (ProgressBar) rootView.findViewById(R.id.pg_buff);
        currentTimeView = (TextView) rootView.findViewById(R.id.videoCurrentProgress);
        topLayout = rootView.findViewById(R.id.topLayout);
        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        // The bottom bar holds the seek bar and the times, which have no meaning before a duration
        // is known, so it starts hidden and showControls reveals it only once prepared.
        bottomLayout.setVisibility(View.GONE);
        playButton = (ImageView) rootView.findViewById(R.id.videoPlay);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        actionButton = (ImageView) rootView.findViewById(R.id.iv_video_action);
        posterView = (ImageView) rootView.findViewById(R.id.iv_video_place_holder);
        replayContainer = (FrameLayout) rootView.findViewById(R.id.replay_container);
        centerTimeView = (TextView) rootView.findViewById(R.id.videoCenterTime);
        gestureLayout = (VideoGestureRelativeLayout) rootView.findViewById(R.id.ly_vg);
        // Touch on the gesture layout is forbidden here and allowed again in onPrepared, so
        // brightness, volume and seek swipes cannot act before the seek bar has a range.
        gestureLayout.setForbidTouch(true);
        changeLayout = (ShowChangeLayout) rootView.findViewById(R.id.ly_show_change);
        fullScreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Returning true consumes the touch so the seek bar does not move. This always happens
        // when no user is logged in, after running a login-guarded chain with an empty action, and
        // also happens while playback is stopped for the network. Returning false lets the seek
        // bar handle the drag normally.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!UserPrefs.isLoggedIn()) {
                    ActionChain.DEFAULT.getChain()
                            .setAction(() -> {
                            })
                            .addGuard(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), source))
                            .execute();
                    return true;
                }
                return stoppedForNetwork;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.debug(TAG, "onProgressChanged i =" + progress + "，b =" + fromUser);
                // Fires both for drags and for the programmatic setProgress calls in
                // onProgressUpdate and seekTo, so the current time label follows the bar in either
                // case.
                currentTimeView.setText(TimeFormatUtils.format("mm:ss", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marking the drag and cancelling auto-hide happen inside the login-guarded
                // action, so the controls stay up while the user scrubs.
                ActionChain.DEFAULT.getChain()
                        .setAction(() -> {
                            seeking = true;
                            cancelHideControls();
                        })
                        .addGuard(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), source)).execute();
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                // Buffering stays visible until onSeekComplete. seeking is cleared here, but
                // seekTo sets seekPending, which keeps onProgressUpdate from overwriting the
                // dragged position until the seek finishes.
                showBuffering();
                seeking = false;
                scheduleHideControls();
                // The bar's progress is in the same units as the duration passed to setMax in
                // onPrepared, so it can be used directly as the seek target.
                currentPosition = seekBar.getProgress();
                Logger.info(TAG, "onStopTrackingTouch pos =" + currentPosition);
                currentTimeView.setText(TimeFormatUtils.format("mm:ss", currentPosition));
                seekTo(currentPosition);
            }
        });
        // screen brightness, audio volume
        brightnessReader = new ScreenBrightnessReader(getContext());
        // Volume is read from the music stream, the same stream the gestures below change;
        // maxVolume also sets how many pixels one volume step takes.
        audioManager = (AudioManager) ZAApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        gestureLayout.setVideoGestureListener(new VideoGestureRelativeLayout.GestureListener() {
            @Override
            public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Upward drags give a positive fraction of the layout height, which is added to
                // the brightness captured at the last single tap and clamped to 0..1. Example:
                // height 800, a 200 px upward drag and a start of 0.5 give 0.25 + 0.5 = 0.75,
                // shown as 75.
                float value = (e1.getY() - e2.getY()) / gestureLayout.getHeight();
                value += startBrightness;
                if (value < 0) {
                    value = 0;
                } else if (value > 1) {
                    value = 1;
                }
                // The change is written into the window's own attribute object from setWindow and
                // then reapplied, so the screen does not change until setWindow has been called
                // with a window.
                if (windowParams != null) {
                    windowParams.screenBrightness = value;
                }
                if (window != null) {
                    window.setAttributes(windowParams);
                }

                if (changeLayout != null) {
                    changeLayout.setProgress((int) (value * 100));
                    changeLayout.setImageResource(R.drawable.brightness_w);
                    changeLayout.show();
                }
                Logger.info(TAG, "onBrightnessGesture: old" + startBrightness + ",newBrightness =" + value);
            }

            @Override
            public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Logger.info(TAG, "onVolumeGesture: oldVolume " + startVolume);
                // Pixels per volume step. Example: height 750 and maxVolume 15 give 50 px per
                // step; a 120 px upward drag from startVolume 5 gives (int)(2.4 + 5) = 7.
                int value = gestureLayout.getHeight() / maxVolume;

                int volume = (int) ((e1.getY() - e2.getY()) / value + startVolume);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
                }
                Logger.info(TAG, "onVolumeGesture: value" + value);

                // Percentage for the indicator: 7 of 15 gives 46, which picks the lower-volume
                // icon; 50 or more picks the higher one, and 0 or less picks the muted one.
                int volumeValue = (int) (volume / Float.valueOf(maxVolume) * 100);

                if (changeLayout == null) {
                    return;
                }
                if (volumeValue >= 50) {
                    changeLayout.setImageResource(R.drawable.volume_higher_w);
                } else if (volumeValue > 0) {
                    changeLayout.setImageResource(R.drawable.volume_lower_w);
                } else {
                    changeLayout.setImageResource(R.drawable.volume_off_w);
                }
                changeLayout.setProgress(volumeValue);
                changeLayout.show();
            }

            @Override
            public void onFastForwardRewindGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float offset = e2.getX() - e1.getX();
                Logger.info(TAG, "onFF_REWGesture: offset " + offset);
                Logger.info(TAG, "onFF_REWGesture: ly_VG.getWidth()" + gestureLayout.getWidth());
                // A rightward offset is positive and picks the forward icon. The percent is the
                // start percent plus the offset as a share of the width, capped at 100 going
                // forward and floored at 0 going back. Example: width 1000, startPercent 40 and a
                // 250 px drag right give 40 + 25 = 65.
                if (offset > 0) {
                    if (changeLayout != null) {
                        changeLayout.setImageResource(R.drawable.ff);
                    }
                    seekPercent = (int) (startPercent + offset / gestureLayout.getWidth() * 100);
                    if (seekPercent > 100) {
                        seekPercent = 100;
                    }
                } else {
                    if (changeLayout != null) {
                        changeLayout.setImageResource(R.drawable.fr);
                    }
                    seekPercent = (int) (startPercent + offset / gestureLayout.getWidth() * 100);
                    if (seekPercent < 0) {
                        seekPercent = 0;
                    }
                }
                if (changeLayout != null) {
                    changeLayout.setProgress(seekPercent);
                    changeLayout.show();
                }
            }

            @Override
            public void onDownGesture(MotionEvent event) {

            }

            @Override
            public void onDoubleTapGesture(MotionEvent event) {

            }

            @Override
            public void onSingleTapGesture(MotionEvent event) {
                // Captures the baselines that the other gestures add to: the current music volume,
                // the playback percent from currentPosition over the bar maximum, and the window
                // brightness. A brightness of -1 means the window follows the system setting, so
                // the system value is read instead and divided by 255 to match the 0..1 scale.
                if (audioManager != null) {
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                startPercent = (currentPosition * 1.0f / seekBar.getMax()) * 100;
                if (audioManager != null) {
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                startBrightness = windowParams.screenBrightness;
                if (startBrightness == -1 && brightnessReader != null) {
                    startBrightness = brightnessReader.getBrightness() / 255.0f;
                }
                // Then toggles the bars; showing them also schedules the five-second auto-hide,
                // while hiding first cancels any pending one.
                if (controlsVisible) {
                    cancelHideControls();
                    hideControls();
                } else {
                    scheduleHideControls();
                    showControls();
                }
            }

            @Override
            public void onEndFastForwardRewind(MotionEvent event) {
                // The end of a horizontal swipe becomes a seek: the final percent is saved as the
                // next start and converted back to a bar position clamped to 0..max. Example: 65
                // percent of a 600000 maximum gives 390000.
                startPercent = seekPercent;
                showBuffering();
                seeking = false;
                scheduleHideControls();
                if (seekBar != null) {
                    currentPosition = (long) (((seekPercent * 1.0f) / 100) * seekBar.getMax());
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    if (currentPosition > seekBar.getMax()) {
                        currentPosition = seekBar.getMax();
                    }
                }
                Logger.info(TAG, "onStopTrackingTouch pos =" + currentPosition);
                if (currentTimeView != null) {
                    currentTimeView.setText(TimeFormatUtils.format("mm:ss", currentPosition));
                }
                seekTo(currentPosition);
            }

            @Override
            public void onStartFastForwardRewind() {
                // Takes the start percent from the current position, so the swipe is measured from
                // where playback stands.
                startPercent = (currentPosition * 1.0f / seekBar.getMax()) * 100;
                if (changeLayout != null) {
                    changeLayout.setProgress((int) currentPosition);
                }
            }
        });
    }

    private void scheduleHideControls() {
        // Posts the hide five seconds out on the main thread; any user action that should keep the
        // bars up must call cancelHideControls.
        MainHandler.postDelayed(hideControlsTask, 5 * 1000);
    }

    private void cancelHideControls() {
        MainHandler.removeCallbacks(hideControlsTask);
    }

    private boolean errorState = false;

    private void onFullScreenClick() {
        toggleFullScreen();
    }

    private void togglePlayback() {
        // Does nothing without a player. A tap while paused after a network stop counts as
        // consent, so mobileDataAllowed is set before resuming; the consent overlay is then
        // removed and the listener is told the new state.
        if (player != null) {
            if (player.isPlaying()) {
                pausedByUser = true;
                pausePlayback();
                if (listener != null) {
                    listener.onPlaybackPaused();
                }
            } else {
                if (stoppedForNetwork) {
                    mobileDataAllowed = true;
                }
                pausedByUser = false;
                resumePlayback();
                removeNoWifiView();
                if (listener != null) {
                    listener.onPlaybackResumed();
                }
            }
        }
    }

    /**
     * Passed to every LoginGuard built here; empty until setSource is called.
     */
    private String source = "";

    public void setSource(String s) {
        source = s;
    }

    public void toggleFullScreen() {
        // The mode is switched first, so isFullScreen below reports the new mode. The listener
        // callback and the button icon change both sit inside the listener check, so they happen
        // only when a listener is set.
        switchScreenMode();
        if (player == null) {
            return;
        }
        if (listener != null) {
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
    }

    /**
     * Every pause through here marks pausedByUser, including pauses from onPaused and network
     * stops, so onPrepared will pause again, unless the user's continue or retry clears it.
     */
    public void pausePlayback() {
        Logger.info(TAG, "pause ------------------");
        if (player != null) {
            pausedByUser = true;
            player.pause();
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_video_play);
        }
    }

    public void resumePlayback() {
        // Clears completed, the network stop and the user pause together, since any resume ends
        // all three states; the play button then shows the pause icon.
        completed = false;
        stoppedForNetwork = false;
        pausedByUser = false;
        if (player != null) {
            player.resume();
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_video_pause);
        }
    }


    private void seekTo(long position) {
        if (player != null) {
            // seekPending is set before the call, so progress updates that arrive during the seek
            // are ignored. The bar is set from currentPosition, which every caller assigns to the
            // same value just before, and the buffer mark is reset to 0 until new buffering
            // reports arrive.
            seekPending = true;
            player.seekTo(position);
            if (seekBar != null) {
                seekBar.setProgress((int) currentPosition);
                seekBar.setSecondaryProgress(0);
            }

        }
    }

    @Override
    public void onProgressUpdate(int percent, int secondaryProgress, long position, long total) {
        Logger.debug(TAG, "onProgressUpdate bufferPercentage =" + percent + ",progress=" + secondaryProgress + ",position =" + position + ",duration=" + total);
        // Skipped during a drag or a pending seek, so stale player positions do not snap the bar
        // back.
        if (seeking || seekPending) {
            return;
        }
        // currentPosition only moves forward here and keeps the furthest position seen.
        if (currentPosition < position) {
            currentPosition = position;
        }
        if (listener != null) {
            listener.onProgress(position, total);
        }
        Logger.debug(TAG, "handleMessage position =" + position + ",mCurrentPosition =" + currentPosition);
        // 缓冲进度
        int total2 = seekBar.getMax() * percent;
        // total2 is the bar maximum times the buffer percent, and dividing by 100 gives the
        // buffered mark. Example: max 600000 and 30 percent give 18000000 / 100 = 180000.
        secondaryProgress = total2 / 100;
        seekBar.setSecondaryProgress(secondaryProgress);
        Logger.debug(TAG, "handleMessage Percentage =" + percent + ",total =" + total2 + ",secondaryprogress=" + secondaryProgress);
        // no position reported: advance the estimate while the buffer is far enough ahead
        if (position <= 0 && currentPosition != 0L && !seekPending) {
            // Example: currentPosition 50000 and a buffered mark of 180000 give 50000 < 170000, so
            // it becomes 51000; within 10000 of the mark it stops advancing and bufferStalled is
            // set once.
            if (currentPosition < (secondaryProgress - 10000)) {
                currentPosition = currentPosition + 1000;
                bufferStalled = false;
            } else if (!bufferStalled && secondaryProgress > 0) {
                if (!seeking && !seekPending) {
                    bufferStalled = true;
                } else {
                    return;
                }
            }
            Math.abs(currentPosition - lastPosition);
            lastPosition = currentPosition;
            //显示新的进度条
            seekBar.setProgress((int) currentPosition);
            // startPercent follows the estimate, so a later swipe starts from here.
            startPercent = (currentPosition * 1.0f / seekBar.getMax()) * 100;
            currentTimeView.setText(TimeFormatUtils.format("mm:ss", currentPosition));
        } else {
            // A real position from the player wins: the bar and the time label take it directly.
            bufferStalled = false;
            Math.abs(position - lastPosition);
            lastPosition = position;
            seekBar.setProgress((int) position);
            currentTimeView.setText(TimeFormatUtils.format("mm:ss", position));
        }
    }

    @Override
    public void setPlayerState(int playerState) {

    }

    /**
     * A captured video frame paired with the controller position it was taken at, so that
     * showPosterFrame can reuse it while the position has not moved.
     */
    static class PosterSnapshot {
        public Bitmap frame;
        public long position;

    }

    private PosterSnapshot lastFrame;

    @Override
    public void onError() {
        // Marks the error so that restartPlayback may reload even if prepared is still true, then
        // shows the no-network overlay.
        errorState = true;
        showNetworkError();
    }

    private boolean hasError;

    public void showBuffering() {
        bufferingView.setVisibility(VISIBLE);
    }

    public void hideBuffering() {
        bufferingView.setVisibility(GONE);
    }

    @Override
    public void onSeekComplete() {
        // Ends both seek flags so progress updates apply again, and hides the spinner and poster
        // that were left up during the seek.
        seeking = false;
        seekPending = false;
        hideBuffering();
        if (posterView != null) {
            posterView.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayInterrupted() {
    }

    @Override
    public void onPauseRequested() {
        pausePlayback();
    }

    @Override
    public void onPlayComplete() {
        // Marks completion, zeroes the position and bars and forbids gestures through
        // resetPlaybackState, then shows the replay overlay before telling the listener.
        completed = true;
        resetPlaybackState();
        showReplayView();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public void setLisener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared() {
        // Clears the error flags and sets prepared before showControls, so the bottom bar is
        // included.
        errorState = false;
        hasError = false;
        prepared = true;
        showControls();
        if (listener != null) {
            listener.onPrepared();
        }
        // player must be set by now; the duration becomes the seek bar's range and the total time
        // label.
        long duration = player.getDuration();
        Logger.debug(TAG, "onPrepared duration =" + duration);
        totalTimeView.setText(TimeFormatUtils.format("mm:ss", duration));
        seekBar.setMax((int) duration);
        scheduleHideControls();
        // A nonzero position means playback is being restored, for example after an error, so the
        // player seeks back and the spinner and poster stay up until onSeekComplete. From the
        // start, they are hidden at once.
        if (currentPosition != 0L) {
            seeking = true;
            seekTo(currentPosition);
        } else {
            hideBuffering();
            if (posterView != null) {
                posterView.setVisibility(GONE);
            }
        }
        // Reapplies a pause made before this preparation, so reloading does not override it.
        if (pausedByUser) {
            pausePlayback();
        }
        // Gestures are allowed only from here on, once the seek bar has a range.
        gestureLayout.setForbidTouch(false);
    }

    private long currentPosition;

    /**
     * Hides the overlay, shows the spinner and the poster image, then starts the player; the
     * poster is hidden later by onPrepared, onSeekComplete or the first surface update, and
     * onPrepared seeks back if a position is still held.
     */
    private void replayVideo() {
        completed = false;
        if (player != null) {
            hideReplayView();
            showBuffering();
            setVideoPoster(posterUrl);
            player.start();
        }
    }

    private void showControls() {
        controlsVisible = true;
        showView(topLayout);
        if (prepared) {
            showView(bottomLayout);
        } else {
            bottomLayout.setVisibility(GONE);
        }
    }

    private void hideControls() {
        controlsVisible = false;
        hideView(topLayout);
        hideView(bottomLayout);
    }

    public static void fadeIn(View v, float fromAlpha, float amount, long duration) {
        // Returns early for a view that is already visible, so repeated showControls calls do not
        // restart the fade.
        if (v.getVisibility() == VISIBLE) {
            return;
        }

        v.setVisibility(VISIBLE);

        Animation animation = new AlphaAnimation(fromAlpha, amount);
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    public static void showView(View v) {
        fadeIn(v, 0, 1, 300);
        v.setEnabled(true);
    }

    public static void hideView(View v) {
        // Only visible views are faded. The view is disabled first so taps on the fading bar do
        // nothing, and it is set to GONE right after the animation starts.
        if (v.getVisibility() != VISIBLE) {
            return;
        }

        v.setEnabled(false);

        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        v.startAnimation(animation);

        v.setVisibility(GONE);
    }

    @Override
    public void onInfo(int what, int extra) {
        Logger.info(TAG, "onInfo what =" + what + ",extra =" + extra);
        // When the first video frame renders, resumePlayback runs 200 ms later on the main thread,
        // which clears completed, stoppedForNetwork and pausedByUser and shows the pause icon.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumePlayback();
                }
            }, 200);
        }
    }


    public void setVideoPoster(String posterUrl) {
        // Stores the URL for replayVideo and shows the image at once; the poster is hidden again
        // when frames arrive or a seek finishes.
        this.posterUrl = posterUrl;
        if (posterView != null) {
            posterView.setVisibility(VISIBLE);
            ImageDisplayUtils.displayImage(posterView, this.posterUrl);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Play and full screen go through a login-guarded action chain. Back leaves full screen
        // first and reaches the listener only when not in full screen, and the share button only
        // notifies the listener.
        switch (v.getId()) {
            case R.id.videoPlay:
                ActionChain.DEFAULT.getChain()
                        .setAction(() -> {
                            togglePlayback();
                        })
                        .addGuard(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), source)).execute();
                break;
            case R.id.iv_back:
                if (player != null && player.isFullScreen()) {
                    toggleFullScreen();
                } else if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.videoFullScreen:
                ActionChain.DEFAULT.getChain()
                        .setAction(() -> {
                            onFullScreenClick();
                        })
                        .addGuard(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), source)).execute();
                break;
            case R.id.iv_video_action:
                if (listener != null) {
                    listener.onShare();
                }
                break;

        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // The first updated frame means video is on screen, so the poster placeholder is no longer
        // needed.
        if (posterView != null) {
            posterView.setVisibility(GONE);
        }
    }

    @Override
    public void onBuffering() {
        Logger.info(TAG, "onBuffering--------------------");
        showBuffering();
    }

    @Override
    public void onBufferEnd() {
        Logger.info(TAG, "onBufferEnd--------------------");
        hideBuffering();
    }

    public void checkNetworkBeforePlay() {
        // Returns without prompting when playback has completed, consent was already given, there
        // is no URL or the URL is cached. It does not test the connection type itself; any call
        // that passes these checks pauses, marks the network stop and shows the consent overlay.
        if (completed) {
            return;
        }
        if (mobileDataAllowed) {
            return;
        }
        if (TextUtils.isEmpty(player.getPlayUrl())) {
            return;
        }
        // 若已缓存，则不需要再提示网络
        if (PlayerCacheManager.getInstance(ZAApplication.getInstance()).isCached(player.getPlayUrl())) {
            return;
        }
        stoppedForNetwork = true;
        pausePlayback();
        if (listener != null) {
            listener.onPlaybackPaused();
        }
        showNoWifiView();
    }

    public void restartPlayback() {
        // Runs only when not completed and when either an error occurred or the player is not
        // prepared; a prepared, error-free player is left alone. It clears all three overlays and
        // starts the player again through replayVideo.
        if (completed) {
            return;
        }
        if (!errorState && prepared) {
            return;
        }
        removeNoWifiView();
        hideReplayView();
        hideNoNetworkView();
        replayVideo();
    }

    private void showNoWifiView() {
        // The overlay is inflated once and reused. On continue it is removed and the pause flag
        // cleared; playback starts fresh when no position is held and resumes otherwise, and
        // consent is then recorded in the static flag.
        if (noWifiView == null) {
            noWifiView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_wifi_layout, null);
            continueButton = (TextView) noWifiView.findViewById(R.id.tv_contine);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    removeNoWifiView();
                    // The user asks for playback, so the network check's pause no longer holds.
                    pausedByUser = false;
                    if (currentPosition == 0L) {
                        replayVideo();
                    } else {
                        resumePlayback();
                    }
                    mobileDataAllowed = true;
                }
            });
        }

        // Removing first keeps the view from being added while it still has a parent, which
        // ViewGroup.addView rejects. Index 1 places it right after the first child, and gestures
        // are forbidden while it shows.
        removeNoWifiView();
        hideReplayView();
        hideBuffering();
        addView(noWifiView, 1);
        disableTouch();
    }

    private void removeNoWifiView() {
        removeView(noWifiView);
        enableTouch();
    }

    public void showReplayView() {
        // Inflated once. A tap replays when the URL is cached; otherwise it needs a network plus
        // Wi-Fi or prior consent, and falls back to the consent overlay or the network error. The
        // placeholder image is loaded only at inflation, with the poster URL set at that time.
        if (replayView == null) {
            replayView = LayoutInflater.from(getContext()).inflate(R.layout.view_school_video_replay_layout, null);
            ImageView placeHolder = (ImageView) replayView.findViewById(R.id.iv_video_place_holder);
            replayView.findViewById(R.id.fra_replay_container).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PlayerCacheManager.getInstance(ZAApplication.getInstance()).isCached(player.getPlayUrl())) {
                        replayVideo();
                    } else {
                        if (NetworkUtils.isNetworkAvailable(ZAApplication.getInstance())) {
                            if (NetworkUtils.isWifi(getContext()) || mobileDataAllowed) {
                                replayVideo();
                            } else {
                                showNoWifiView();
                            }
                        } else {
                            showNetworkError();
                        }
                    }
                }
            });
            replayView.findViewById(R.id.tv_help).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onHelp();
                    }
                }
            });
            ImageDisplayUtils.displayImage(placeHolder, posterUrl);
        }
        // Removed first so the reused view is never added twice; gesture touch is forbidden while
        // it shows.
        hideReplayView();
        if (replayContainer != null) {
            replayContainer.setVisibility(VISIBLE);
            replayContainer.addView(replayView);
            disableTouch();
        }
    }

    public void hideReplayView() {
        if (replayContainer != null) {
            replayContainer.setVisibility(GONE);
            replayContainer.removeView(replayView);
        }
    }

    private View noNetworkView;

    public void showNoNetworkView() {
        // A tap hides the overlay and shows the spinner. With a network plus Wi-Fi, consent or a
        // cached URL, it clears completed and the user pause and restarts. With a network but none
        // of those, it runs checkNetworkBeforePlay, which shows the consent overlay. Without a
        // network it shows a toast and puts the overlay back.
        if (noNetworkView == null) {
            noNetworkView = LayoutInflater.from(getContext()).inflate(R.layout.view_school_video_no_network_layout, null);
            ImageView placeHolder = (ImageView) noNetworkView.findViewById(R.id.iv_video_place_holder);
            noNetworkView.findViewById(R.id.fra_nonetwork_container).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideNoNetworkView();
                    showBuffering();
                    if (NetworkUtils.isNetworkAvailable(ZAApplication.getInstance())) {
                        // A cached URL needs no consent, and the network check would return
                        // without playing it.
                        if (NetworkUtils.isWifi(getContext()) || mobileDataAllowed
                                || PlayerCacheManager.getInstance(ZAApplication.getInstance()).isCached(player.getPlayUrl())) {
                            completed = false;
                            pausedByUser = false;
                            restartPlayback();
                        } else {
                            // completed is cleared so that checkNetworkBeforePlay does not return
                            // early.
                            completed = false;
                            checkNetworkBeforePlay();
                        }

                    } else {
                        ToastUtils.showText(ZAApplication.getAppContext(), ResourceUtils.getString(R.string.common_no_network_tips));
                        hideBuffering();
                        showNoNetworkView();
                    }
                }
            });
            ImageDisplayUtils.displayImage(placeHolder, posterUrl);
        }
        hideNoNetworkView();
        if (replayContainer != null) {
            replayContainer.setVisibility(VISIBLE);
            replayContainer.addView(noNetworkView);
            disableTouch();
        }
    }

    public void hideNoNetworkView() {
        if (replayContainer != null) {
            replayContainer.setVisibility(GONE);
            replayContainer.removeView(noNetworkView);
            enableTouch();
        }
    }

    public void showNetworkError() {
        // Marks the network stop and pauses, which also sets pausedByUser, then replaces any other
        // overlay with the no-network one, so only one shows at a time.
        stoppedForNetwork = true;
        pausePlayback();
        hideReplayView();
        removeNoWifiView();
        showNoNetworkView();
        disableTouch();
    }

    public void showPosterFrame() {
        // Uses the controller's estimated position, not the player's. If the cached snapshot was
        // taken at that same position, its bitmap is reused; otherwise a new frame is grabbed and
        // cached, and a null frame leaves the poster unchanged.
        if (player == null || posterView == null) {
            return;
        }
        if (lastFrame != null && lastFrame.position == getCurrentPosition()) {
            if (lastFrame.frame != null) {
                posterView.setVisibility(VISIBLE);
                posterView.setImageBitmap(lastFrame.frame);
            }
        } else {
            Bitmap frame = player.getCurrentFrame();
            if (frame != null) {
                lastFrame = new PosterSnapshot();
                lastFrame.frame = frame;
                lastFrame.position = getCurrentPosition();
                posterView.setVisibility(VISIBLE);
                posterView.setImageBitmap(frame);
            }
        }
    }

    // 屏幕亮度等
    private ScreenBrightnessReader brightnessReader;
    private float startBrightness = 1.0f;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private int currentVolume;
    private VideoGestureRelativeLayout gestureLayout;
    private boolean centerTimeVisible;
    private TextView centerTimeView;
    private AudioManager audioManager;
    private int maxVolume;
    private int startVolume;
    private ShowChangeLayout changeLayout;
    private float startPercent;
    private int seekPercent;

    public void setWindow(Window window) {
        // Keeps the window's attribute object, which the brightness gesture edits in place, and
        // takes its brightness as the first baseline; a null window leaves the earlier params as
        // they were.
        this.window = window;
        if (this.window != null) {
            windowParams = this.window.getAttributes();
            startBrightness = windowParams.screenBrightness;
        }
    }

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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP hides the centered time label when it is marked visible. The event is
        // always consumed by returning true, so touches do not pass to views behind.
        if (event.getAction() == MotionEvent.ACTION_UP && centerTimeVisible) {
            if (centerTimeView != null) {
                centerTimeView.setVisibility(GONE);
            }
            centerTimeVisible = false;
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * The controller's own estimate, which can differ from the player's while a seek is pending or
     * while it is advanced from the buffer.
     */
    public long getCurrentPosition() {
        return currentPosition;
    }

    private void resetPlaybackState() {
        // Zeroing the position makes the next onPrepared start from the beginning instead of
        // seeking, and prepared false keeps the bottom bar hidden until then.
        prepared = false;
        currentPosition = 0;
        lastPosition = 0;
        bufferStalled = false;
        totalTimeView.setText(TimeFormatUtils.format("mm:ss", 0L));
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        gestureLayout.setForbidTouch(true);
    }

    /**
     * Callbacks to the host screen; every call site in this class checks that a listener is set
     * first.
     */
    public interface PlaybackListener {
        void onShare();

        void onExitFullScreen();

        void onEnterFullScreen();

        void onPlaybackPaused();

        void onPlaybackResumed();

        void onCompletion();

        void onPrepared();

        void onProgress(long position, long duration);

        void onBack();

        void onHelp();
    }

}
