// Stand-in for the Agora sample code's engine thread (io.agora.openlive.model, not published): the thread
// creates the engine and stays until exit; the calls go straight to the engine, which answers on the main
// thread. The latest worker made is the one getInstance() returns.
package io.agora.openlive.model;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;

import io.agora.base.BaseWorkThread;

public class WorkerThread extends BaseWorkThread {

    private static WorkerThread instance;

    private final Context context;
    private final LiveEngine liveEngine = new LiveEngine();
    private final EngineConfig engineConfig = new EngineConfig();
    private final CountDownLatch exited = new CountDownLatch(1);
    private int channelProfile;

    public WorkerThread(Context context, String appID, int channelProfile) {
        this.context = context;
        this.appID = appID;
        this.channelProfile = channelProfile;
        instance = this;
    }

    public static synchronized WorkerThread getInstance(EngineInitArgs args) {
        if (instance == null) {
            instance = new WorkerThread(args.context, args.appID, args.channelProfile);
        }
        return instance;
    }

    public static WorkerThread getInstance() {
        return instance;
    }

    @Override
    public void run() {
        liveEngine.iniRTCEngine(context, appID);
        liveEngine.setChannelProfile(channelProfile);
        mReady = true;
        try {
            exited.await();
        } catch (InterruptedException ignored) {
        }
    }

    /** One worker is shared by the app's engine holders, so a second start leaves the running thread alone. */
    @Override
    public synchronized void start() {
        if (getState() == State.NEW) {
            super.start();
        }
    }

    /** Starts the thread and waits for its engine. */
    public void initWorkerThread() {
        start();
        waitForReady();
    }

    @Override
    public void exit() {
        synchronized (WorkerThread.class) {
            if (instance == this) {
                instance = null;
            }
        }
        liveEngine.leaveChannel();
        exited.countDown();
    }

    public LiveEngine getmLiveEngine() {
        return liveEngine;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public void setChannelProfile(int channelProfile) {
        this.channelProfile = channelProfile;
        liveEngine.setChannelProfile(channelProfile);
    }

    public void joinChannel(String channel, String token, int uid) {
        engineConfig.mChannel = channel;
        engineConfig.mUid = uid;
        liveEngine.joinChannel(token, channel, "", uid);
    }

    public void leaveChannel(String channel) {
        liveEngine.leaveChannel();
        engineConfig.mChannel = null;
    }

    private void setRole(int role) {
        engineConfig.mClientRole = role;
        liveEngine.setClientRole(role);
    }

    public void configEngine(int role, int videoProfile, String channelKey) {
        setRole(role);
    }

    public void configEngineEx(int role, int width, int height, int frameRate, int bitrate, String channelKey) {
        setRole(role);
    }

    public void configEngineOfPureVoice(int role, int audioProfile, int scenario, String channelKey) {
        liveEngine.disableVideo();
        setRole(role);
    }

    /** No camera: the local preview shows nothing. */
    public void preview(boolean start, SurfaceView view, int uid) {
    }

    public void releaseCameraRender() {
        liveEngine.releaseCameraRender();
    }

    public void muteAll(boolean mute) {
        liveEngine.muteLocalAudioStream(mute);
        liveEngine.muteAllRemoteAudioStreams(mute);
    }

    /** No audio mixing plays. */
    public void adjustAudioMixingVolume(int volume) {
    }

    public void enableAudio() {
        liveEngine.enableAudio();
    }

    public void disableAudio() {
        liveEngine.disableAudio();
    }
}
