/*
 * Base class for Agora-backed video sessions. Its constructor asks the subclass for a channel
 * profile and immediately obtains and initializes a WorkerThread through initEngine, so
 * getChannelProfile runs before any subclass field initializers. Callers then pass the room
 * configuration to setLiveParams, which also creates the event handler once. Only after that
 * should they call configEngine or setPreview, because both read liveParams.profile. setPreview
 * tracks previewing, so repeating a call with the same value does nothing.
 */
package com.za.consultation.live.one_to_one_chat_video;

import android.content.Context;
import android.view.SurfaceView;

import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.listener.LiveEventListener;
import com.talreren.device.UserPrefs;

import io.agora.common.Constant;
import io.agora.content.AGEventHandler;
import io.agora.openlive.model.EngineInitArgs;
import io.agora.openlive.model.WorkerThread;
import io.agora.rtc.Constants;

/**
 * 直播基类
 * 包括了，本地视频直播（直播间），P2P视频，P2P语音等场景
 */
public abstract class BaseVideoChat {

    private static final String TAG = "a";

    protected LiveEventListener liveListener;

    protected Context context;

    //直播房间的配置参数
    protected LiveStreamStats liveParams;

    //当前surfaceview是否启动预览
    protected boolean previewing;

    //保存surfaceview的引用，这个对象可以用本地或者远程
    protected SurfaceView localView;

    //声网事件监听器
    protected AGEventHandler eventHandler;

    /**
     * Obtained through WorkerThread.getInstance in initEngine; every engine call in this class and
     * its subclasses goes through it.
     */
    protected WorkerThread workerThread;

    protected abstract int getChannelProfile();

    /**
     * getChannelProfile is a virtual call made from the constructor, so subclass implementations
     * must not depend on their own fields, which are still unset at this point.
     */
    public BaseVideoChat(Context context) {
        this.context = context;
        initEngine(getChannelProfile());
    }

    protected abstract void createEventHandler();

    /**
     * Only a real transition reaches the engine: for example, true while already previewing is
     * ignored. Turning preview off passes a null view. The uid is narrowed to int for the worker
     * thread.
     */
    public void setPreview(boolean isPreview) {
        if (isPreview && !previewing) {
            previewing = true;
            workerThread.preview(true, localView, (int) liveParams.profile.uid);
        } else if (!isPreview && previewing) {
            previewing = false;
            workerThread.preview(false, null, (int) liveParams.profile.uid);
        }
    }


    /**
     * Makes handler creation idempotent; a subclass that nulls eventHandler during teardown gets a
     * fresh handler on the next setLiveParams.
     */
    protected void ensureEventHandler() {
        if (eventHandler != null) {
            return;
        }
        createEventHandler();
    }

    protected boolean isHostRole(int role) {
        return role == Constants.CLIENT_ROLE_BROADCASTER;
    }


    protected boolean isHost() {
        // Reads the role from the engine configuration, not from liveParams, so it reflects
        // whatever configEngine last applied.
        return isHostRole(workerThread.getEngineConfig().mClientRole);
    }

    //初始化声网引擎
    public void initEngine(int profile) {
        EngineInitArgs args = new EngineInitArgs();
        args.context = context.getApplicationContext();
        args.appID = UserPrefs.getAgoraAppId();
        args.channelProfile = profile;
        workerThread = WorkerThread.getInstance(args);
        workerThread.initWorkerThread();
    }

    //初始化配置
    public void configEngine(boolean isHost, boolean isJoinImmediately) {
        if (isHost) {
            // 关闭FU美颜
            workerThread.getmLiveEngine().isFUCapture(false);
            workerThread.getmLiveEngine().enableAudio();
            workerThread.getmLiveEngine().enableVideo();
            workerThread.configEngineEx(
                    liveParams.profile.clientRole,
                    liveParams.stats.width,
                    liveParams.stats.height,
                    liveParams.stats.frameRate,
                    liveParams.stats.bitrate,
                    liveParams.profile.channelKey);

            // A role other than 1 sets the static beauty and camera flags in Constant; role 1
            // instead starts the engine's pre-processing.
            if (liveParams.profile.clientRole != 1) {
                Constant.isOpenBeauty = true;
                Constant.cameraType = 1;
            } else {
                workerThread.getmLiveEngine().StartPreProcess();
            }

        } else {
            workerThread.getmLiveEngine().enableAudio();
            workerThread.getmLiveEngine().disableVideo();
            configVoice(liveParams.profile.clientRole, liveParams.profile.channelKey);
        }
        if (isJoinImmediately) {
            workerThread.joinChannel(liveParams.profile.channelName, liveParams.profile.token, workerThread.getEngineConfig().mUid);
        }
    }

    protected void configVoice(int role, String extraConfig) {
        workerThread.configEngineOfPureVoice(role, 0, 1, extraConfig);
    }


    /**
     * The handler is created here rather than in the constructor, so a subclass handler is built
     * only once the room parameters exist.
     */
    public void setLiveParams(LiveStreamStats liveParams) {
        this.liveParams = liveParams;
        ensureEventHandler();
    }

    public void setLiveListener(LiveEventListener liveListener) {
        this.liveListener = liveListener;
    }


}
