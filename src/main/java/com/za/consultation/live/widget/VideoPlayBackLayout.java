/*
 * A playback panel for a finished live room. It shows a preview card with a playback button, and
 * builds a video player when that button is tapped. setPlaybackInfo supplies the URL, window and
 * room id that the tap later uses. The tap runs through an ActionChain with a LoginGuard
 * precondition. It then hides the preview and either creates the player through initPlayer,
 * bindControllers and loadUrl, or replays the existing one. The class is registered as the
 * controller's state listener, so full-screen changes resize it inside its ConstraintLayout
 * parent, progress updates feed currentDuration, and errors restore the preview.
 */
package com.za.consultation.live.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.controller.SimpleVideoController;
import com.za.consultation.vodplayer.view.LongVideoView;
import com.talreren.base.ActivityManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.statistics.event.ExpReporter;
import com.talreren.widget.DrawableCenterTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * Desc: video play back view
 */
public final class VideoPlayBackLayout extends FrameLayout implements SimpleVideoController.PlayerStateListener {
    /**
     * Starts empty, so a tap before setPlaybackInfo reaches initPlayer with an empty URL and
     * returns without binding or loading.
     */
    private String videoUrl = "";
    private Window window;
    /**
     * Set only by onPlayPause.
     */
    private boolean playbackStarted;
    /**
     * Set true by onPlayError and cleared after every playback tap; when true, the next tap
     * replays the existing video view instead of building a new player.
     */
    private boolean prepared;
    private long roomId;
    /**
     * Furthest position reported so far; it only grows, so seeking back does not lower it.
     */
    private long currentDuration;
    private PlayerOptions playerConfig;
    private PlaybackListener playbackListener;

    private HashMap viewCache;

    public final long getCurrentDuration() {
        return currentDuration;
    }

    public final boolean isPlaybackStarted() {
        return playbackStarted;
    }


    @Override
    public void onEnterFullScreen() {
        // Full screen fills the parent, pinned to its top, left and bottom; the parent must be a
        // ConstraintLayout for these params to apply.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topToTop = com.za.consultation.live.R.id.parent;
        params.leftToLeft = com.za.consultation.live.R.id.parent;
        params.bottomToBottom = com.za.consultation.live.R.id.parent;
        setLayoutParams(params);
    }


    @Override
    public void onExitFullScreen() {
        // Back to the embedded size: full width, 188 dp tall, placed under the tab layout, after
        // which the listener is told the panel is shown again.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(188f));
        params.leftToLeft = com.za.consultation.live.R.id.parent;
        params.topToBottom = R.id.tab_layout;
        setLayoutParams(params);
        PlaybackListener listener = playbackListener;
        if (listener != null) {
            listener.onShow();
        }
    }


    @Override
    public void onBackPressed() {
        PlaybackListener listener = playbackListener;
        if (listener != null) {
            // The back press is not handled here beyond forwarding onHide to the listener.
            listener.onHide();
        }
    }


    @Override
    public void onPlay() {
    }


    @Override
    public void onPlayError() {
        // An error brings the preview card back so the user can tap again, and setting prepared
        // routes that tap to replay.
        ConstraintLayout previewView = (ConstraintLayout) findCachedView(R.id.playback_pre_view);
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
        }
        prepared = true;
    }


    @Override
    public void onProgressUpdate(long currentPosition, long duration) {
        // For example, reports of 5000, 12000 and then 8000 after a seek back leave
        // currentDuration at 12000.
        if (currentPosition > currentDuration) {
            currentDuration = currentPosition;
        }
    }


    @Override
    public void onPlayPause() {
        playbackStarted = true;
    }


    @Override
    public void onRetryClicked() {
    }


    @Override
    public void onPrepared() {
    }

    public VideoPlayBackLayout(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_play_back_view, this, true);
        // Gives tv_tag a translucent filled background with 3 dp corners, and the playback title a
        // 1 dp white outline with 20 dp corners.
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_33000000))
                .radius(DensityUtils.dpToPx(3f)).asBackground((DrawableCenterTextView) findCachedView(R.id.tv_tag));
        UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dpToPx(1f)).colorStroke(ResourceUtils.getColor(R.color.color_white))
                .radius(DensityUtils.dpToPx(20f)).asBackground((DrawableCenterTextView) findCachedView(R.id.tv_play_back_title));
        DrawableCenterTextView tvPlayTitle = (DrawableCenterTextView) findCachedView(R.id.tv_play_back_title);
        if (tvPlayTitle != null) {
            // The callback casts its argument to the clicked View and forwards it to
            // onPlaybackClick, returning Unit as Kotlin's Function1 requires.
            ViewClickKt.clickWithTrigger(tvPlayTitle, new Function1() {
                @Override
                public Object invoke(Object o) {
                    onPlaybackClick((View) o);
                    return Unit.INSTANCE;
                }

                public final void onPlaybackClick(View it) {
                    // The work is wrapped in an Action on the shared chain; the chain then gets a
                    // LoginGuard precondition built from the top activity, and runNext is called.
                    ActionChain actionChain = ActionChain.InterceptorChainHolder.getInstance()
                            .addAction(new Action() {
                                @Override
                                public void call() {
                                    // Reports a playback-button event tagged with the room id as
                                    // text.
                                    ExpReporter.create().setExpParams2("app_livevideo_detail_playback_btn")
                                            .setExpParams4(String.valueOf(roomId))
                                            .buildBean();

                                    // Hiding the preview first lets the video view beneath it show
                                    // through whichever branch runs.
                                    ConstraintLayout previewView = (ConstraintLayout) findCachedView(R.id.playback_pre_view);
                                    if (previewView != null) {
                                        previewView.setVisibility(View.GONE);
                                    }

                                    // After an error the existing view is replayed; otherwise a
                                    // fresh player configuration is built and the URL loaded.
                                    if (prepared) {
                                        LongVideoView videoView = (LongVideoView) findCachedView(R.id.video_view);
                                        if (videoView != null) {
                                            videoView.replay();
                                        }

                                    } else {
                                        initPlayer(videoUrl, window);
                                    }
                                    // Reset on both branches, so only a later onPlayError can send
                                    // the next tap to replay.
                                    prepared = false;
                                }
                            });

                    Activity activity = ActivityManager.getInstance().getTopActivity();
                    actionChain.addPrecondition(new LoginGuard(activity, "videolive"))
                            .runNext();

                }
            });
        }

    }

    public final void setPlaybackInfo(String videoURL, Window window,
                                      boolean allow, boolean show, long roomId) {
        // Stored for the playback tap; nothing is loaded here.
        this.videoUrl = videoURL;
        this.window = window;
        this.roomId = roomId;
        // allow picks which room-state text is shown, and show separately decides whether that
        // label is visible or removed with GONE.
        if (allow) {
            TextView tvRoomState = (TextView) findCachedView(R.id.tv_room_state);
            if (tvRoomState != null) {
                tvRoomState.setText(ResourceUtils.getString(R.string.video_allow_mic_room));
            }
        } else {
            TextView tvRoomState = (TextView) findCachedView(R.id.tv_room_state);
            if (tvRoomState != null) {
                tvRoomState.setText(ResourceUtils.getString(R.string.video_not_allow_mic_room));
            }
        }

        if (show) {
            TextView tvRoomState = (TextView) findCachedView(R.id.tv_room_state);
            if (tvRoomState != null) {
                tvRoomState.setVisibility(View.VISIBLE);
            }
        } else {
            TextView tvRoomState = (TextView) findCachedView(R.id.tv_room_state);
            if (tvRoomState != null) {
                tvRoomState.setVisibility(View.GONE);
            }
        }
    }

    // 创建播放器
    private void initPlayer(String videoUrl, Window window) {
        // A new configuration with the player and caching is built on every call, even when the
        // URL check below returns early.
        playerConfig = new PlayerOptions.Builder()
                .withPlayer(new TalrerenPlayer(getContext()))
                .withCache()
                .build();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Controllers must be bound first, because bindControllers hands playerConfig to the video
        // view and calls setup before loadUrl sets the URL and starts.
        bindControllers(window);
        loadUrl(videoUrl);
    }

    private void bindControllers(Window window) {

        // The controller gets the window, this class as its state listener so the callbacks above
        // fire, and has its full-screen and back buttons hidden.
        SimpleVideoController simpleVideoController = (SimpleVideoController) findCachedView(R.id.simpleVideoController);
        if (simpleVideoController != null) {
            SimpleVideoController simpleVideoController2 = simpleVideoController;
            simpleVideoController2.setWindow(window);
        }

        SimpleVideoController simpleVideoController2 = (SimpleVideoController) findCachedView(R.id.simpleVideoController);
        if (simpleVideoController2 != null) {
            SimpleVideoController simpleVideoController3 = simpleVideoController2;
            simpleVideoController3.setLisener(this);
        }

        SimpleVideoController simpleVideoController3 = (SimpleVideoController) findCachedView(R.id.simpleVideoController);
        if (simpleVideoController3 != null) {
            SimpleVideoController simpleVideoController4 = simpleVideoController3;
            simpleVideoController4.hideFullScreenButton();
        }
        SimpleVideoController simpleVideoController5 = (SimpleVideoController) findCachedView(R.id.simpleVideoController);
        if (simpleVideoController5 != null) {
            SimpleVideoController simpleVideoController6 = simpleVideoController5;
            simpleVideoController6.hideBackButton();
        }


        // The same controller becomes the video view's controller and its listener; the view then
        // gets screen scale 1, the configuration just built, and setup.
        LongVideoView videoView = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView != null) {
            LongVideoView longVideoView = videoView;
            longVideoView.setVideoController((SimpleVideoController) findCachedView(R.id.simpleVideoController), false);
        }
        LongVideoView videoView2 = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView2 != null) {
            LongVideoView longVideoView2 = videoView2;
            longVideoView2.setVideoListener((SimpleVideoController) findCachedView(R.id.simpleVideoController));
        }
        LongVideoView videoView3 = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView3 != null) {
            LongVideoView longVideoView3 = videoView3;
            longVideoView3.setScreenScale(1);
        }
        LongVideoView videoView4 = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView4 != null) {
            LongVideoView longVideoView4 = videoView4;
            longVideoView4.setPlayerConfig(playerConfig);
        }
        LongVideoView videoView5 = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView5 != null) {
            LongVideoView longVideoView5 = videoView5;
            longVideoView5.setup();
        }

    }

    private void loadUrl(String videoUrl) {
        // Without the video view nothing is set or started.
        LongVideoView videoView = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView != null) {
            LongVideoView videoView2= videoView;
            videoView2.setUrl(videoUrl);
        } else {
            return;
        }

        // A cached URL starts at once. An uncached one starts only when the network is available;
        // otherwise the URL stays set and nothing plays.
        if (PlayerCacheManager.getInstance(ZAApplication.getContext()).isCached(videoUrl)) {
            LongVideoView videoView3 = (LongVideoView) findCachedView(R.id.video_view);
            if (videoView3 != null) {
                LongVideoView videoView4 = videoView3;
                videoView4.start();
            }
        } else if (NetworkUtils.isNetworkAvailable(ZAApplication.getContext())) {
            LongVideoView videoView2 = (LongVideoView) findCachedView(R.id.video_view);
            if (videoView2 != null) {
                LongVideoView videoView3 = videoView2;
                videoView3.start();
            }

        }

    }

    public final void setVideoPlayBackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * Releases the video view's player; the view is looked up through the cache, so this works
     * whether or not playback ever started.
     */
    public final void releaseVideo() {
        LongVideoView videoView = (LongVideoView) findCachedView(R.id.video_view);
        if (videoView != null) {
            LongVideoView videoView2 = videoView;
            videoView2.release();
        }
    }

    /**
     * Pause and resume go through the controller rather than the video view directly.
     */
    public final void pauseController() {
        SimpleVideoController simpleVideoController = (SimpleVideoController) findCachedView(R.id.simpleVideoController);
        if (simpleVideoController != null) {
            SimpleVideoController simpleVideoController2 = simpleVideoController;
            simpleVideoController2.pausePlayback();
        }
    }

    public final void resumeController() {
        SimpleVideoController simpleVideoController = (SimpleVideoController) findCachedView(R.id.simpleVideoController);
        if (simpleVideoController != null) {
            SimpleVideoController simpleVideoController2 = simpleVideoController;
            simpleVideoController2.startPlayback();
        }
    }

    /**
     * Same memoizing lookup as in the loading view; ids whose lookup returned null are looked up
     * again on each call.
     */
    public View findCachedView(int num) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(num);
        if (view == null) {
            view = findViewById(num);
            viewCache.put(num, view);
        }
        return view;
    }

    /**
     * onShow follows onExitFullScreen; onHide follows onBackPressed.
     */
    public interface PlaybackListener {
        void onShow();

        void onHide();
    }
}
