/*
 * Base activity for live rooms that owns one live controller per room id, shared through the
 * AudioFocusManager singleton. initLiveRoom copies room and video settings from abstract getters
 * into a stats model. It reuses a controller already registered for the room, or else creates,
 * wires and configures a new one. Controller events are forwarded to overridable hooks such as
 * onLiveCode and onLiveEvent. Start, stop, resume and release are delegated to the manager by
 * getRoomId, and bundle helpers package room data for fragments.
 */
package com.za.consultation.live;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.za.consultation.im.BaseIMActivity;
import com.za.consultation.live.entity.LiveRoomState;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.entity.VideoPosition;
import com.za.consultation.live.listener.AudioFocusManager;
import com.za.consultation.live.listener.BaseLiveController;
import com.za.consultation.live.listener.LiveEventListener;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.device.UserPrefs;

/**
 * Live view
 */
public abstract class BaseLiveActivity extends BaseIMActivity {

    /**
     * Null until initLiveRoom runs; methods that call it directly, such as updateLiveStatus and
     * setClientRole, depend on that call having happened.
     */
    protected BaseLiveController liveController;

    /**
     * Default copied into every LiveRoomState built by buildRoomArgumentsWithName; subclasses may
     * overwrite it before building arguments.
     */
    protected int liveType = 100;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the screen always on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns true when a controller already existed, either held in the field or registered in
     * AudioFocusManager for this room id, and false when a new one was created and configured
     * here. When an existing controller is reused, the stats model built below is discarded.
     */
    protected boolean initLiveRoom() {
        LiveStreamStats statsModel = LiveStreamStats.create();
        statsModel.params.appId = UserPrefs.getAgoraAppId();
        statsModel.params.anchorId = getAnchorId();
        statsModel.params.userId = UserPrefs.getUserId();
        statsModel.params.roomName = getRoomName();
        // The channel name is the room name, so both fields come from getRoomName.
        statsModel.params.channelName = getRoomName();
        statsModel.params.channelKey = getChannelKey();

        statsModel.params.publishUrl = getPublishUrl();
        statsModel.params.videoWidth = getVideoWidth();
        statsModel.params.videoBitrate = getVideoBitrate();
        statsModel.params.videoHeight = getVideoHeight();
        statsModel.params.sidePushProfileJson = getSidePushProfileJson();
        statsModel.params.clientRole = getClientRole();
        statsModel.params.videoFrameRate = getVideoFrameRate();
        statsModel.params.isHost = isHost();

        boolean isEngineExist = true;
        if (liveController == null) {
            // Looking up by room id lets a later activity for the same room pick up the running
            // controller instead of building a second engine.
            liveController = AudioFocusManager.getInstance().getController(getRoomId());
            if (liveController == null) {
                isEngineExist = false;
                liveController = createLiveController();
                // Each engine callback is forwarded to the matching protected hook, so subclasses
                // react by overriding onUserEvent, onLiveCode, onLiveEvent or showErrorMessage.
                liveController.setEventListener(new LiveEventListener() {
                    @Override
                    public void onError(int err, String msg) {
                        showErrorMessage(msg);
                    }

                    @Override
                    public void onRejoinSuccess(String channel, int uid, int elapsed) {
                        onUserEvent(channel, uid, elapsed);
                    }

                    @Override
                    public void onStateChanged(int state) {
                        onLiveCode(state);
                    }

                    @Override
                    public void onMemberJoined(VideoPosition position) {
                        onLiveEvent(position);
                    }
                });
                // Steps run in this order: attach the room parameters, create the engine, install
                // its event handler, then configure audio or video from isVideoEnabled.
                liveController.setLiveRoom(statsModel);
                liveController.createEngine();
                liveController.setupEventHandler();
                liveController.configEngine(isVideoEnabled(), false);
                // Turn on the sound indicator module
                liveController.setAudioVolumeInterval(500, 3);
            }
        }
        return isEngineExist;
    }

    protected abstract BaseLiveController createLiveController();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller can stay registered in AudioFocusManager after this activity ends, so the
        // listener is cleared to stop callbacks into a destroyed activity; releasing the room
        // itself is left to releaseLiveRoom.
        if (null != liveController) {
            liveController.setEventListener(null);
        }
    }

    /**
     * The four lifecycle helpers below act on whatever controller AudioFocusManager holds for
     * getRoomId, not directly on the field.
     */
    protected void stopLiveRoom() {
        AudioFocusManager.getInstance().stopController(getRoomId());
    }

    protected void startLiveRoom() {
        AudioFocusManager.getInstance().joinController(getRoomId());
    }

    protected void resumeLiveRoom() {
        AudioFocusManager.getInstance().resumeController(getRoomId());
    }

    protected void releaseLiveRoom() {
        AudioFocusManager.getInstance().releaseController(getRoomId());
    }


    /**
     * True when the client role is 1, the host role (see setClientRole). It compares against
     * LiveStatus.START.ordinal(), which is 1, so reordering LiveStatus changes the meaning.
     */
    protected boolean isAnchor() {
        return getClientRole() == LiveStatus.START.ordinal();
    }

    /**
     * update live status
     */
    protected void updateLiveStatus(int status) {
        // Throws a NullPointerException if initLiveRoom has not yet set liveController.
        liveController.updateLiveStatus(status);
    }

    protected Bundle buildRoomArguments(RoomMessageFragment.RoomType type, long count, String avathor, LiveType state, long roomId) {
        // Passes an empty string as the name, so the entity's notice is empty.
        return buildRoomArgumentsWithName(type, count, avathor, state, roomId, "");
    }

    /**
     * The name argument is stored as the entity's notice, and the activity's current liveType is
     * copied in with the other values.
     */
    protected Bundle buildRoomArgumentsWithName(RoomMessageFragment.RoomType type, long count, String avathor, LiveType state, long roomId, String name) {
        LiveRoomState entity = new LiveRoomState();
        entity.setType(type);
        entity.setState(state);
        entity.setCount(count);
        entity.setAvathor(avathor);
        entity.setRoomId(roomId);
        entity.setLiveType(liveType);
        entity.setNotice(name);
        return buildEntityBundle(entity);
    }

    protected Bundle buildEntityBundle(LiveRoomState state) {
        Bundle bundle = new Bundle();
        // Readers must use the key "live_room_bundle_entity"; putSerializable requires
        // LiveRoomState to be Serializable.
        bundle.putSerializable("live_room_bundle_entity", state);
        return bundle;
    }


    /**
     * user interaction event feedback
     *
     * @param channel channel name
     * @param uid     user id
     * @param elapsed time spent
     */
    protected void onUserEvent(String channel, int uid, int elapsed) {
    }

    protected int getVideoFrameRate() {
        // Default frame rate copied into the stream parameters; subclasses override this for a
        // different rate.
        return 15;
    }

    /**
     * Live code feedback
     */
    protected void onLiveCode(int code) {
    }

    /**
     * Engine and request errors are shown as a toast
     */
    public void showErrorMessage(String message) {
        // Also receives the message of every engine error reported through onError.
        showToast(message);
    }


    /**
     * real-time player
     */
    protected void onLiveEvent(VideoPosition player) {

    }

    public enum LiveRole {
        NONE,
        BROADCASTER,
        VICE,
        AUDIENCE
    }

    protected Bundle buildRoomBundle(long roomId) {
        Bundle bundle = new Bundle();
        // Readers must use the key "roomID".
        bundle.putLong("roomID", roomId);
        return bundle;
    }

    public enum LiveType {
        NONE,
        RESERVATION,
        LIVE,
        REPLAY
    }

    public enum LiveStatus {
        NOTSTART,
        START,
        PAUSE
    }

    /**
     * Passed to configEngine as its first argument when a new controller is set up.
     */
    protected abstract boolean isVideoEnabled();


    /**
     * Copied into the stream parameters as isHost; it is separate from the client role that
     * isAnchor checks.
     */
    protected abstract boolean isHost();

    public abstract String getRoomName();

    public abstract int getVideoHeight();

    public abstract int getAnchorId();


    public abstract String getPublishUrl();

    public abstract String getChannelKey();

    public abstract int getVideoWidth();

    public abstract long getRoomId();

    /**
     * Used both as the clientRole stream parameter and by isAnchor, which treats 1 as host.
     */
    public abstract int getClientRole();

    public abstract int getVideoBitrate();

    /**
     * The side push stream profile as JSON
     */
    protected abstract String getSidePushProfileJson();

    @Override
    protected void postChatSignal(ImResponse msg) {
        super.postChatSignal(msg);
    }

    /**
     * 切换连麦角色：1 主播，2 观众
     */
    protected void setClientRole(int role) {
        // Needs liveController to be set by initLiveRoom first.
        liveController.setRole(role);
    }
}
