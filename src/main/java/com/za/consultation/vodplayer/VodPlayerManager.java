/*
 * Keeps one VodVideoView per video id in a process-wide singleton and ties those views to audio
 * focus. Creating or resuming a view requests focus. Pausing, removing or releasing a view
 * abandons focus, and losing focus pauses every view. Each pause posts a ConsultStatus event
 * tagged with playerType and the video id. As the controller listener, it relays progress and
 * position ticks to every registered FmPlayerListener, also tagged with playerType.
 */
package com.za.consultation.vodplayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.LongSparseArray;

import com.za.consultation.ZAApplication;
import com.za.consultation.event.ConsultStatus;
import com.za.consultation.fm.FmPlayerListener;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.vodplayer.controller.VodController;
import com.za.consultation.vodplayer.view.VodVideoView;
import com.talreren.base.AudioFocusManager;
import com.talreren.framework.bus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class VodPlayerManager implements AudioManager.OnAudioFocusChangeListener, VodController.ControllerListener {
    private static final String TAG = "VodPlayerManager";

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily,
     * and JVM class initialisation creates it only once.
     */
    private static class SingletonHolder {
        public static VodPlayerManager instance = new VodPlayerManager();
    }

    private List<FmPlayerListener> listeners = new ArrayList<>();

    /**
     * Sent with every pause event and every forwarded progress or tick, so a change affects only
     * later notifications.
     */
    private int playerType = 2;

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public static VodPlayerManager getInstance() {
        return SingletonHolder.instance;
    }

    private LongSparseArray<VodVideoView> videoViews = new LongSparseArray<>();

    private AudioFocusManager audioFocusHelper;

    private VodPlayerManager() {
        audioFocusHelper = new AudioFocusManager(ZAApplication.getContext());
    }

    public VodVideoView getVideoView(long id) {
        if (null == videoViews) {
            videoViews = new LongSparseArray<>();
        }
        return videoViews.get(id);
    }

    /**
     * @param context 上下文
     * @param id      视频id
     */
    public VodVideoView createVideoView(Context context, long id) {
        // Destroys and drops any view already registered under this id, so a second create for the
        // same id replaces the first.
        removeVideo(id);
        VodVideoView videoView = new VodVideoView(context.getApplicationContext());
        videoViews.put(id, videoView);
        //占用焦点
        audioFocusHelper.requestFocus(this);
        return videoView;
    }

    public void pauseAll() {
        if (null == videoViews || videoViews.size() == 0) return;

        // pauseVideo leaves the map unchanged, so the index walk stays valid. Focus is abandoned
        // and a pause event is posted once per registered view.
        for (int i = 0; i < videoViews.size(); i++) {
            pauseVideo(videoViews.keyAt(i));
        }
    }

    public void releaseAll() {
        if (null == videoViews || videoViews.size() == 0) {
            return;
        }

        // The map is cleared only after the loop, because removing entries during an index walk
        // would shift later keys past the index.
        for (int i = 0; i < videoViews.size(); i++) {
            long key = videoViews.keyAt(i);
            VodVideoView videoView = videoViews.get(key);
            if (videoView != null) {
                videoView.destroy();
            }
        }
        videoViews.clear();
        //失去焦点
        audioFocusHelper.abandonFocus(this);
    }

    public VodVideoView pauseVideo(long id) {
        if (null == videoViews) return null;
        VodVideoView videoView = videoViews.get(id);

        if (null == videoView) {
            return null;
        }
        videoView.pause();
        //失去焦点
        audioFocusHelper.abandonFocus(this);

        LogUtils.logDebug(TAG, "pauseVideoViewById ZAEvent.post(new HomeLiveEventBus(HomeLiveEventBus.STATUS_PAUSE_VIDEO)");
        // One event is posted per paused view, including each view paused by pauseAll.
        EventBusUtils.post(new ConsultStatus.Builder(playerType, id, true).setCode(2).build());
        return videoView;
    }

    public VodVideoView resumeVideo(long id) {
        if (null == videoViews) return null;
        VodVideoView videoView = videoViews.get(id);

        if (null == videoView) return null;

        // A view that is already playing is returned untouched, so repeated calls do not request
        // focus again.
        if (!videoView.isPlaying()) {
            //占用焦点
            audioFocusHelper.requestFocus(this);
            videoView.resume();
        }

        return videoView;
    }

    public VodVideoView removeVideo(long id) {
        if (null == videoViews) return null;
        VodVideoView videoView = videoViews.get(id);
        if (null == videoView) return null;

        // The view is removed from the map before it is destroyed, so isVideoActive reports it
        // gone at once. Returns the destroyed view, or null for an unknown id.
        videoViews.remove(id);
        videoView.destroy();
        //失去焦点
        audioFocusHelper.abandonFocus(this);

        return videoView;
    }

    /**
     * The room's playback ends with the room.
     */
    public void onLeaveRoom(long id) {
        removeVideo(id);
    }

    public boolean hasVideoViews() {
        return null != videoViews && videoViews.size() != 0;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only loss and transient loss pause every view. Regaining focus resumes nothing, and
        // other changes, such as a duck request, fall to default and leave playback as it is.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: //获取焦点
                break;
            case AudioManager.AUDIOFOCUS_LOSS: //失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点
                pauseAll();
                break;
            default:
                break;
        }
    }

    /**
     * 该视频是否存活
     *
     * @param liveId 视频id
     */
    public boolean isVideoActive(long liveId) {
        // Paused views still count as active. Only views dropped by removeVideo, onLeaveRoom or
        // releaseAll count as inactive.
        return hasVideoViews() && videoViews.get(liveId) != null;
    }

    @Override
    public void onControlsToggled(boolean visible) {

    }


    /**
     * Duplicates are not filtered, so a listener added twice gets each callback twice.
     */
    public void addListener(FmPlayerListener listener) {
        if(listeners != null){
            listeners.add(listener);
        }
    }

    public void removeListener(FmPlayerListener listener) {
        if(listeners != null){
            listeners.remove(listener);
        }
    }

    @Override
    public void onPlayProgress(int playState, int fmMode, long currentPosition, long duration) {
        // playState and fmMode are not passed on. Listeners get playerType with the position and
        // duration.
        if (listeners != null && !listeners.isEmpty()) {
            for (FmPlayerListener listener : listeners) {
                listener.onProgress(playerType, currentPosition, duration);
            }
        }
    }

    //播放进度更新
    @Override
    public void onPositionChanged(Long position) {
        for (FmPlayerListener listener : listeners) {
            listener.onTick(playerType, position.longValue());
        }
    }

}
