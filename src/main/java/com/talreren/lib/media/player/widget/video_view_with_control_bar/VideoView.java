/*
 * Wraps an inner player view in a FrameLayout and adds overlays for loading, buffering, load
 * failure, lock-screen and seek-time, plus a control bar at the bottom. Player callbacks from
 * setListener, a Handler loop in handleMessage and the bar's listener all share state such as
 * isManualPause, isFullScreen, currentPosition and isBuffering. That state decides when the bar
 * shows or hides, how the progress display advances, and whether playback restarts on its own.
 * Touch input goes through a GestureDetector: a tap toggles the bar, a vertical drag changes the
 * volume and a horizontal drag seeks. A network receiver pauses playback and warns on mobile
 * networks and resumes it on wifi. The host must forward its own lifecycle through onPause, onPlay
 * and release, and must call release to unregister the receiver and give up audio focus.
 */
package com.talreren.lib.media.player.widget.video_view_with_control_bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.lib.media.player.R;
import com.talreren.lib.media.player.meida_player.IMediaPlayer;
import com.talreren.lib.media.player.utils.DateUtils;
import com.talreren.lib.media.player.utils.DensityUtils;
import com.talreren.lib.media.player.utils.DeviceUtils;

/**
 * 使用必读：
 * 本View不是基于Activity的onCreate,onResume,onPause等函数的，所以需要再相应的函数调用相应的方法
 */

public class VideoView extends FrameLayout implements IVideoView, Handler.Callback, View.OnClickListener {
    //是否全屏
    private boolean isFullScreen = false;
    //自定义的播放器对象,封装系统播放器
    private InnerVideoView videoView;
    //视频首帧显示
    private ImageView firstFrameImg;
    //控制条
    private IMediaController mediaController;
    //控制条显示关闭间隔时间
    private static final int MEDIA_CONTROL_DURATION = 2000;
    //更新播放时间进度
    private static final int PROGRESS = 1;
    //隐藏控制条
    private static final int HIDE_MEDIA_CONTROL_BAR = 2;
    //首次加载视频
    private boolean isFirstLoad = true;
    //当前播放位置
    private int currentPosition = 0;
    //缓冲进度显示
    private ProgressBar buffProgressBar;
    //是否缓冲中
    private boolean isBuffering;
    //回调Handler
    private Handler handler;
    //视频加载失败
    private RelativeLayout failLay;
    //初次加载缓冲图
    private FrameLayout loadingLay;
    //视频加载失败显示重新加载按钮
    private View retryBtn;
    //是否手动暂停
    private boolean isManualPause;
    //回调监听
    private OnVideoViewListener videoViewListener;
    /**
     * External listeners set from outside. When onInfoListener or onErrorListener is set, the
     * built-in handling in setListener is skipped and that listener's return value is passed back.
     * The prepared and completion listeners are called in addition to the built-in work. The size
     * listener is only forwarded.
     */
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    //上一次停止播放时间
    private int oldPosition;
    //是否播放出错
    private boolean hasShowError = false;
    //是否有网络
    private boolean isNetworkConnected = true;
    //显示播放时间文本
    private TextView centerTimeTxt;
    //全屏解锁按钮
    private ImageView lockScreenBtn;
    //是否启用锁屏
    private boolean isLockScreen;
    //手势监听
    private GestureDetector detector;
    //非Wifi弹出警告dialog
    private AlertDialog alertDialog;
    //声音焦点
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Obtained at the end of init and set to null in release, so the volume-drag gesture and a
     * second call to release both depend on release not having run yet.
     */
    private AudioManager mAudioManager;
    //最大音量
    private int maxVolume;
    //当前音量
    private int currentVolume;
    //视频View的高度
    private int videoLayoutHeight;
    //当网络变化时，是否显示Dialog提示
    private boolean enableNetWorkChangedDialogShow = true;
    //网络变化广播接收器
    private ConnectionChangeReceiver connectionChangeReceiver;
    //controlBar显示时间,默认2s
    private int mediaControlBarDuration = MEDIA_CONTROL_DURATION;

    /**
     * All three constructors end in init, so the overlays, receiver registration, gestures and
     * audio focus are set up whether the view is built from code or from XML.
     */
    public VideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void reset() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ORIENTATION_PORTRAIT counts as normal screen; landscape and any other reported
        // orientation are treated as full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换到竖屏
            isFullScreen = false;
        } else {
            isFullScreen = true;
        }
        // Posting runs the resize after this callback has returned, on a later turn of the looper,
        // instead of changing layout params during the configuration dispatch.
        post(new Runnable() {
            @Override
            public void run() {
                if (isFullScreen) {
                    setFullScreen();
                } else {
                    setNormalScreen();
                }
                resetMediaControlBarLocation();
            }
        });
    }

    private void resetMediaControlBarLocation() {
    }

    private void init() {
        //第一次加载视频，缓冲默认false
        isBuffering = false;
        // A Handler built without a Looper binds to the constructing thread's looper, so
        // handleMessage, which changes views, runs on the thread that created the view.
        handler = new Handler(this);
        // getNetworkType returns -1 for no network here; any other value counts as connected and
        // lets onInfo handle buffering events.
        isNetworkConnected = DeviceUtils.getNetworkType(getContext()) == -1 ? false : true;
        //注册网络监听
        connectionChangeReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered against the context while the view is being built and unregistered only in
        // release, so release has to run before the host goes away.
        getContext().registerReceiver(connectionChangeReceiver, filter);

        // The layout is inflated with a null root and then added without params, so FrameLayout's
        // default params apply and it fills this view in both directions.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_video_view_common_layout, null);
        addView(view);
        videoView = (InnerVideoView) view.findViewById(R.id.videoView);
        loadingLay = (FrameLayout) view.findViewById(R.id.ll_loading);
        firstFrameImg = (ImageView) view.findViewById(R.id.firstFrame);
        buffProgressBar = (ProgressBar) view.findViewById(R.id.pg_buff);
        centerTimeTxt = (TextView) view.findViewById(R.id.videoCenterTime);
        failLay = (RelativeLayout) view.findViewById(R.id.video_fail_layout);
        retryBtn = view.findViewById(R.id.video_retry_btn);
        lockScreenBtn = (ImageView) view.findViewById(R.id.lock_screen_btn);
        // The bar taken from the layout already has a parent, so setMediaController does not add
        // it again and only wires up its listener; the field is still null here, so there is no
        // earlier bar to detach.
        setMediaController((MediaControllerBar) view.findViewById(R.id.controlBar));
        // Has to run after the findViewById calls above, because it uses videoView, retryBtn and
        // lockScreenBtn.
        setListener();

        detector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            // Both thresholds are in pixels. FLING_MIN_VELOCITY is compared against the distance
            // moved in one scroll event, not against a real velocity.
            private static final double FLING_MIN_DISTANCE = 20;//视为滑动的最小距离
            private static final double FLING_MIN_VELOCITY = 10;//视为滑动的最小速度

            @Override
            public boolean onDown(MotionEvent e) {
                if (mediaController == null) {
                    return true;
                }
                Log.e("videodev", "control bar visible :" + mediaController.isShowing());
                //全屏状态下
                if (isFullScreen) {
                    //播放状态
                    if (videoView.getVideoViewPlayState() == 3) {
                        if (isLockScreen) {
                            if (lockScreenBtn.getVisibility() == View.VISIBLE) {
                                lockScreenBtn.setVisibility(View.GONE);
                            } else {
                                lockScreenBtn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (lockScreenBtn.getVisibility() == View.VISIBLE) {
                                lockScreenBtn.setVisibility(View.GONE);
                            } else {
                                lockScreenBtn.setVisibility(View.VISIBLE);
                            }
                            //控制条显示状态
                            if (mediaController.isShowing()) {
                                // The bar is hidden right now, so any pending auto-hide is
                                // dropped. Showing the bar here does not schedule a hide itself;
                                // the ACTION_UP branch in onTouchEvent does that.
                                handler.removeMessages(HIDE_MEDIA_CONTROL_BAR);
                                mediaController.hide();
                                if (videoViewListener != null) {
                                    videoViewListener.mediaControlVisible(false);
                                }
                            } else {
                                mediaController.show();
                                if (videoViewListener != null) {
                                    videoViewListener.mediaControlVisible(true);
                                }
                            }
                        }
                    } else {
                        //非播放状态 controlBar直接显示出来
                        if (!mediaController.isShowing()) {
                            mediaController.show();
                            if (videoViewListener != null) {
                                videoViewListener.mediaControlVisible(true);
                            }
                        }
                        lockScreenBtn.setVisibility(View.GONE);
                    }
                } else {
                    //非全屏状态下，播放中点击视频view,显示或者隐藏控制条；非播放状态
                    //直接显示视频控制条，不自动消失
                    if (videoView.getVideoViewPlayState() == 3) {
                        // Same toggle as in full screen, but the lock button is left alone.
                        if (mediaController.isShowing()) {
                            handler.removeMessages(HIDE_MEDIA_CONTROL_BAR);
                            mediaController.hide();
                            if (videoViewListener != null) {
                                videoViewListener.mediaControlVisible(false);
                            }
                        } else {
                            mediaController.show();
                            if (videoViewListener != null) {
                                videoViewListener.mediaControlVisible(true);
                            }
                        }
                    } else {//非播放状态，直接显示，不会自动隐藏
                        if (!mediaController.isShowing()) {
                            mediaController.show();
                            if (videoViewListener != null) {
                                videoViewListener.mediaControlVisible(true);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distance as previous minus current position, so a
                // positive distanceY means the finger moved up. Whichever axis moved more in this
                // event decides between volume and seeking.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // Re-read on each event so the range check follows the real stream volume,
                    // which hardware keys may have changed.
                    currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (distanceY > 0) {//向上滑动
                        // e1 is the down event, so the whole drag must exceed 20 px upward and
                        // this single step more than 10 px. Each qualifying event raises the
                        // volume by one step, so one long drag can raise it several steps until
                        // maxVolume.
                        if ((e1.getY() - e2.getY() > FLING_MIN_DISTANCE)
                                && Math.abs(distanceY) > FLING_MIN_VELOCITY
                                && currentVolume < maxVolume) {
                            setVolume(1);
                        }
                    } else {
                        if ((Math.abs(e1.getY() - e2.getY()) > FLING_MIN_DISTANCE)
                                && Math.abs(distanceY) > FLING_MIN_VELOCITY
                                && currentVolume >= 1) {
                            // The direction is passed straight to adjustStreamVolume, where -1 and
                            // 1 are AudioManager.ADJUST_LOWER and ADJUST_RAISE.
                            setVolume(-1);
                        }
                    }
                } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    //手动调整播放进度，每次调整1S
                    if (distanceX > 0) {//向左滑动
                        if ((Math.abs(e2.getX() - e1.getX()) > FLING_MIN_DISTANCE)
                                && Math.abs(distanceX) > FLING_MIN_VELOCITY) {
                            onBackward();
                        }
                    } else {//向右滑动
                        if ((Math.abs(e2.getX() - e1.getX()) > FLING_MIN_DISTANCE)
                                && Math.abs(distanceX) > FLING_MIN_VELOCITY) {
                            onForward();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }


            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

        });

        // The listener has no body, so focus changes do not pause or duck playback. Focus is
        // requested once here as AUDIOFOCUS_GAIN_TRANSIENT on the music stream and abandoned in
        // release.
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Read once and used as the upper limit for upward volume drags.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    }

    private void setListener() {
        // On prepare, control flows in this order: the external listener runs, then the first-load
        // flag clears, the height is reset in normal screen, the spinner is hidden, the bar gets
        // the duration, and both Handler messages are scheduled.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                resetMediaControlBarLocation();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }

                // From now on, onError no longer shows the retry layout.
                isFirstLoad = false;
                if (!isFullScreen) {
                    setNormalScreen();
                }
                if (buffProgressBar.getVisibility() == View.VISIBLE) {
                    buffProgressBar.setVisibility(View.GONE);
                }
                //初始化时间
                if (mediaController != null) {
                    // The duration is used both as the total-time text and as the seek-bar
                    // maximum, so positions in milliseconds map one to one onto the bar.
                    mediaController.setTotalTime(videoView.getDuration());
                    mediaController.setSeekBarMax(videoView.getDuration());
                }
                //开始发送消息
                handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                handler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROL_BAR, mediaControlBarDuration);

            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // An external listener replaces everything below, including hiding the initial
                // loading layout.
                if (onInfoListener != null) {
                    return onInfoListener.onInfo(mp, what, extra);
                } else {
                    //cancel loading
                    if (loadingLay.getVisibility() == View.VISIBLE) {
                        loadingLay.setVisibility(View.GONE);
                    }
                    // Buffering start and end (codes named in the case comments) toggle both the
                    // spinner and isBuffering, which the bar's non-user seekTo callback checks
                    // before it hides the spinner.
                    if (isNetworkConnected) {
                        switch (what) {
                            case 701://MEDIA_INFO_BUFFERING_START
                                isBuffering = true;
                                buffProgressBar.setVisibility(View.VISIBLE);
                                Log.e("videodev", " onInfo MEDIA_INFO_BUFFERING_START");
                                break;
                            case 702://MEDIA_INFO_BUFFERING_END
                                isBuffering = false;
                                buffProgressBar.setVisibility(View.GONE);
                                Log.e("videodev", "onInfo MEDIA_INFO_BUFFERING_END");
                                break;
                        }
                    } else {
                        // Without a network, any info event leaves the spinner visible.
                        buffProgressBar.setVisibility(View.VISIBLE);
                    }

                    return true;
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (onErrorListener != null) {
                    return onErrorListener.onError(mp, what, extra);
                } else {
                    Log.e("videodev", "onError");
                    // Only an error before the first successful prepare suspends the player and
                    // shows the loading and failure layouts. The retry button in onClick resumes
                    // the player from there. Errors after the first prepare are only logged.
                    if (isFirstLoad) {
                        videoView.suspend();
                        //show loading layout
                        loadingLay.setVisibility(View.VISIBLE);
                        //show loading failed  and retry layout
                        failLay.setVisibility(View.VISIBLE);
                        //dismiss buff progress bar
                        buffProgressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }

                // On completion the player rewinds to 0 and the bar shows 0. The PROGRESS loop is
                // restarted so that only one refresh is pending.
                videoView.seekTo(0);
                currentPosition = 0;
                if (mediaController != null) {
                    mediaController.setCurTime(0);
                }
                handler.removeMessages(PROGRESS);
                handler.sendEmptyMessageDelayed(PROGRESS, 1000);
            }
        });


        videoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Heights of 0 before the first layout are skipped. The first nonzero height is
                // kept and the listener is removed, so later full-screen heights never replace the
                // normal-screen height that setNormalScreen restores.
                if (videoView.getHeight() > 0) {
                    videoLayoutHeight = videoView.getHeight();
                    videoView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

        videoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sar_num, int sar_den) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(mediaPlayer, width, height, sar_num, sar_den);
                }
            }
        });

        // Both buttons go to onClick, which tells them apart by view id.
        retryBtn.setOnClickListener(this);
        lockScreenBtn.setOnClickListener(this);
    }

    @Override
    public void setVideoPath(@NonNull String videoPath) {
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void setVideoUri(@NonNull Uri videoUri) {
        videoView.setVideoURI(videoUri);
    }

    @Override
    public void play() {
        // Each transport method sets the bar's play-state icon before it calls the inner player.
        if (mediaController != null) {
            mediaController.setPlayState(true);
        }
        videoView.start();
    }

    @Override
    public void pause() {
        if (mediaController != null) {
            mediaController.setPlayState(false);
        }
        videoView.pause();
    }

    @Override
    public void suspend() {
        if (mediaController != null) {
            mediaController.setPlayState(false);
        }
        videoView.release(false);
    }

    @Override
    public void stop() {
        // Stopping is the same as pausing here; the player is not released.
        pause();
    }

    @Override
    public void resume() {
        if (mediaController != null) {
            mediaController.setPlayState(true);
        }
        videoView.resume();
    }

    @Override
    public void onPause() {
        // Meant for the host's own pause: it pauses only if the user has not already paused
        // through the bar, then shows the bar so that play is within reach.
        if (!isManualPause) {
            pause();
            if (mediaController != null && !mediaController.isShowing()) {
                mediaController.show();
                if (videoViewListener != null) {
                    videoViewListener.mediaControlVisible(true);
                }
            }
        }
    }

    @Override
    public void onPlay() {
        // Auto-resumes from the host lifecycle unless the user paused by hand, in which case
        // playback waits for the play button.
        if (!isManualPause) {
            play();
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        // The cast keeps the low 32 bits, which is enough for positions up to Integer.MAX_VALUE
        // milliseconds.
        videoView.seekTo((int) position);
    }

    @Override
    public void release() {
        // The player is released first, then pending Handler messages are dropped so no refresh
        // touches the released player, then audio focus is abandoned and the receiver
        // unregistered. The nulled fields make this a one-time call.
        videoView.release(true);
        handler.removeMessages(PROGRESS);
        handler.removeMessages(HIDE_MEDIA_CONTROL_BAR);
        handler.removeCallbacks(null);
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        mAudioManager = null;
        alertDialog = null;
        getContext().unregisterReceiver(connectionChangeReceiver);
        connectionChangeReceiver = null;
    }

    @Override
    public void setRenderViewType(@RenderViewType int renderViewType) {
        videoView.setRender(renderViewType);
    }

    @Override
    public void setMediaController(final IMediaController mediaController) {
        // The old bar is detached from its parent and its listener cleared, so it stops driving
        // this view.
        if (this.mediaController != null) {
            if (this.mediaController instanceof View && ((View) this.mediaController).getParent() instanceof ViewGroup) {
                ((ViewGroup) ((View) this.mediaController).getParent()).removeView((View) this.mediaController);
            }
            this.mediaController.setControlBarListener(null);
        }
        this.mediaController = mediaController;
        videoView.setMediaController(this.mediaController);
        if (this.mediaController != null) {
            // A bar that is a View without a parent is added full width along the bottom; bars
            // already placed in a layout keep their position.
            if (this.mediaController instanceof View && ((View) this.mediaController).getParent() == null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                addView((View) this.mediaController, layoutParams);
            }

            //设置mediaController相关的监听
            this.mediaController.setControlBarListener(new OnMediaControlBarListener() {
                @Override
                public void play() {
                    // The play button toggles by the player's state. Playing (3) pauses and sets
                    // isManualPause, which blocks onPlay, the wifi receiver and the dialog from
                    // restarting playback.
                    switch (videoView.getVideoViewPlayState()) {
                        case 3://播放中
                            pause();
                            mediaController.setPlayState(false);
                            hasShowError = false;
                            isManualPause = true;
                            if (videoViewListener != null) {
                                videoViewListener.onPlayClick(false);
                            }
                            if (isFullScreen) {
                                lockScreenBtn.setVisibility(GONE);
                            }
                            break;
                        // States 0 and 4 start playback and clear the manual flag. A hide is
                        // scheduled only if none is pending, so repeated presses do not queue
                        // extra hides.
                        case 0:
                        case 4:
                            mediaController.setPlayState(true);
                            VideoView.this.play();
                            hasShowError = false;
                            isManualPause = false;
                            if (videoViewListener != null) {
                                videoViewListener.onPlayClick(true);
                            }
                            if (!handler.hasMessages(HIDE_MEDIA_CONTROL_BAR)) {
                                handler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROL_BAR,
                                        mediaControlBarDuration);
                            }
                            break;
                        // Any other state only clears the manual flag and leaves playback alone.
                        default:
                            isManualPause = false;
                            break;
                    }
                }

                @Override
                public void seekStart() {
                    if (mediaController != null && !mediaController.isShowing()) {
                        mediaController.show();
                        if (videoViewListener != null) {
                            videoViewListener.mediaControlVisible(true);
                        }
                    }
                }

                @Override
                public void seekTo(int seekTime, boolean fromUser) {
                    // A drag by the user seeks at once, keeps the bar visible and cancels the
                    // auto-hide so the bar stays up during the drag; seekEnd schedules the hide
                    // again.
                    if (fromUser) {
                        videoView.seekTo(seekTime);
                        currentPosition = videoView.getCurrentPosition();
                        if (mediaController != null && !mediaController.isShowing()) {
                            mediaController.show();
                            if (videoViewListener != null) {
                                videoViewListener.mediaControlVisible(true);
                            }
                        }
                        handler.removeMessages(HIDE_MEDIA_CONTROL_BAR);
                    } else {
                        // Progress updates that do not come from the user hide a stale spinner
                        // once playback is running and onInfo has not reported buffering.
                        if (buffProgressBar.getVisibility() == View.VISIBLE
                                && videoView.getVideoViewPlayState() == 3 && !isBuffering) {
                            buffProgressBar.setVisibility(GONE);
                        }
                    }

                }

                @Override
                public void seekEnd() {
                    handler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROL_BAR, mediaControlBarDuration);
                }

                @Override
                public void fullScreen() {
                    switchVideoViewShowMode();
                }
            });
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        videoView.setLoop(isLoop);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        videoView.setAspectRatio(aspectRatio);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    @Override
    public void setOnVideoSizeChanged(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public void setOnVideoViewListener(OnVideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void closeFullScreen() {
        if (isFullScreen) {
            switchVideoViewShowMode();
        }
    }

    @Override
    public ImageView getFirstFrameImageView() {
        return firstFrameImg;
    }

    @Override
    public void setMediaControlBarDuration(int mediaControlBarDuration) {
        // Only hides scheduled after this call use the new delay; messages already queued keep
        // their old timing.
        this.mediaControlBarDuration = mediaControlBarDuration;
    }

    @Override
    public void enableNetWorkChangedDialogShow(boolean enableNetWorkChangedDialogShow) {
        this.enableNetWorkChangedDialogShow = enableNetWorkChangedDialogShow;
    }

    private void switchVideoViewShowMode() {
        // Only the orientation request happens here. The resize comes from onConfigurationChanged,
        // which the view gets only when the activity handles orientation changes itself instead of
        // being recreated.
        if (isFullScreen) {
            isFullScreen = false;
            if (mediaController != null) {
                mediaController.setShowState(isFullScreen);
            }
            setPortrait();
            if (videoViewListener != null) {
                videoViewListener.normalScreen();
            }
        } else {
            isFullScreen = true;
            setLandscape();
            if (mediaController != null) {
                mediaController.setShowState(isFullScreen);
            }
            if (videoViewListener != null) {
                videoViewListener.fullScreen();
            }
        }
    }

    private void setFullScreen() {
        // Requires the parent to use RelativeLayout.LayoutParams, or the cast throws; setPortrait
        // and setLandscape likewise require the context to be an Activity.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }

    private void setPortrait() {
        ((Activity) (getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscape() {
        ((Activity) (getContext())).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void setNormalScreen() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Uses the height captured by the pre-draw listener, and falls back to a ratio of screen
        // width, for example a width of 1080 px gives (int) (0.563 × 1080) = (int) 608.04 = 608
        // px.
        if (videoLayoutHeight > 0) {
            layoutParams.height = this.videoLayoutHeight;
        } else {
            layoutParams.height = (int) (0.563 * DensityUtils.getScreenWidth(getContext()));
        }

        setLayoutParams(layoutParams);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESS:
                //更新时间进度
                if (mediaController == null) {
                    break;
                }
                // Each refresh reads the position, hides the loading layout once it is positive,
                // and keeps the last positive value in currentPosition, so a reading of 0 does not
                // reset the display.
                int pos = videoView.getCurrentPosition();
                if (pos > 0) {
                    loadingLay.setVisibility(View.GONE);
                }
                //设置缓冲进度
                currentPosition = pos > 0 ? pos : currentPosition;
                // Converts the buffer percentage into a position in milliseconds, multiplying
                // before dividing: 40% of a 200000 ms video gives 40 × 200000 / 100 = 80000.
                int secondProgress = videoView.getBufferPercentage() * videoView.getDuration() / 100;

                mediaController.setSeekBarSecondaryProgress(secondProgress);

                // When the player reports no position but playback had advanced, the display keeps
                // moving 1 s per tick while at least 10 s of buffer remain ahead. Example: buffer
                // 80000 and currentPosition 30000 gives 31000, then 32000, and so on. At 70000 or
                // beyond, errorPause fires once and hasShowError stops it from repeating until
                // progress resumes.
                if (videoView.getCurrentPosition() <= 0 && currentPosition != 0) {
                    //currentPosition和上次停留点不动时，模拟播放过程走时
                    if (currentPosition < (secondProgress - 10000)) {
                        currentPosition = currentPosition + 1000;
                        hasShowError = false;
                    } else {
                        //播放出错停留住，等待用户停止动作后在刷新恢复播放
                        if (!hasShowError && secondProgress > 0) {
                            errorPause();
                            hasShowError = true;
                        }
                    }

                    oldPosition = currentPosition;
                    mediaController.setSeekBarProgress(currentPosition);
                    // A position past the duration is wrapped for the time text: a duration of
                    // 60000 and a currentPosition of 61000 shows 1000. A duration of 0 skips the
                    // wrap so no division by zero happens.
                    mediaController.setCurTime(videoView.getDuration() > 0 && currentPosition > videoView.getDuration()
                            ? currentPosition % videoView.getDuration() : currentPosition);
                } else {
                    //有播放进度时，直接显示
                    hasShowError = false;
                    oldPosition = pos;
                    mediaController.setSeekBarProgress(pos);
                    mediaController.setCurTime(videoView.getDuration() > 0 && currentPosition > videoView.getDuration()
                            ? currentPosition % videoView.getDuration() : currentPosition);
                }
                // Removing before sending keeps exactly one PROGRESS message pending, even when
                // onPrepared or onCompletion has also queued one.
                handler.removeMessages(PROGRESS);
                handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                break;
            case HIDE_MEDIA_CONTROL_BAR:
                // The hide acts only while playing, and drops any other queued hides, so several
                // ACTION_UP events collapse into one. When not playing, the bar and lock button
                // stay as they are.
                int state = videoView.getVideoViewPlayState();
                if (state == 3) {
                    handler.removeMessages(HIDE_MEDIA_CONTROL_BAR);
                    if (mediaController != null && mediaController.isShowing()) {
                        mediaController.hide();
                        if (videoViewListener != null) {
                            videoViewListener.mediaControlVisible(false);
                        }
                    }
                    lockScreenBtn.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    /**
     * Pauses through the same path as the bar, so the icon updates. Resuming is left to the
     * listener's onErrorPause.
     */
    public void errorPause() {
        pause();
        //恢复操作交由外部监听者处理
        if (videoViewListener != null) {
            videoViewListener.onErrorPause();
        }
    }

    /**
     * Callbacks to the host: play-button presses with the new state, screen-mode switches, the
     * stall pause from handleMessage, and each change of bar visibility.
     */
    public interface OnVideoViewListener {

        void onPlayClick(boolean isPlaying);

        void normalScreen();

        void fullScreen();

        void onErrorPause();

        void mediaControlVisible(boolean visible);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs before the click is handled.
        VdsAgent.onClick(this, v);
        // Resumes the player that onError suspended, then goes back to the loading state with the
        // spinner until a new info or progress event hides it.
        if (v.getId() == R.id.video_retry_btn) {
            //dismiss loading failed and retry layout
            buffProgressBar.setVisibility(View.VISIBLE);
            videoView.resume();
            loadingLay.setVisibility(View.VISIBLE);
            failLay.setVisibility(View.GONE);
        } else if (v.getId() == R.id.lock_screen_btn) {
            // Locking hides the bar only while playing. Unlocking shows the bar, switches the icon
            // and schedules a fresh hide, after first dropping any pending one so it is not cut
            // short.
            isLockScreen = !isLockScreen;
            if (isLockScreen) {
                lockScreenBtn.setImageResource(R.drawable.lib_video_view_icon_play_lockclose);
                if (mediaController != null && mediaController.isShowing()) {
                    if (videoView.getVideoViewPlayState() == 3) {
                        mediaController.hide();
                    }
                }
            } else {
                if (mediaController != null && !mediaController.isShowing()) {
                    handler.removeMessages(HIDE_MEDIA_CONTROL_BAR);
                    mediaController.show();
                    if (videoViewListener != null) {
                        videoViewListener.mediaControlVisible(true);
                    }
                }

                lockScreenBtn.setImageResource(R.drawable.lib_video_view_icon_play_lockopen);
                handler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROL_BAR, mediaControlBarDuration);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each lifted finger clears the seek-time label set by onForward or onBackward and queues
        // an auto-hide for the bar.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (centerTimeTxt.getVisibility() == VISIBLE) {
                centerTimeTxt.setVisibility(GONE);
            }
            handler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROL_BAR, mediaControlBarDuration);
        }
        detector.onTouchEvent(event);
        // Returning true claims the whole touch stream, so the detector sees the move and up
        // events it needs for scroll gestures.
        return true;
    }

    private void setVolume(int direction) {
        // FLAG_SHOW_UI makes the system show its volume panel for each step.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    private void onForward() {
        // Seeks one second ahead of the player's actual position and shows the target time in the
        // center label, formatted as mm:ss from milliseconds.
        int position = videoView.getCurrentPosition() + 1000;
        videoView.seekTo(position);
        centerTimeTxt.setText(DateUtils.formatTime("mm:ss", position));
        centerTimeTxt.setVisibility(VISIBLE);
    }

    private void onBackward() {
        int position = videoView.getCurrentPosition() - 1000;
        // Clamped at the start: a position of 600 ms gives -400, which becomes 0.
        if (position < 0) {
            position = 0;
        }
        videoView.seekTo(position);
        centerTimeTxt.setText(DateUtils.formatTime("mm:ss", position));
        centerTimeTxt.setVisibility(VISIBLE);
    }

    private void showAlertDialog() {
        // The dialog is built once, reused on later network changes, and set to null in release.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("你在非WIFI环境下，确定要播放吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int id) {
                            VdsAgent.onClick(this, dialog, id);
                            // Confirming resumes playback unless the user paused by hand.
                            if (!isManualPause) {
                                play();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int id) {
                            VdsAgent.onClick(this, dialog, id);
                            buffProgressBar.setVisibility(GONE);
                            if (!isManualPause) {
                                pause();
                            }
                        }
                    })
                    .create();
            // Cancelling with back or an outside touch goes further than the negative button: it
            // hides the spinner and suspends the player.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    buffProgressBar.setVisibility(GONE);
                    suspend();
                }
            });
        }
        // A dialog that is already showing is not shown again, so repeated broadcasts do not stack
        // it.
        if (!alertDialog.isShowing()) {//显示前判断一下
            alertDialog.show();
            //统计SDK记录弹窗显示
            boolean tracked = false;
            if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) alertDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) alertDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) alertDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) alertDialog);
            }
        }
    }

    /**
     * Runs on each connectivity broadcast: it refreshes isNetworkConnected for onInfo, then reacts
     * by network type.
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = DeviceUtils.getNetworkType(context);
            isNetworkConnected = status == -1 ? false : true;
            // Types 0 to 2 pause and warn only while enableNetWorkChangedDialogShow is true;
            // otherwise playback continues on mobile data.
            switch (status) {
                case 0:
                case 1:
                case 2:
                    //移动网络，暂停播放，弹出提示框
                    if (enableNetWorkChangedDialogShow) {
                        pause();
                        showAlertDialog();
                    }
                    break;
                case 3://wifi 直接播放
                    // On wifi the warning is dismissed and playback restarts, unless the user
                    // paused by hand or it is already playing (state 3).
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    //非手动暂停且未在播放时继续播放
                    if (!isManualPause && videoView.getVideoViewPlayState() != 3) {
                        play();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
