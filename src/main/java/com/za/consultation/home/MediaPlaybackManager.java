/*
 * Keeps the one media item the app treats as current and routes pause, play and stop to a player
 * pool chosen by its type. Type one goes to AudioFocusManager, type three to VodViewCache, type
 * four to VideoViewPool, and any other type to VodPlayerManager. Every player call is keyed by the
 * item's duration field, which getCurrentMediaRoomId also returns. playState is a separate flag:
 * setCurrentMedia seeds it from the item's code, and pause, play and stop overwrite it. The
 * isXxxPlaying checks ignore playState and instead ask the pools whether they hold anything.
 */
package com.za.consultation.home;

import com.za.consultation.Navigator;
import com.za.consultation.ZAApplication;
import com.za.consultation.event.ConsultStatus;
import com.za.consultation.event.PlayStateChangeEvent;
import com.za.consultation.fm.VideoViewPool;
import com.za.consultation.fm.VodViewCache;
import com.za.consultation.framework.push.PushNotifier;
import com.za.consultation.live.listener.AudioFocusManager;
import com.za.consultation.vodplayer.VodPlayerManager;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.statistics.event.ExpReporter;

/**
 * 媒体播放管理器
 */
public class MediaPlaybackManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile MediaPlaybackManager instance;
    /**
     * Holds one of the HomeManager PLAY_STATUS constants. It starts as stopped, so isStopped is
     * true before any media is set.
     */
    private int playState = HomeManager.PLAY_STATUS_STOP_PLAY;
    /**
     * Null means no media. The accessors then return fallbacks: a null url, type -1, and 0 for
     * both ids.
     */
    private ConsultStatus currentMedia;

    public static MediaPlaybackManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (MediaPlaybackManager.class) {
                if (instance == null) {
                    instance = new MediaPlaybackManager();
                }
            }
        }
        return instance;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Stops playback, then clears state. The posted PlayStateChangeEvent makes the live list redraw.
     */
    public void release() {
        stop();
        playState = HomeManager.PLAY_STATUS_STOP_PLAY;
        currentMedia = null;

        //清空数据
        EventBusUtils.post(new PlayStateChangeEvent());
    }

    public String getCurrentUrl() {
        return currentMedia != null ? currentMedia.label : null;
    }

    public boolean isFmMedia() {
        return currentMedia != null && currentMedia.isTypeThree();
    }

    public boolean isAudioMedia() {
        return currentMedia != null && currentMedia.isTypeFour();
    }

    public int getMediaType() {
        return currentMedia != null ? currentMedia.type : -1;
    }

    public boolean isLiveMedia() {
        return getMediaType() == 1;
    }

    public void pause() {
        // The state is written before the null check, so isPlaying and isStopped reflect a pause
        // even when no item is current.
        playState = HomeManager.PLAY_STATUS_PAUSE_PLAY;

        if (currentMedia == null) {
            return;
        }

        if (currentMedia.isTypeOne()) {
            AudioFocusManager.getInstance().stopController(currentMedia.duration);
        } else if (currentMedia.isTypeThree()) {
            VodViewCache.Companion.getInstance().pauseView(currentMedia.duration);
        } else if (currentMedia.isTypeFour()) {
            VideoViewPool.Companion.getInstance().getAndPause(currentMedia.duration);
        } else {
            // Any type that is not one, three or four is treated as video on demand here.
            VodPlayerManager.getInstance().pauseVideo(currentMedia.duration);
        }
    }

    public void play() {
        playState = HomeManager.PLAY_STATUS_NOW_PLAYING;

        if (currentMedia == null) {
            return;
        }

        if (currentMedia.isTypeOne()) {
            AudioFocusManager.getInstance().resumeController(currentMedia.duration);
        } else if (currentMedia.isTypeThree()) {
            VodViewCache.Companion.getInstance().playView(currentMedia.duration);
        } else if (currentMedia.isTypeFour()) {
            VideoViewPool.Companion.getInstance().getAndPlay(currentMedia.duration);
        } else {
            VodPlayerManager.getInstance().resumeVideo(currentMedia.duration);
        }
    }

    public void stop() {
        playState = HomeManager.PLAY_STATUS_STOP_PLAY;

        // With no current item, stop falls back to whichever pool still holds players and empties
        // it completely. Live is tested first, so at most one group is released per call.
        if (currentMedia == null) {
            if (isLivePlaying()) {
                AudioFocusManager.getInstance().releaseAll();
                VodPlayerManager.getInstance().releaseAll();
            } else if (isFmPlaying()) {
                VodViewCache.Companion.getInstance().releaseAll();
            } else if (isAudioPlaying()) {
                VideoViewPool.Companion.getInstance().releaseAll();
            }
            return;
        }

        // Each test also passes when its pool is non-empty, so order decides the branch. If the
        // live pools hold anything, this branch runs even for a type three or four item, and that
        // item's duration is used as the key.
        if (currentMedia.isTypeOne() || isLivePlaying()) {
            AudioFocusManager.getInstance().releaseController(currentMedia.duration);
            VodPlayerManager.getInstance().removeVideo(currentMedia.duration);
        } else if (currentMedia.isTypeThree() || isFmPlaying()) {
            VodViewCache.Companion.getInstance().releaseView(currentMedia.duration);
        } else if (currentMedia.isTypeFour() || isAudioPlaying()) {
            VideoViewPool.Companion.getInstance().removePlayer(currentMedia.duration);
        } else {
            // Only this fallback branch cancels the replay notification.
            PushNotifier.getInstance().cancelReplayNotification(ZAApplication.getContext());
            VodPlayerManager.getInstance().removeVideo(currentMedia.duration);
        }
    }

    public void onMoreClick() {
        if (currentMedia != null && !isStopped()) {
            Navigator.openMoreList("shouye_live_more");
        } else {
            Navigator.openMoreList("shouye_live_more");
        }
    }

    public boolean isCurrentMedia(long id) {
        // FM and audio items are matched by pool membership. For other types, the live pools are
        // asked while they hold anything; otherwise the id is compared with the duration field.
        // Example: a type one item with duration 42 and empty live pools gives isCurrentMedia(42)
        // true.
        if (isFmMedia()) {
            return VodViewCache.Companion.getInstance().hasView(id);
        } else if (isAudioMedia()) {
            return VideoViewPool.Companion.getInstance().containsPlayer(id);
        } else {
            return isLivePlaying()
                    ? AudioFocusManager.getInstance().hasController(id) || VodPlayerManager.getInstance().isVideoActive(id)
                    : currentMedia != null && currentMedia.duration == id;
        }
    }

    public void setCurrentMedia(ConsultStatus media) {
        currentMedia = media;
        if (currentMedia != null) {
            // playState is taken from the item's code, so setting an item can mark it playing or
            // paused without calling play. Passing null clears the item but leaves playState
            // unchanged.
            setPlayState(currentMedia.code);
        }
    }

    public ConsultStatus getCurrentMedia() {
        return currentMedia;
    }

    public Long getCurrentMediaId() {
        // Returns a boxed 0 when no item is current.
        return currentMedia != null ? currentMedia.id : 0L;
    }

    public long getCurrentMediaRoomId() {
        return currentMedia != null ? currentMedia.duration : 0L;
    }

    public boolean isPlaying() {
        return playState == HomeManager.PLAY_STATUS_NOW_PLAYING;
    }

    public boolean isStopped() {
        return playState == HomeManager.PLAY_STATUS_STOP_PLAY;
    }

    public boolean isLivePlaying() {
        // True when either live pool holds anything, whatever playState says.
        return AudioFocusManager.getInstance().hasControllers()
                || VodPlayerManager.getInstance().hasVideoViews();
    }

    public boolean isFmPlaying() {
        return VodViewCache.Companion.getInstance().hasViews();
    }

    public boolean isAudioPlaying() {
        return VideoViewPool.Companion.getInstance().hasPlayers();
    }

    public boolean isMediaPlaying() {
        return isFmPlaying() || isAudioPlaying();
    }

    public void reportReplayEnter() {
        ExpReporter.create().setExpParams2("replay_index_enter").buildBean();
    }
}
