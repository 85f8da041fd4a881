/*
 * Base for controllers that drive an Agora live session through RtcWorker and its WorkerThread.
 * Callers set LiveParams first, then call createEngine. After that come configEngine, the
 * subclass's setEngineEventHandler and joinChannel, and leaveChannel ends the session. mParams,
 * rtcWorker and workerThread are shared with subclasses, and errors go to the optional
 * BaseVideoViewListener.
 */
package com.za.consultation.live.listener;

import android.content.Context;

import com.za.consultation.live.entity.LiveParams;
import com.za.consultation.utils.ZAUtils;
import com.talreren.log.LogUtils;

import io.agora.content.RtcWorker;
import io.agora.openlive.model.WorkerThread;

/**
 * function: RtcWorker封装方法
 */
public abstract class BaseAgoraLiveController {

    private final static String TAG = "BaseAgoraLiveController";

    protected BaseVideoViewListener mListener;
    protected LiveParams mParams;
    protected Context mContext;
    protected RtcWorker rtcWorker;
    protected WorkerThread workerThread;

    public BaseAgoraLiveController(Context context) {
        this.mContext = context;
    }

    protected abstract void setEngineEventHandler();

    protected abstract int getChannelProfile();

    /**
     * Needs setLiveParams first, because the app id is read from mParams. It builds the worker
     * with the subclass's channel profile and caches the worker thread for every later call.
     */
    public void createEngine() {

        rtcWorker = RtcWorker.getInstance(
                mContext,
                mParams.roomParams.agoraAppId,
                getChannelProfile()
        );

        rtcWorker.initWorkerThread();
        workerThread = rtcWorker.getWorkerThread();
    }

    // role 1 is the broadcaster
    protected boolean isBroadcaster(int cRole) {
        return cRole == 1;
    }

    /**
     * Needs createEngine first, because workerThread is used here without the null check the other
     * methods have. With video, custom width, height, fps and bitrate are used when
     * enableCustomVideoProfile is set; otherwise a preset profile is chosen by role. Without
     * video, pre-processing stops, video is disabled and the pure-voice setup is applied.
     */
    public void configEngine(boolean enableVideo) {
        if (enableVideo) {
            workerThread.getmLiveEngine().enableAudio();
            workerThread.getmLiveEngine().enableVideo();

            if (mParams.roomParams.enableCustomVideoProfile) {
                LogUtils.file(TAG, "enableCustomVideoProfile" + mParams.videoParams.width + "|" + mParams.videoParams.height + "|" + mParams.videoParams.fps + "|"+ mParams.videoParams.bitrate);
                workerThread.configEngineEx(
                        mParams.roomParams.role,
                        mParams.videoParams.width,
                        mParams.videoParams.height,
                        mParams.videoParams.fps,
                        mParams.videoParams.bitrate,
                        mParams.roomParams.broadCasterToken);
            } else {
                // Any role other than 2 keeps agoraVideoProfile.
                int videoProfile = mParams.roomParams.agoraVideoProfile;

                // role 2 is the audience
                if (mParams.roomParams.role == 2) {
                    videoProfile = mParams.roomParams.agoraAudienceVideoProfile;
                }

                LogUtils.file(TAG, "videoSetting Role:" + mParams.roomParams.role + "|profile:" + videoProfile);

                workerThread.configEngine(mParams.roomParams.role, videoProfile, mParams.roomParams.broadCasterToken);
            }
        } else {
            workerThread.getmLiveEngine().StopPreProcess();
            workerThread.getmLiveEngine().enableAudio();
            workerThread.getmLiveEngine().disableVideo();
            LogUtils.file(TAG, "videoSetting Role:" + mParams.roomParams.role + "voice-live");
            // In the voice path the broadcaster token is passed as the channel key.
            configHightQualityAudio(mParams.roomParams.role, mParams.roomParams.broadCasterToken);
        }
    }

    public void joinChannel() {
        if (workerThread == null) return;
        // memberId is held as a string and converted to an int uid here.
        workerThread.joinChannel(mParams.roomParams.room, mParams.roomParams.channelKey,
                ZAUtils.string2Integer(mParams.roomParams.memberId));
    }

    public void leaveChannel() {
        if (workerThread == null) return;
        // Uses the channel name held in the worker's engine config, not the room in mParams.
        workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
    }

    public void setLiveParams(LiveParams params) {
        this.mParams = params;
    }

    public void setListener(BaseVideoViewListener mListener) {
        this.mListener = mListener;
    }

    protected void configHightQualityAudio(int role, String channelKey) {
        if (workerThread == null) return;
        workerThread.configEngineOfPureVoice(role, 0, 1, channelKey);
    }

    /**
     * disableAudio and enableAudio do nothing until createEngine has set workerThread; the manager
     * uses them to pause and resume.
     */
    public void disableAudio() {
        if (workerThread == null) return;
        workerThread.disableAudio();
    }

    public void enableAudio() {
        if (workerThread == null) return;
        workerThread.enableAudio();
    }
}
