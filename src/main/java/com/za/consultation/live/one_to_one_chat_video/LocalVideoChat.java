/*
 * Runs a single local broadcast with no remote views. joinLive always configures the engine as
 * host. startPreview creates the local renderer, puts it in the caller's container and starts
 * preview. stop and stopPreview turn preview off only when the engine role is broadcaster, and
 * always release the camera render. createEventHandler is empty, so no engine callbacks are
 * registered.
 */
package com.za.consultation.live.one_to_one_chat_video;

import android.content.Context;
import android.view.ViewGroup;

import io.agora.rtc.Constants;

/**
 * 本地视频直播
 */
public class LocalVideoChat extends BaseVideoChat {


    public LocalVideoChat(Context context) {
        super(context);
    }

    @Override
    protected int getChannelProfile() {
        return Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
    }

    @Override
    protected void createEventHandler() {
    }


    /**
     * Always takes the host path of configEngine, whatever role liveParams holds.
     */
    public void joinLive(boolean isJoinImmediately) {
        configEngine(true, isJoinImmediately);
    }

    public void stop() {
        stopPreview();
    }

    public void stopPreview() {
        if (isHost()) {
            setPreview(false);
        }
        releaseCamera();
    }


    /**
     * Close local container
     */
    @SuppressWarnings("ConstantConditions")
    private void releaseCamera() {
        workerThread.releaseCameraRender();
    }


    public void mute() {
        workerThread.muteAll(true);
    }

    public void unmute() {
        workerThread.muteAll(false);
    }

    /**
     * 开始预览
     */
    public void startPreview(ViewGroup frameLayout) {
        // The local view is created fresh on each call and stored in localView, which setPreview
        // then hands to the engine.
        workerThread.getmLiveEngine().isFUCapture(false);
        localView = workerThread.getmLiveEngine().createLocalRendererView(context);
        frameLayout.addView(localView);
        setPreview(true);
    }
}
