/*
 * Runs a one-to-one video call laid out in a P2PVideoLayout. setLayout wires the layout, sets the
 * engine uid from liveParams and, for broadcasters, adds the local view full screen. The handler
 * built when setLiveParams runs is registered on the engine. Its join and first-remote-frame
 * callbacks move to the UI thread, where renderRemoteUi reuses the layout's slot for that uid or
 * adds a small remote slot and swaps it to full screen. stop leaves the channel at most once, then
 * clears the layout, ends preview, unregisters the handler and releases the camera. context must
 * be an Activity.
 */
package com.za.consultation.live.one_to_one_chat_video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.za.consultation.live.entity.VideoSlot;
import com.za.consultation.live.util.DebouncedClickListener;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.util.DensityUtils;
import com.talreren.log.Logger;

import io.agora.content.AGEventHandler;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoCanvas;

/**
 * P2P 场景（1对1 视频聊天）
 */
public class P2PVideoChat extends BaseVideoChat {

    private static final String TAG = "c";

    private P2PVideoLayout layout;

    //通道是否已离开
    private boolean isChannelLeft = false;

    public P2PVideoChat(Context context) {
        super(context);
    }

    public void joinLive(boolean isJoinImmediately) {
        configEngine(true, isJoinImmediately);
    }


    @Override
    protected void createEventHandler() {
        eventHandler = new AGEventHandler() {
            // Last transmit quality forwarded. onNetworkQuality notifies only when txQuality
            // differs from it; for example, the values 2, 2, 3 give two notifications. A change in
            // rxQuality alone is not forwarded.
            private int mLastQuality = Constants.QUALITY_UNKNOWN;

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                //日志
                Log.d(TAG, "onJoinChannelSuccess:" + channel);
                ((Activity) context).runOnUiThread(() -> notifyJoined());
            }

            // Runs on the UI thread; the null check covers a handler that fires before
            // setLiveListener.
            private void notifyJoined() {
                if (liveListener != null) {
                    liveListener.onJoinChannelSuccess();
                }
            }


            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                //日志
                Log.d(TAG, "onFirstRemoteVideoDecoded:" + uid);
                ((Activity) context).runOnUiThread(() -> notifyFirstRemoteVideo(uid));
            }

            // Posted to the UI thread because renderRemoteUi creates and adds views.
            private void notifyFirstRemoteVideo(int uid) {
                renderRemoteUi(uid);
            }


            @Override
            public void onUserJoined(int uid, int elapsed) {
                //日志
                Log.d(TAG, "onUserJoined:" + uid);
            }

            @Override
            public void onUserOffline(final int uid, int reason) {
                super.onUserOffline(uid, reason);
                Log.d(TAG, "onUserOffline uid=" + uid + "  reason=" + reason);

            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                Log.d(TAG, "onConnectionLost:");
            }

            @Override
            public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onRejoinChannelSuccess(channel, uid, elapsed);
                Log.d(TAG, "onRejoinChannelSuccess uid=" + uid + "  elapsed=" + elapsed);
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                super.onFirstLocalVideoFrame(width, height, elapsed);
                Log.d(TAG, "onFirstLocalVideoFrame");
            }

            @Override
            public void onFirstLocalAudioFrame(int elapsed) {
                super.onFirstLocalAudioFrame(elapsed);
                Log.d(TAG, "onFirstLocalAudioFrame");
            }

            @Override
            public void onError(int error) {
                //日志
                Log.d(TAG, "onError:" + error);
            }

            @Override
            public void onRemoteVideoStates(IRtcEngineEventHandler.RemoteVideoStats stat) {
                if (stat != null) {
                    Logger.info(TAG, stat.uid + "|" + stat.width + "|" + stat.height + "|" + stat.receivedBitrate + "|" + stat.receivedFrameRate);
                }
            }

            @Override
            public void onNetworkQuality(int uid, final int txQuality, final int rxQuality) {
                if (mLastQuality != txQuality) {
                    ((Activity) context).runOnUiThread(() -> notifyVolumeChanged(uid, txQuality, rxQuality));
                    mLastQuality = txQuality;
                }
            }

            private void notifyVolumeChanged(int uid, int txQuality, int rxQuality) {
                if (liveListener != null) {
                    liveListener.onVolumeChanged(uid, txQuality, rxQuality);
                }
            }
        };

        // stopPreview removes this same instance, then nulls the field.
        workerThread.getmLiveEngine().addEngineEventHandlerView(eventHandler);

    }

    /**
     * The reuse path needs a slot with a surface and a listener; if no listener is set, control
     * also falls through to building a new slot. Reuse reports the join with the slot index,
     * reports the rendered slot unless the uid is the anchor, and rebinds remote video in HIDDEN
     * mode.
     */
    private void renderRemoteUi(int uid) {
        //远端显示

        //看布局有没有这个人
        VideoSlot renderer = layout.getRendererByUserId(uid);
        if (renderer != null && renderer.surfaceView != null && liveListener != null) {
            liveListener.onJoinSuccess(String.valueOf(uid), renderer.index);
            if (uid != liveParams.profile.anchorId) {
                LoggerFactory.create("live").withLevel(3).log(TAG + "doRenderRemoteUi in layout" + uid);
                liveListener.onSlotRendered(renderer);
            }

            workerThread.getmLiveEngine().setupRemoteVideo(new VideoCanvas(renderer.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            return;
        }


        // A new remote slot starts as the small window: applyLayoutMode with -1 sets x 0.72, y
        // 0.1049, size 0.2667 by 0.2614, and z -1.
        VideoSlot newRenderer = new VideoSlot();
        SurfaceView surface = workerThread.getmLiveEngine().createRemoteRendererView(context, null);
        // Clicking either view routes to swapMainView, which only acts on the small window.
        surface.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                onRemoteViewClick(v);
            }
        });
        LoggerFactory.create("live").withLevel(3).log(TAG + "doRenderRemoteUi new layout" + uid);
        newRenderer.userID = uid;
        newRenderer.surfaceView = surface;
        newRenderer.index = 0;
        layout.applyLayoutMode(newRenderer, -1);
        newRenderer.renderMode = VideoCanvas.RENDER_MODE_FIT;
        workerThread.getmLiveEngine().setupRemoteVideo(new VideoCanvas(newRenderer.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));

        // Once added, calling the click handler on this surface swaps the remote view to full
        // screen and the local view to the small window. This only happens when the layout already
        // holds a second slot, such as the local one.
        layout.addRenderer(newRenderer);

        //我们默认把对方放大屏，自己是小屏。
        onRemoteViewClick(surface);

    }

    private void onRemoteViewClick(View view) {
        layout.swapMainView(view);
    }


    public void joinChannel(String channelName, String token) {
        // Uses the uid from liveParams; setLayout writes the same value into the engine
        // configuration that configEngine joins with.
        workerThread.joinChannel(channelName, token, (int) liveParams.profile.uid);
    }


    private void leaveChannel() {
        if (!isChannelLeft) {
            isChannelLeft = true;
            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
        }
    }

    /**
     * Leaves the channel before tearing down views, so the engine stops sending video to surfaces
     * that are about to be cleared.
     */
    public void stop() {
        leaveChannel();
        stopPreview();
    }

    /**
     * Also called alone by stop; preview is turned off only for the broadcaster role, matching
     * setLayout, which starts it only for that role.
     */
    public void stopPreview() {
        if (layout != null) {
            layout.clear();
        }

        if (isHost()) {
            setPreview(false);
        }

        // Unregisters and nulls the handler so that a later setLiveParams builds and registers a
        // new one.
        workerThread.getmLiveEngine().removeEngineEventHandlerView(eventHandler);
        eventHandler = null;

        releaseCamera();
    }


    /**
     * Close local container
     */
    @SuppressWarnings("ConstantConditions")
    public void releaseCamera() {
        workerThread.releaseCameraRender();
    }


    public void mute() {
        workerThread.muteAll(true);
    }

    public void unmute() {
        workerThread.muteAll(false);
    }


    /**
     * 设置布局
     */
    public void setLayout(P2PVideoLayout layout) {
        // liveListener and liveParams must already be set, since both are dereferenced here.
        this.layout = layout;
        this.layout.setLiveInfoListener(liveListener.memberListener);
        // The canvas is the full screen size, which every fractional slot position is later
        // multiplied by.
        this.layout.setCanvasSize(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));
        workerThread.getEngineConfig().mUid = (int) liveParams.profile.uid;
        workerThread.getmLiveEngine().enableWebSdkInteroperability(true);

        // Only a broadcaster shows a local view; other roles get only the remote slot.
        if (liveParams.profile.clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
            startLocalPreview();
        }
    }

    private void startLocalPreview() {
        if (layout != null) {
            LoggerFactory.create("live").withLevel(3).log(TAG + "doRenderLocalUI:");
            android.view.SurfaceView surface = createLocalView();
            setPreview(true);
            // The local slot is full screen with z 0, so the first remote slot, added small, can
            // be swapped with it.
            VideoSlot newRenderer = new VideoSlot().setUserID(liveParams.profile.uid).setSurfaceView(surface).setIndex(0)
                    .setRenderMode(VideoCanvas.RENDER_MODE_HIDDEN).setSize(1f, 1f);
            layout.applyLayoutMode(newRenderer, 0);
            layout.addRenderer(newRenderer);
        }
    }


    private SurfaceView createLocalView() {
        localView = workerThread.getmLiveEngine().createLocalRendererView(context, null);
        localView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                onRemoteViewClick(v);
            }
        });
        return localView;
    }


    /**
     * Both one-to-one video and local broadcast use the live-broadcasting profile.
     */
    @Override
    protected int getChannelProfile() {
        return Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
    }
}
