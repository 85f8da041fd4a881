/*
 * Sets up a video live room on top of BaseLiveActivity. initLiveRoom fills a LiveStreamStats
 * profile from UserPrefs and the activity's getters, and gets a controller from createLiveConfig's
 * sibling createLiveController, which returns a VideoChatController unless overridden. It then
 * attaches a LiveEventListener whose callbacks go through the static dispatch helpers into the
 * activity's own handlers, and creates the engine and its event handler. Engine configuration
 * depends on the role: a non-anchor gets it at the end of initLiveRoom, and an anchor gets it from
 * resumeLiveSession when the listener's onStart fires. getChildView keeps a lazy map from view id
 * to View so that repeated lookups skip findViewById.
 */
package com.za.consultation.live.video;

import android.view.View;

import androidx.annotation.NonNull;

import com.za.consultation.live.BaseLiveActivity;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.entity.VideoPosition;
import com.za.consultation.live.group_chat_video.VideoChatController;
import com.za.consultation.live.listener.BaseLiveController;
import com.za.consultation.live.listener.LiveEventListener;
import com.talreren.device.UserPrefs;

import java.util.HashMap;

public abstract class BaseVideoLiveActivity extends BaseLiveActivity {

    @Override
    protected BaseLiveController<?> createLiveController() {
        // The second constructor argument is false. initLiveRoom uses whatever this method
        // returns, so an override changes the controller for the whole room.
        return new VideoChatController(this, false);
    }

    @Override
    protected boolean initLiveRoom() {
        // The profile is filled completely before setLiveRoom hands it to the controller further
        // down.
        LiveStreamStats configure = LiveStreamStats.create();
        configure.profile.appId = UserPrefs.getAgoraAppId();
        configure.profile.anchorId = getAnchorId();
        configure.profile.userId = UserPrefs.getUserId();
        // roomName and channelName both take getRoomName(), so the channel name always equals the
        // room name.
        configure.profile.roomName = getRoomName();
        configure.profile.channelName = getRoomName();
        configure.profile.channelKey = getChannelKey();
        configure.profile.publishUrl = getPublishUrl();
        configure.profile.videoWidth = getVideoWidth();
        configure.profile.videoBitrate = getVideoBitrate();
        configure.profile.videoHeight = getVideoHeight();
        configure.profile.sidePushProfileJson = getSidePushProfileJson();
        configure.profile.clientRole = getClientRole();
        configure.profile.videoFrameRate = getVideoFrameRate();
        configure.profile.isHost = isHost();

        // The controller is stored in the inherited liveController field before the listener is
        // attached. This lets getLiveController return it when onStart fires.
        liveController = createLiveController();
        liveController.setEventListener(new LiveEventListener() {
            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                dispatchErrorMsg(BaseVideoLiveActivity.this, errorMsg);
            }

            @Override
            public void onRejoinSuccess(@NonNull String channel, int uid, int elapsed) {
                dispatchChannelJoined(BaseVideoLiveActivity.this, channel, uid, elapsed);
            }

            @Override
            public void onStateChanged(int event) {
                dispatchEventCode(BaseVideoLiveActivity.this, event);
            }

            @Override
            public void onMemberJoined(@NonNull VideoPosition seat) {
                dispatchSeat(BaseVideoLiveActivity.this, seat);
            }

            @Override
            public void onUnitSelected(@NonNull VideoPosition seat) {
                dispatchSeatSelected(BaseVideoLiveActivity.this, seat);
            }

            @Override
            public void onStart() {
                // liveController may not be set yet. When it is, onStart applies the engine setup.
                if (getLiveController(BaseVideoLiveActivity.this) != null) {
                    resumeLiveSession();
                }
            }
        });

        // The profile is handed over before createEngine. configEngine and setAudioVolumeInterval
        // are only called after both createEngine and setupEventHandler have run.
        liveController.setLiveRoom(configure);
        liveController.createEngine();
        liveController.setupEventHandler();

        // The engine is configured here only for a user who is not the anchor. For the anchor,
        // resumeLiveSession applies the same call. Keep the arguments of the two call sites
        // identical (true, false and 500, 3).
        if (!isAnchor()) {
            liveController.configEngine(true, false);
            liveController.setAudioVolumeInterval(500, 3);
        }

        // Returns false on every path.
        return false;
    }

    /**
     * Called from the listener's onStart once a controller is set. It does nothing unless
     * isAnchor() is true, so each role gets configEngine from only one of the two call sites.
     */
    public final void resumeLiveSession() {
        if (isAnchor()) {
            liveController.configEngine(true, false);
            liveController.setAudioVolumeInterval(500, 3);
        }
    }

    @Override
    protected boolean isVideoEnabled() {
        // Reports video as enabled for every subclass that does not override it.
        return true;
    }

    /**
     * Raw map from the boxed Integer view id to its View, created on the first getChildView call.
     */
    private HashMap viewCache;

    public View getChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // The int id is autoboxed for both get and put. A null from findViewById is stored too,
        // but because the check is result == null, the next call runs findViewById again.
        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }

        return result;
    }

    public static final BaseLiveController getLiveController(BaseVideoLiveActivity activity) {
        return activity.liveController;
    }

    /**
     * These helpers each forward one listener callback to one instance method of the given
     * activity. For example, onUnitSelected goes to dispatchSeatSelected and then to
     * showKickOffMicDialog, and onStateChanged goes to dispatchEventCode and then to onLiveCode.
     */
    public static final void dispatchEventCode(BaseVideoLiveActivity activity, int code) {
        activity.onLiveCode(code);
    }

    public static final void dispatchSeat(BaseVideoLiveActivity activity, VideoPosition seat) {
        activity.onLiveEvent(seat);
    }

    public static final void dispatchErrorMsg(BaseVideoLiveActivity activity, String message) {
        activity.showErrorMessage(message);
    }

    public static final void dispatchChannelJoined(BaseVideoLiveActivity activity, String channel, int uid, int elapsed) {
        activity.onUserEvent(channel, uid, elapsed);
    }

    public static final void dispatchSeatSelected(BaseVideoLiveActivity activity, VideoPosition seat) {
        activity.showKickOffMicDialog(seat);
    }

    /**
     * A tapped mic seat; the room may offer to take its user off the mic.
     */
    protected void showKickOffMicDialog(VideoPosition seat) {
    }
}
