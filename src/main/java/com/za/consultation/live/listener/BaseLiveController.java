/*
 * Shared base for live controllers, holding the engine, worker thread, room data and listeners.
 * The expected call order is setLiveRoom, then createEngine, then setupEventHandler and
 * configEngine. Most methods read liveRoom.profile or workerThread without a null check, so they
 * need that order. The channel, audio and mute methods return quietly while no worker thread
 * exists, but setAudioVolumeInterval and setPreview do not. Subclasses supply the engine type
 * through getLiveType, register their own event handler in setupEventHandler, and implement
 * setRole and setLiveLayout from LiveControl.
 */
package com.za.consultation.live.listener;

import android.content.Context;
import android.view.SurfaceView;

import com.za.consultation.live.engine.EngineManager;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.widget.TickListener;
import com.talreren.applog.LoggerFactory;

import io.agora.common.Constant;
import io.agora.openlive.model.WorkerThread;
import io.agora.propeller.preprocessing.VideoPreProcessing;

public abstract class BaseLiveController<TLiveLayout extends TickListener> implements LiveControl {
    private static final String TAG = "b";

    protected Context context;
    protected WorkerThread workerThread;
    protected EngineManager engine;

    protected SurfaceView localSurface;
    /**
     * True while a local preview is running. setPreview uses it to start or stop the preview only
     * on a real change.
     */
    protected boolean previewing;

    protected LiveEventListener eventListener;

    protected TLiveLayout liveLayout;
    public final VideoPreProcessing videoPreProcessing = new VideoPreProcessing();

    protected LiveStreamStats liveRoom;

    public BaseLiveController(Context context) {
        this.context = context;
    }

    protected LiveEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Host means client role 1 and the user being the anchor. isSelfInChannel checks only the
     * anchor match.
     */
    public boolean isHost() {
        return liveRoom != null && liveRoom.profile.clientRole == 1 &&
                liveRoom.profile.anchorId == liveRoom.profile.userId;
    }

    public boolean isSelfInChannel() {
        return liveRoom != null &&
                liveRoom.profile.anchorId == liveRoom.profile.userId;
    }

    /**
     * Reads appId from liveRoom, so setLiveRoom must come first. The worker thread is taken from
     * the started engine, and later calls depend on it.
     */
    public void createEngine() {
        engine = EngineManager.getInstance(context, liveRoom.profile.appId, getLiveType());
        engine.startEngine();
        workerThread = engine.getWorkerThread();
        LoggerFactory.create("live").info("createEngine -----------------------");
    }

    /**
     * The video path turns on audio and video and configures the engine with the profile's size,
     * frame rate, bitrate and role. For role 1 (a broadcaster, per isBroadcasterRole) it starts
     * pre-processing; any other role instead sets the static Constant beauty and camera flags. The
     * audio-only path stops pre-processing, disables video and applies pure-voice settings. When
     * joinChannelNow is true, joining uses the engine config's uid, not the profile's userId.
     */
    public void configEngine(boolean enableVideo, boolean joinChannelNow) {
        LoggerFactory.create("live").info("configEngine ----------------------- enableVideo =" + enableVideo);
        if (enableVideo) {
            workerThread.getmLiveEngine().isFUCapture(false);
            workerThread.getmLiveEngine().enableAudio();
            workerThread.getmLiveEngine().enableVideo();
            LoggerFactory.create("live").info(TAG + "enableCustomVideoProfile" + liveRoom.stats.width + "|" +
                    liveRoom.stats.height + "|" + liveRoom.stats.frameRate + "|" + liveRoom.stats.bitrate);
            workerThread.configEngineEx(liveRoom.profile.clientRole, liveRoom.profile.videoWidth, liveRoom.profile.videoHeight,
                    liveRoom.profile.videoFrameRate, liveRoom.profile.videoBitrate, liveRoom.profile.channelKey);

            if (liveRoom.profile.clientRole != 1) {
                Constant.isOpenBeauty = true;
                Constant.cameraType = 1;
            } else {
                workerThread.getmLiveEngine().StartPreProcess();
            }
        } else {
            workerThread.getmLiveEngine().StopPreProcess();
            workerThread.getmLiveEngine().enableAudio();
            workerThread.getmLiveEngine().disableVideo();
            LoggerFactory.create("live").info(TAG + "videoSetting Role:" + liveRoom.profile.clientRole + "voice-live");
            configHighQualityAudio(liveRoom.profile.clientRole, liveRoom.profile.channelKey);
        }
        if (joinChannelNow) {
            workerThread.joinChannel(liveRoom.profile.channelName, liveRoom.profile.token, workerThread.getEngineConfig().mUid);
        }
    }

    /**
     * Unlike configEngine, this joins with the profile's userId narrowed to int.
     */
    public void joinChannel() {
        LoggerFactory.create("live").info("joinChannel -----------------------");
        if (workerThread == null) {
            return;
        }
        workerThread.joinChannel(liveRoom.profile.channelName, liveRoom.profile.token, (int) liveRoom.profile.userId);
    }

    public void leaveChannel() {
        LoggerFactory.create("live").info("leaveChannel -----------------------");
        if (workerThread == null) {
            return;
        }
        workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
    }

    public void disableAudio() {
        LoggerFactory.create("live").info("disableAudio -----------------------");
        if (workerThread == null) {
            return;
        }
        workerThread.getmLiveEngine().disableAudio();
    }

    public void enableAudio() {
        LoggerFactory.create("live").info("enableAudio -----------------------");
        if (workerThread == null) {
            return;
        }
        workerThread.getmLiveEngine().enableAudio();
    }

    /**
     * The profile's channel key and the given role go to the worker thread's pure-voice
     * configuration together with the fixed arguments 0 and 5.
     */
    protected void configHighQualityAudio(int role, String channelKey) {
        LoggerFactory.create("live").info("configHightQualityAudio ----------------------- role =" + role);
        if (workerThread == null) {
            return;
        }
        workerThread.configEngineOfPureVoice(role, 0, 5, channelKey);
    }

    /**
     * Has no worker-thread guard, so it must be called after createEngine. It turns on the
     * engine's volume reports, which AgoraLiveController handles in onAudioVolumeIndication.
     */
    public void setAudioVolumeInterval(int interval, int smooth) {
        LoggerFactory.create("live").info("interval ----------------------- interval =" + interval);
        workerThread.getmLiveEngine().enableAudioVolumeIndication(interval, smooth);
    }

    protected boolean isBroadcaster() {
        return isBroadcasterRole(workerThread.getEngineConfig().mClientRole);
    }

    protected boolean isBroadcasterRole(int clientRole) {
        return clientRole == 1;
    }

    abstract protected int getLiveType();

    public abstract void setupEventHandler();

    /**
     * Only transitions do work. Repeated enable or disable calls are ignored, and stopping passes
     * a null surface.
     */
    public void setPreview(boolean enable) {
        if (enable && !previewing) {
            previewing = true;
            workerThread.preview(true, localSurface, (int) liveRoom.profile.userId);
        } else if (!enable && previewing) {
            previewing = false;
            workerThread.preview(false, null, (int) liveRoom.profile.userId);
        }
    }

    public void setLiveRoom(LiveStreamStats liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void updateLiveStatus(int liveStatus) {
        liveRoom.profile.liveStatus = liveStatus;
    }

    public void setEventListener(LiveEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void release() {

    }

    public void muteLocalAudio(boolean mute) {
        if (workerThread == null) {
            return;
        }
        workerThread.getmLiveEngine().muteLocalAudioStream(mute);
    }

    /**
     * Turns blur pre-processing with a fixed radius on or off.
     */
    public void setBlurEnabled(boolean enable) {
        videoPreProcessing.setBlurRadius(35);
        videoPreProcessing.enablePreProcessing(enable);
    }

}
