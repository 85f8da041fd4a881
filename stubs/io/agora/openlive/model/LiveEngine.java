// Stand-in for the Agora sample code's engine wrapper (io.agora.openlive.model, not published): it creates the
// RtcEngine stand-in with a LiveMessageEventHandler that fans the engine's events out to the app's
// AGEventHandlers. Video, camera, beauty and CDN publishing calls do nothing, as the engine has no video.
package io.agora.openlive.model;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.base.BaseEngine;
import io.agora.content.AGEventHandler;
import io.agora.impl.LiveMessageEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.PublisherConfiguration;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.ViEAndroidGLES20;

public class LiveEngine extends BaseEngine {

    private final LiveMessageEventHandler eventHandler = new LiveMessageEventHandler();
    private AGEventHandler singleHandler;

    @Override
    protected IRtcEngineEventHandler getRtcEngineEventHandler() {
        return eventHandler;
    }

    public void addEngineEventHandlerView(AGEventHandler handler) {
        eventHandler.addEngineEventHandlerView(handler);
    }

    public void removeEngineEventHandlerView(AGEventHandler handler) {
        eventHandler.removeEngineEventHandlerView(handler);
    }

    /** Replaces the handler set by the last call of this method (null only removes it). */
    public void setEngineEventHandlerView(AGEventHandler handler) {
        eventHandler.removeEngineEventHandlerView(singleHandler);
        singleHandler = handler;
        eventHandler.addEngineEventHandlerView(handler);
    }

    void setChannelProfile(int profile) {
        if (rtcEngine != null) {
            rtcEngine.setChannelProfile(profile);
        }
    }

    void setClientRole(int role) {
        if (rtcEngine != null) {
            rtcEngine.setClientRole(role);
        }
    }

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void isFUCapture(boolean capture) {
    }

    public void StartPreProcess() {
    }

    public void StopPreProcess() {
    }

    public void enableWebSdkInteroperability(boolean enabled) {
    }

    public void releaseCameraRender() {
    }

    public SurfaceView createLocalRendererView(Context context) {
        return new ViEAndroidGLES20(context);
    }

    public SurfaceView createLocalRendererView(Context context, float[] matrix) {
        return new ViEAndroidGLES20(context);
    }

    public SurfaceView createRemoteRendererView(Context context, float[] matrix) {
        return new ViEAndroidGLES20(context);
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
    }

    public void setRemoteVideoStreamType(int uid, int streamType) {
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void muteAllRemoteVideoStreams(boolean muted) {
    }

    public void setLiveTranscoding(LiveTranscoding transcoding) {
    }

    public void addPublishStreamUrl(String url) {
    }

    public void removePublishStreamUrl(String url) {
    }

    public void configPublisher(PublisherConfiguration configuration) {
    }
}
