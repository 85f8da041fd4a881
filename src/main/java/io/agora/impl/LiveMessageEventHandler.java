/*
 * Fans out real-time engine callbacks to the app's registered AGEventHandler listeners. Each
 * overridden SDK method forwards its arguments unchanged to every listener, in the order they were
 * added. Listeners join through addEngineEventHandlerView and leave through
 * removeEngineEventHandlerView. Until the first add, the list is null and every callback returns
 * without doing anything. Events not overridden here, and onCameraReady, reach no listener.
 */
package io.agora.impl;

import io.agora.content.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclassing the SDK's callback class lets one instance receive engine events and relay them to
 * many app listeners.
 */
public class LiveMessageEventHandler extends IRtcEngineEventHandler {

    /**
     * Created lazily by addEngineEventHandlerView. A listener may add or remove listeners from
     * within a callback (AgoraLiveController removes itself in onLeaveChannel): each event goes to
     * the listeners registered when it started.
     */
    private List<AGEventHandler> agEventHandlers;

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // This null guard is repeated in every forwarding method because the list exists only
        // after the first addEngineEventHandlerView call.
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            // Listeners run one after another on the calling thread, so a slow listener delays the
            // ones after it.
            agEventHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onFirstRemoteAudioFrame(uid, elapsed);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onFirstLocalAudioFrame(elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            // The SDK's onClientRoleChanged is delivered to listeners as onRoleChanged.
            agEventHandler.onRoleChanged(oldRole, newRole);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            // The periodic onRtcStats report is delivered to listeners as onUpdateSessionStats.
            agEventHandler.onUpdateSessionStats(stats);
        }

    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            // Removing a listener here does not affect the current loop, which keeps running over
            // the snapshot taken when it began.
            agEventHandler.onLeaveChannel(stats);
        }
    }

    @Override
    public void onError(int err) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onError(err);
        }
    }

    @Override
    public void onConnectionLost() {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onConnectionLost();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onConnectionInterrupted();
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onCameraReady() {
        // This only calls the superclass; AGEventHandler has no counterpart, so listeners never
        // learn the camera is ready.
        super.onCameraReady();
    }


    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            // Delivered to listeners under the name onRemoteVideoStates.
            agEventHandler.onRemoteVideoStates(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            agEventHandler.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (agEventHandlers == null) return;
        for (AGEventHandler agEventHandler : agEventHandlers) {
            // Every listener receives the same speakers array reference, so changes one listener
            // makes to it are visible to the listeners after it.
            agEventHandler.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    /**
     * The list is created even when the argument is null, and a null listener is then skipped.
     * Duplicates are not checked, so adding the same listener twice delivers each event to it
     * twice.
     */
    public void addEngineEventHandlerView(AGEventHandler agEventHandler){
        if(agEventHandlers == null){
            agEventHandlers = new CopyOnWriteArrayList<>();
        }
        if(agEventHandler != null) {
            this.agEventHandlers.add(agEventHandler);
        }
    }

    public void removeEngineEventHandlerView(AGEventHandler agEventHandler){
        if(agEventHandlers !=null) {
            // List.remove drops only the first matching entry, so a listener added twice needs two
            // removals. An unknown or null listener leaves the list unchanged.
            this.agEventHandlers.remove(agEventHandler);
        }
    }
}
