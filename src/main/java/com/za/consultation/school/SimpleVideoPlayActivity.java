/*
 * Plays one video whose URL and source tag reach the activity as fields filled from the launch
 * intent. initParams runs Router.inject and gets the view model, and initData reads the fields it
 * fills, so initParams must run first. initData reports the source, builds cached player options,
 * and closes the screen with a toast on an empty URL. Otherwise setupPlayer links the controller
 * and the video view, and loadVideo sets the URL and may auto-start. Views come through a lazily
 * filled id-to-view map, and onDestroy releases the player.
 */
package com.za.consultation.school;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.controller.SimpleVideoController;
import com.za.consultation.vodplayer.view.LongVideoView;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.NetworkUtils;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.router.Router;

import java.util.HashMap;

/**
 * Description : 视频播放
 */
public final class SimpleVideoPlayActivity extends BaseActivity implements SimpleVideoController.PlayerStateListener {
    /**
     * initData treats null and empty alike through TextUtils.isEmpty, so either one ends the
     * screen.
     */
    public String videoUrl = "";
    public String source = "";
    private PlayerOptions playerConfig;
    private InteractiveViewModel viewModel;

    /**
     * Maps a view id, autoboxed to an Integer key, to the View found for it, and is built on first
     * use by getCachedView.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.simple_video_play_activity;
    }

    /**
     * Calls findViewById only on the first request for an id and returns the stored View
     * afterwards. A null result is stored as well, but the next get sees null again and retries
     * the search.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View rootView = (View) this.viewCache.get(resId);
        if (rootView == null) {
            rootView = findViewById(resId);
            this.viewCache.put(resId, rootView);
        }
        return rootView;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }

    @Override
    public void initImmersionBar() {
        // Requests dark status-bar text and fitsSystemWindows so the layout is padded below the
        // status bar.
        immersionBar = ImmersionBar.with((Activity) this);
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    /**
     * Repeats initImmersionBar's settings exactly, so a change to one should be copied to the
     * other.
     */
    public void resetImmersionBar() {
        immersionBar = ImmersionBar.with((Activity) this);
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    @Override
    public void initParams() {
        // Fills videoUrl and source, which initData reads.
        Router.inject(this);
        // The InteractiveViewModel is scoped to this activity, so repeated lookups within it
        // return the same instance.
        viewModel = ViewModelProviders.of(this).get(InteractiveViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a layout without video_view, and release frees the player when the
        // screen closes.
        LongVideoView videoView = (LongVideoView) getCachedView(R.id.video_view);
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void initData() {
        // The report runs before the URL check, so a launch with an empty URL is still reported.
        StatisticsReporter.reportSimpleVideoPlay(source);

        // The options must exist before setupPlayer, which passes them to the video view.
        playerConfig = new PlayerOptions.Builder()
                .withPlayer(new TalrerenPlayer(getContext()))
                .withCache()
                .build();
        // A null or empty URL shows a toast and finishes, and the return skips setup, loading and
        // the play-count increment.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast(R.string.video_url_error);
            finish();
            return;
        }
        setupPlayer();
        loadVideo(videoUrl);
        // The play count goes up even when loadVideo did not start playback, such as an uncached
        // video off Wi-Fi.
        if (viewModel != null) {
            viewModel.incrementVideoPlayNum();
        }
    }

    /**
     * Each step fetches its view from the cache again. The controller gets the window and this
     * listener, then the video view gets the controller, scale and config, and initPlayer runs
     * last.
     */
    private void setupPlayer() {
        SimpleVideoController videoController = (SimpleVideoController) getCachedView(R.id.simpleVideoController);
        if (videoController != null) {
            videoController.setWindow(getWindow());
        }

        SimpleVideoController videoController1 = (SimpleVideoController) getCachedView(R.id.simpleVideoController);
        if (videoController1 != null) {
            videoController1.setLisener(this);
        }

        LongVideoView videoView3 = (LongVideoView) getCachedView(R.id.video_view);
        if (videoView3 != null) {
            videoView3.setVideoController((SimpleVideoController) getCachedView(R.id.simpleVideoController), false);
        }

        LongVideoView videoView1 = (LongVideoView) getCachedView(R.id.video_view);
        if (videoView1 != null) {
            videoView1.setVideoListener((SimpleVideoController) getCachedView(R.id.simpleVideoController));
        }
        LongVideoView videoView = (LongVideoView) getCachedView(R.id.video_view);
        if (videoView != null) {
            videoView.setScreenScale(1);
        }
        LongVideoView videoView2 = (LongVideoView) getCachedView(R.id.video_view);
        if (videoView2 != null) {
            videoView2.setPlayerConfig(playerConfig);
        }
        LongVideoView videoView4 = (LongVideoView) getCachedView(R.id.video_view);
        if (videoView4 != null) {
            videoView4.initPlayer();
        }
    }

    // 已缓存的视频直接播放，否则仅在网络条件满足时自动播放
    private void loadVideo(String videoUrl) {
        if ((LongVideoView) getCachedView(R.id.video_view) != null) {
            ((LongVideoView) getCachedView(R.id.video_view)).setUrl(videoUrl);
            if (PlayerCacheManager.getInstance(ZAApplication.getAppContext()).isCached(videoUrl)){
                ((LongVideoView) getCachedView(R.id.video_view)).start();
            } else {
                // On any connection other than Wi-Fi, an uncached video gets its URL but is not
                // started.
                if (NetworkUtils.isWifiConnected(ZAApplication.getAppContext())) {
                    ((LongVideoView) getCachedView(R.id.video_view)).start();
                }
            }
        }
    }

    /**
     * Each player-state callback from the controller is accepted and ignored here.
     */
    @Override
    public void onProgressUpdate(long current, long total) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void initListener() {
    }

    public void onComplete() {
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onEnterFullScreen() {
    }

    @Override
    public void onExitFullScreen() {
    }
}
