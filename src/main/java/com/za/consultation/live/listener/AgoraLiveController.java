/*
 * Drives a live session through the Agora engine on top of BaseLiveController, and keeps the
 * stream-transcoding layout in step with who is in the channel. The anonymous handler is attached
 * to the engine by setupEventHandler and detaches itself in onLeaveChannel. So setupEventHandler
 * must run after createEngine has set workerThread. Join, rejoin and user-joined events add uids
 * to userIds, and user-offline events remove them. Each change rebuilds the transcoding through
 * updateTranscoding, and joins also publish the stream. Engine errors are mapped to listener error
 * types, and loud speakers are reported to liveLayout on the main thread.
 */
package com.za.consultation.live.listener;

import android.content.Context;
import android.text.TextUtils;

import com.za.consultation.live.widget.TickListener;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.util.thread.MainHandler;

import io.agora.content.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;

import java.util.ArrayList;
import java.util.List;

public class AgoraLiveController extends BaseLiveController {

    private static final String TAG = "g";

    /**
     * Uids currently in the channel, without duplicates because each add is guarded by contains.
     * updateTranscoding turns them into transcoding users, and leaveChannel empties the list.
     */
    private List<Integer> userIds = new ArrayList<>();

    public AgoraLiveController(Context context) {
        super(context);
    }

    @Override
    public void setupEventHandler() {
        // Needs workerThread, so createEngine must have run first. The handler stays registered
        // until the engine reports onLeaveChannel.
        workerThread.getmLiveEngine().addEngineEventHandlerView(eventHandler);
    }

    /**
     * Runs only when the profile allows publishing. The transcoding is pushed before the URL is
     * added, so the first published stream already carries the current user layout. The settings
     * log is written even when the URL is empty.
     */
    public void publishStream() {
        if (liveRoom.profile.publishEnabled) {
            if (!TextUtils.isEmpty(liveRoom.profile.publishUrl) && liveRoom.profile != null) {
                updateTranscoding();
                workerThread.getmLiveEngine().addPublishStreamUrl(liveRoom.profile.publishUrl);
            }
            ImLog.logWarning(TAG, liveRoom.profile.publishUrl + "|\r\n" + liveRoom.profile.videoWidth + "|" + liveRoom.profile.videoHeight + "|" +
                    liveRoom.profile.videoFrameRate + "|" + liveRoom.profile.videoBitrate);
        }
    }

    /**
     * Builds a stereo 44.1 kHz transcoding whose canvas is the profile's video size. Every tracked
     * uid gets the full canvas size, so with users 11 and 22 and a 360x640 profile, both entries
     * are 360x640. When the publish URL is empty, no user list is set, but the transcoding is
     * still applied.
     */
    public void updateTranscoding() {
        if (liveRoom.profile.publishEnabled) {
            LiveTranscoding transcoding = new LiveTranscoding();
            transcoding.audioChannels = 2;
            transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
            transcoding.width = liveRoom.profile.videoWidth;
            transcoding.height = liveRoom.profile.videoHeight;

            if (!TextUtils.isEmpty(liveRoom.profile.publishUrl)) {
                List<LiveTranscoding.TranscodingUser> transcodingUsers = new ArrayList<>();
                for (Integer uid : userIds) {
                    LiveTranscoding.TranscodingUser tmpUser = new LiveTranscoding.TranscodingUser();
                    tmpUser.uid = uid;
                    tmpUser.width = transcoding.width;
                    tmpUser.height = transcoding.height;
                    transcodingUsers.add(tmpUser);
                }
                transcoding.setUsers(transcodingUsers);

            }
            workerThread.getmLiveEngine().setLiveTranscoding(transcoding);
        }
    }

    /**
     * The engine leaves first, then the publish URL is removed if one was used. The uid list is
     * cleared last, so a later join starts from an empty layout.
     */
    @Override
    public void leaveChannel() {
        super.leaveChannel();
        if (!TextUtils.isEmpty(liveRoom.profile.publishUrl) && liveRoom.profile.publishEnabled) {
            workerThread.getmLiveEngine().removePublishStreamUrl(liveRoom.profile.publishUrl);
        }
        userIds.clear();
    }

    /**
     * Returns the profile's groupId. AudioFocusManager sends this value in
     * its stop message.
     */
    public String getGroupId() {
        if(liveRoom == null || liveRoom.profile == null) {
            return null;
        }
        return liveRoom.profile.groupId;
    }

    /**
     * This value is passed to EngineManager.getInstance by createEngine.
     */
    @Override
    protected int getLiveType() {
        return 1;
    }
    /**
     * The argument only decides whether anything happens. The role actually configured is the
     * opposite of the engine's current one: current 2 gives 1, and any other current role gives 2.
     * For example, with the current role 1 and a request for 2, pure-voice audio is reconfigured
     * with role 2.
     */
    @Override
    public void setRole(int role) {
        if (workerThread.getEngineConfig().mClientRole == role) {
            return;
        }
        LoggerFactory.create("live").info("changeRole:type =" + role);
        if (workerThread.getEngineConfig().mClientRole == 2) {
            configHighQualityAudio(1, liveRoom.profile.channelKey);
        } else {
            configHighQualityAudio(2, liveRoom.profile.channelKey);
        }
    }

    @Override
    public void setLiveLayout(TickListener liveLayout) {
        this.liveLayout = liveLayout;
    }

    /**
     * Engine callbacks for this controller. Besides logging, they keep userIds and the transcoding
     * current, forward errors and rejoin notices to the event listener, and drive speaking ticks
     * on liveLayout.
     */
    private AGEventHandler eventHandler = new AGEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LoggerFactory.create("live").info(TAG + "onJoinChannelSuccess:" + channel);
            if (getEventListener() != null) {
                getEventListener().onRejoinSuccess(channel, uid, elapsed);
            }
            if (!userIds.contains(uid)) {
                userIds.add(uid);
            }
            publishStream();
        }


        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            LoggerFactory.create("live").info(TAG + "onRejoinChannelSuccess channel =" + channel + ",userID =" + uid + ",elapsed =" + elapsed);
            if (!userIds.contains(uid)) {
                userIds.add(uid);
            }
            publishStream();
        }

        @Override
        public void onConnectionLost() {
            LoggerFactory.create("live").info(TAG + "onConnectionLost");
        }

        @Override
        public void onConnectionInterrupted() {
            LoggerFactory.create("live").info(TAG + "onConnectionInterrupted");
        }

        // Only codes 10, 17, 1001, 1002 and 1018 reach the listener, as types 4, 5, 2 and 3 with a
        // user-facing message. Any other code is only logged.
        @Override
        public void onError(int error) {
            LoggerFactory.create("live").info(TAG + "onAgoraErrorType:" + error);
            // Agora error codes
            switch (error) {

                case 10:
                    if (getEventListener() != null) {
                        getEventListener().onError(4, "网络异常，请重试");
                    }
                    break;
                case 17:
                    if (getEventListener() != null) {
                        getEventListener().onError(5, "直播音频迷路了，退出直播间重试哦");
                    }
                    break;
                case 1001:
                case 1002:
                    if (getEventListener() != null) {
                        getEventListener().onError(2, "网络异常，请重试");
                    }
                    break;
                case 1018:
                    if (getEventListener() != null) {
                        getEventListener().onError(3, "无法打开麦克风 !");
                    }
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onRoleChanged(int oldRole, int newRole) {
            LoggerFactory.create("live").info(TAG + "onRoleChanged  oldRole =" + oldRole + ",newRole =" + newRole);
        }

        @Override
        public void onUserMuteVideo(final int userId, final boolean muted) {
            LoggerFactory.create("live").info(TAG + " onUserMuteVideo userID:" + userId + " muted:" + muted);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            LoggerFactory.create("live").info(TAG + "onUserJoined:" + uid);
            if (!userIds.contains(uid)) {
                userIds.add(uid);
            }
            updateTranscoding();
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            LoggerFactory.create("live").info(TAG + "onUserOffline:" + uid + " reason:" + reason);
            userIds.remove((Integer) uid);
            updateTranscoding();

            if (uid == liveRoom.profile.anchorId) {
                LoggerFactory.create("live").info(TAG + "anchorUserOffline:" + uid);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LoggerFactory.create("live").info(TAG + "onFirstLocalVideoFrame:" + width + "    " + height + "   " + elapsed);
        }

        @Override
        public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
            LoggerFactory.create("live").info(TAG + " onUpdateSessionStats ");
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            LoggerFactory.create("live").info(TAG + "onLocalVideoStats");
        }

        // Only speakers louder than 5 produce a tick. Each one is posted separately to the main
        // thread, because onVolumeFocus touches the layout.
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] audioInfos, int totalVolume) {
            if (audioInfos == null || audioInfos.length == 0) {
                return;
            }

            for (IRtcEngineEventHandler.AudioVolumeInfo info : audioInfos) {
                if (info.volume > 5) {
                    MainHandler.post(() -> onVolumeFocus(info));
                }
            }
        }

        // Does nothing when no layout has been set through setLiveLayout.
        private void onVolumeFocus(IRtcEngineEventHandler.AudioVolumeInfo audioInfo) {
            if(liveLayout != null) {
                // uid 0 stands for the local user
                long uid = audioInfo.uid == 0 ? liveRoom.profile.userId : audioInfo.uid;
                liveLayout.onTick(uid);
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            LoggerFactory.create("live").info(TAG + "onLeaveChannel");
            if (workerThread != null) {
                workerThread.getmLiveEngine().removeEngineEventHandlerView(eventHandler);
            }
        }

        @Override

        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            LoggerFactory.create("live").info(TAG + "on frist remote video decoded:" + uid + "currentthread:" + Thread.currentThread());

        }

        @Override
        public void onFirstRemoteVideoFrame(final int uid, int width, int height, int elapsed) {
            LoggerFactory.create("live").info(TAG + "on frist remote video frame:" + uid + "currentthread:" + Thread.currentThread());
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            LoggerFactory.create("live").info(TAG + "on first remote audio frame:" + uid);
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            LoggerFactory.create("live").info(TAG + "on first local audio frame");
        }

        @Override
        public void onRemoteVideoStates(IRtcEngineEventHandler.RemoteVideoStats stats) {
            LoggerFactory.create("live").info(TAG + "onRemoteVideoStates");
        }
    };
}
