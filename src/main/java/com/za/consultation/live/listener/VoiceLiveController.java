/*
 * Live controller that sets a fixed channel profile and installs an engine event handler that
 * mostly logs. It can also set up RTMP publishing to a CDN. Only onError reaches the app: it turns
 * selected engine error codes into BaseVideoViewListener types with a message. onLeaveChannel
 * detaches the handler. setEngineEventHandler and configPublisher both need createEngine to have
 * run, and configPublisher also needs LiveParams.
 */
package com.za.consultation.live.listener;

import android.content.Context;
import android.text.TextUtils;

import com.za.consultation.utils.DebugUtils;
import com.talreren.log.LogUtils;

import io.agora.content.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.PublisherConfiguration;

public class VoiceLiveController extends BaseAgoraLiveController {

    private static final String TAG = "VoiceLiveController";

    public VoiceLiveController(Context context) {
        super(context);
    }

    /**
     * Value passed to RtcWorker.getInstance by createEngine.
     */
    @Override
    protected int getChannelProfile() {
        return 1;
    }

    @Override
    public void setEngineEventHandler() {
        // Registers a single anonymous handler on the live engine. workerThread is used without a
        // null check, so call this after createEngine.
        workerThread.getmLiveEngine().setEngineEventHandlerView(new AGEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                LogUtils.file(TAG, "on frist remote video decoded:" + uid + "currentthread:" + Thread.currentThread());
            }

            @Override
            public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
                LogUtils.file(TAG, "on frist remote video frame:" + uid + "currentthread:" + Thread.currentThread());
            }

            @Override
            public void onFirstRemoteAudioFrame(int uid, int elapsed) {
                LogUtils.file(TAG, "on first remote audio frame:" + uid);
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                LogUtils.file(TAG, "onFirstLocalVideoFrame:" + width + "    " + height + "   " + elapsed);
            }

            @Override
            public void onFirstLocalAudioFrame(int elapsed) {
                LogUtils.file(TAG, "on first local audio frame");
            }

            @Override
            public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                LogUtils.file(TAG, "onJoinChannelSuccess:" + channel);
            }

            @Override
            public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            }

            // Maps engine codes to listener types: 10 gives 4, 17 gives 5, 1001 and 1002 give 2,
            // and 1018 gives 3. Every other code is only logged, and each report is skipped when
            // no listener is set.
            @Override
            public void onError(int err) {
                LogUtils.file(TAG, "onAgoraErrorType:" + err);
                switch (err) {
                    case 10:
                        if (mListener != null) {
                            mListener.onError(4, "网络异常，请重试");
                        }
                        break;
                    case 17:
                        if (mListener != null) {
                            mListener.onError(5, "直播音频迷路了，退出直播间重试哦");
                        }
                        break;
                    case 1001:
                    // 1001 falls through to share the handling of 1002.
                    case 1002:
                        if (mListener != null) {
                            mListener.onError(2, "网络异常，请重试");
                        }
                        break;
                    case 1018:
                        if (mListener != null) {
                            mListener.onError(3, "无法打开麦克风 !");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            }


            @Override
            public void onUserJoined(int uid, int elapsed) {

            }

            @Override
            public void onUserOffline(int uid, int reason) {
                LogUtils.file(TAG, "onUserOffline:" + uid + " reason:" + reason);
                // A departing user is matched against roomParams.anchorId only to add a log line;
                // no other action follows.
                if (uid == mParams.roomParams.anchorId) {
                    LogUtils.file(TAG, "anchorUserOffline:" + uid);
                }
            }

            @Override
            public void onRoleChanged(int oldRole, int newRole) {

            }

            @Override
            public void onUserMuteVideo(int uid, boolean muted) {

            }

            @Override
            public void onRemoteVideoStates(IRtcEngineEventHandler.RemoteVideoStats stats) {

            }

            @Override
            public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
            }

            @Override
            public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
                LogUtils.file(TAG, "onLeaveChannel");
                // Removes this handler from the live engine once the channel is left. workerThread
                // is checked because this runs as a callback.
                if (workerThread != null) {
                    workerThread.getmLiveEngine().setEngineEventHandlerView(null);
                }
            }

            @Override
            public void onConnectionLost() {
                LogUtils.file(TAG, "onConnectionLost");
            }

            @Override
            public void onConnectionInterrupted() {
                LogUtils.file(TAG, "onConnectionInterrupted");
            }
        });
    }

    public void configPublisher() {
        // Does nothing when agoraRTMPUrl is null or empty. Otherwise it builds a publisher
        // configuration from the cdnVideo size, bitrate and fps and hands it to the live engine,
        // so LiveParams and createEngine must come first.
        if (!TextUtils.isEmpty(mParams.roomParams.agoraRTMPUrl)) {
            //配置
            PublisherConfiguration.Builder configBuilder = new PublisherConfiguration.Builder();
            // owner(true) and streamLifeCycle(2) are fixed; only size, bitrate, frame rate and URL
            // vary per room.
            configBuilder.owner(true)
                    .size(mParams.roomParams.cdnVideoWidth, mParams.roomParams.cdnVideoHeight)
                    .bitRate(mParams.roomParams.cdnVideoBitrate)
                    .frameRate(mParams.roomParams.cdnVideoFps)
                    .streamLifeCycle(2)
                    .publishUrl(mParams.roomParams.agoraRTMPUrl);

            PublisherConfiguration configuration = configBuilder.build();
            workerThread.getmLiveEngine().configPublisher(configuration);

            // Debug log of the URL and CDN video settings, with a line break after the URL.
            DebugUtils.d(TAG, mParams.roomParams.agoraRTMPUrl + "|\r\n" +
                    mParams.roomParams.cdnVideoWidth + "|" +
                    mParams.roomParams.cdnVideoHeight + "|" +
                    mParams.roomParams.cdnVideoFps + "|" +
                    mParams.roomParams.cdnVideoBitrate);

        }
    }

}
