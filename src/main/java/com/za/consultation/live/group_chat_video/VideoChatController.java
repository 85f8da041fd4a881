/*
 * Drives a group video-chat room on an RTC engine. It turns engine callbacks and mic-seat updates
 * into video slots on a VideoLiveLayout and keeps the mixed (transcoded) stream layout in step
 * with the seats. Engine events arrive through the handler built in setupEventHandler. Seat data
 * arrives through onSeatsUpdated, updateUserMic and setRole, and all of them end in renderAll.
 * Shared state is the members list of seat positions, a queue of uids whose video arrived before
 * their seat was known, the joined flag that gates transcoding, and a leaving flag that stops
 * repeated leave requests. Layout views are changed through runOnUiThread or the layout's post
 * queue.
 */
package com.za.consultation.live.group_chat_video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.za.consultation.live.entity.MicSeatResponse;
import com.za.consultation.live.entity.VideoPosition;
import com.za.consultation.live.entity.VideoSlot;
import com.za.consultation.live.listener.LiveEventListener;
import com.za.consultation.live.listener.LiveMemberController;
import com.za.consultation.live.widget.CaptureConfig;
import com.za.consultation.live.widget.TickListener;
import com.za.consultation.live.widget.VideoLiveLoadingView;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.MemberList;
import com.talreren.UserManager;
import com.talreren.lib.image.loader.util.ImageLog;
import com.talreren.log.Logger;

import io.agora.content.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;

public class VideoChatController extends LiveMemberController<VideoLiveLayout> {
    private static final String LOG_TAG = "b";
    private AGEventHandler eventHandler;
    /**
     * Set by leaveChannel and cleared only by onLeaveChannel or engine error 18, so a second leave
     * request before either of those is ignored.
     */
    private boolean leaving;
    private boolean allowMicrophone;
    /**
     * Built once per publish session by updateTranscoding and reset to null by leaveChannel, so
     * the publish URL is added again after the next join.
     */
    private LiveTranscoding transcoding;
    // 队列
    private MemberList<Integer> pendingUids = new MemberList<>();
    //是否加入频道
    private boolean joinedChannel = false;
    /**
     * Timestamp of the newest seat snapshot applied so far; onSeatsUpdated uses it to drop older
     * snapshots.
     */
    private long lastSeatTime = 0l;

    public VideoChatController(Context context, boolean allowMic) {
        super(context);
        this.allowMicrophone = allowMic;
        Logger.info("VideoChatController mAllowMicrophone =" + allowMicrophone);

    }

    /**
     * Must run after the base class has set up workerThread and liveRoom, because it writes the
     * profile's user id into the engine config.
     */
    public void attachLayout(VideoLiveLayout layout) {
        liveLayout2 = layout;
        liveLayout2.setLiveInfoListener(eventListener.memberListener);
        int width = DensityUtils.getScreenWidth(context);
        // The capture area is half as tall as the screen is wide; a 1080-pixel-wide screen gives
        // 1080x540.
        int height = width/2;
        CaptureConfig captureConfig = new CaptureConfig.Builder().setSize(width, height).build();
        liveLayout2.setLiveLayStyle(captureConfig);

        workerThread.getEngineConfig().mUid = (int) liveRoom.profile.userId;
        workerThread.getmLiveEngine().enableWebSdkInteroperability(true);
        // Only for live type 1, and only when seat positions are already known, is the first
        // member's local view created right away.
        if (CollectionUtils.isNotEmpty(members) && liveRoom.profile.liveType == 1) {
            renderLocalUi(members.get(0));
        }
    }


    private VideoMirUserInfoView createUserInfoView() {
        VideoMirUserInfoView infoView = new VideoMirUserInfoView(context);

        return infoView;
    }

    /**
     * Leaves before pause so the publish URL is removed while the engine handler is still
     * attached. pause then clears seats with true, whereas stop passes false.
     */
    public void destroy() {
        leaveCurrentChannel();
        pause();
    }

    /**
     * Keeps the channel joined. It only clears the slots, stops the broadcaster preview, detaches
     * the event handler and releases the camera render.
     */
    public void pause() {
        if (liveLayout2 != null) {
            liveLayout2.clearSeats(true);
        }
        if (isBroadcaster()) {
            setPreview(false);
        }
        if (workerThread != null) {
            workerThread.getmLiveEngine().removeEngineEventHandlerView(eventHandler);
            eventHandler = null;
        }
        releaseCamera();
    }

    public void stop() {
        leaveCurrentChannel();
        if (liveLayout2 != null) {
            liveLayout2.clearSeats(false);
        }
        if (isBroadcaster()) {
            setPreview(false);
        }
        if (workerThread != null) {
            workerThread.getmLiveEngine().removeEngineEventHandlerView(eventHandler);
            eventHandler = null;
        }
        releaseCamera();
    }

    public void releaseCamera() {
        workerThread.getmLiveEngine().releaseCameraRender();//释放摄像头
    }

    private void leaveCurrentChannel() {
        String channelName = workerThread.getEngineConfig().mChannel;
        leaveChannel(channelName);
    }

    /**
     * The handler is registered with the engine at the end of this method. It is removed again by
     * pause, stop and onLeaveChannel.
     */
    @Override
    public void setupEventHandler() {
        eventHandler = new AGEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

                LoggerFactory.create("live").level(4).log(LOG_TAG + "-onFirstRemoteVideoDecoded");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderRemoteUi(uid);
                    }
                });

            }

            @Override
            public void onUserJoined(int newUid, int elapsed) {
                if (eventListener != null) {
                    eventListener.onUserJoined(newUid);
                }
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                ((Activity) context).runOnUiThread(() -> notifyFirstFrame());
            }

            // Always hides the current user's loading view. The listener hears about the first
            // local frame only while this user is a broadcaster and not yet counted as in the
            // channel.
            private void notifyFirstFrame() {
                hideLocalLoading();
                if (!isSelfInChannel() && isBroadcaster()) {
                    if (getEventListener() != null) {
                        getEventListener().onFirstLocalFrame();
                    }
                }
            }

            @Override
            public void onRemoteVideoStates(IRtcEngineEventHandler.RemoteVideoStats rs) {
                LiveEventListener listener = eventListener;
            }

            @Override
            public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {

                LoggerFactory.create("live")
                        .level(4)
                        .log(LOG_TAG + "-onJoinChannelSuccess-userID: " + uid);

                // Sets audio-mixing volume to 100 on each successful join.
                if (workerThread != null) {
                    workerThread.adjustAudioMixingVolume(100);
                }
                ((VideoLiveLayout) liveLayout2).post(() -> notifyJoined());
                //用于推流更新的标志
                joinedChannel = true;
                updateTranscoding(members);
            }

            private void notifyJoined() {
                isSelfInChannel();
                if (getEventListener() != null) {
                    eventListener.onJoinChannelSuccess();
                }


            }

            @Override
            public void onUserOffline(int uid, int reason) {
                // When the anchor goes offline, the room is notified and no slot is removed. For
                // other users, a uid with no seat position is ignored.
                if (uid == liveRoom.profile.anchorId) {
                    // 主播退出，通知界面进行处理
                    if (getEventListener() != null) {
                        getEventListener().onAnchorOffline();
                    }

                    return;
                }
                VideoPosition position = findMember(uid);
                if (position == null) {
                    return;
                }
                ((VideoLiveLayout) liveLayout2).post(() -> removeRemoteView(uid));
            }

            private void removeRemoteView(int uid) {
                ((VideoLiveLayout) liveLayout2).removeUser(uid);
            }

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
            }

            @Override
            public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
                // Clears the guard so a later leaveChannel, for example from rejoin, actually
                // reaches the engine.
                leaving = false;
                if (eventListener != null) {

                    eventListener.onLeaveChannel(stats);
                }
                if (workerThread != null) {
                    workerThread.getmLiveEngine().removeEngineEventHandlerView(eventHandler);
                }
                LoggerFactory.create("live").level(4).log(LOG_TAG + "-onLeaveChannel");
            }

            @Override
            public void onError(int error) {
                LoggerFactory.create("live").level(4).log(LOG_TAG + "-onError: " + error);
                // Maps engine error codes to the listener's own codes and messages. Whether the
                // user is already in the channel selects between two listener codes for the camera
                // and microphone failures. Unlisted codes are only logged.
                switch (error) {
                    case 17:
                        if (eventListener != null) {
                            eventListener.onError(25, "进入房间失败！");
                        }
                        break;
                    case 18:
                        // Only resets the leave guard; the listener is not told.
                        leaving = false;
                        break;
                    case 1001:
                    case 1002:
                        if (eventListener != null) {
                            eventListener.onError(3, "网络异常，请重试");
                        }
                        break;
                    case 1003:

                        if (isSelfInChannel()) {
                            if (eventListener != null) {
                                eventListener.onError(7, "无法打开摄像头 !");
                            }
                        } else {
                            if (eventListener != null) {
                                eventListener.onError(5, "无法打开摄像头 !");
                            }
                        }
                        break;
                    case 1018:
                        //麦克风打开失败的回调
                        if (isSelfInChannel()) {
                            if (eventListener != null) {

                                eventListener.onError(8, "无法打开麦克风 !");
                            }
                        } else {
                            if (eventListener != null) {

                                eventListener.onError(6, "无法打开麦克风 !");
                            }
                        }
                        break;
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1015:
                        if (getEventListener() != null) {

                            // All four engine codes in this group are reported as the same stream
                            // error value.
                            getEventListener().onStreamError(1015);
                        }
                        break;
                    case 10:
                        if (eventListener != null) {

                            eventListener.onError(10, "网络异常，请重试");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onConnectionLost() {

                if (eventListener != null) {

                    eventListener.onConnectionLost();
                }
            }

            @Override
            public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
                if (eventListener != null) {

                    eventListener.onRejoinChannelSuccess(channel, uid);
                }
            }

        };
        workerThread.getmLiveEngine().addEngineEventHandlerView(eventHandler);
    }

    /**
     * Looks up the slot by the id from UserManager, not by the profile's user id.
     */
    private void hideLocalLoading() {
        if (liveLayout2 == null) {
            return;
        }
        VideoSlot v = liveLayout2.findUser(UserManager.getInstance().getUserId());
        if (v != null) {
            v.loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * If the slot, its surface or the listener is missing, falls back to updateVideoLayout, which
     * either builds the slot from the seat list or queues the uid. Otherwise it reveals the
     * surface that addRemoteUnit created invisible and binds the remote video to it.
     */
    private void renderRemoteUi(final int broadcasterUid) {
        if (liveLayout2 == null) {
            return;
        }
        final VideoSlot v = liveLayout2.findUser(broadcasterUid);
        if (v == null || v.surfaceView == null || eventListener == null) {
            updateVideoLayout(broadcasterUid);
            return;
        }
        v.surfaceView.setVisibility(View.VISIBLE);
        v.loadingView.setVisibility(View.GONE);
        eventListener.onVideoRendered(String.valueOf(broadcasterUid), v.index);
        // The anchor's video counts as rendered but does not trigger onRemoteVideoShown.
        if (broadcasterUid != liveRoom.profile.anchorId) {
            LoggerFactory.create("live").level(3).log(LOG_TAG + "doRenderRemoteUi in layout" + broadcasterUid);

            eventListener.onRemoteVideoShown(v);
        }
        // Any exception from binding the remote view is printed and swallowed, so the slot stays
        // visible without video.
        try {
            workerThread.getmLiveEngine().setupRemoteVideo(
                    new VideoCanvas(v.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN,
                            broadcasterUid));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置房间信息
     *
     * @param seats
     * @param timestamp
     * @param updateLayout
     */
    public void onSeatsUpdated(MicSeatResponse seats, long timestamp, boolean updateLayout, boolean isUpdateHost) {
        // Cleared on every call, even when the snapshot below is dropped as stale or null.
        previewing = false;
        //若时间戳早于上次记录的时间,说明是旧数据,直接return
        if (lastSeatTime > timestamp && timestamp != -1) {
            return;
        }
        if (seats == null) {
            return;
        }
        LoggerFactory.create("live").level(3).log(LOG_TAG + "upDateSeats " + seats.micSeats.toString() + "time:" + seats.systemTimestamp + "|last time:" + lastSeatTime);
        if (timestamp != -1) {
            lastSeatTime = timestamp;
        }
        if (updateLayout && liveLayout2 != null) {
            ((VideoLiveLayout) liveLayout2).updateUsers(seats.micSeats);
        }
        // If this branch runs, the engine is set to role 1 and this user's uid is queued, so
        // renderAll below draws the local view once it finds the user's seat.
        if (isBroadcaster() && shouldRenderLocal(seats)) {
            workerThread.configEngineEx(
                    1,
                    liveRoom.profile.videoWidth,
                    liveRoom.profile.videoHeight,
                    liveRoom.profile.videoFrameRate,
                    liveRoom.profile.videoBitrate,
                    liveRoom.profile.channelKey
            );
            pendingUids.add((int) liveRoom.profile.userId);
        }
        // Passes -1 to select the full-replace mode of renderAll. isUpdateHost decides whether
        // missing slots are added to the layout.
        renderAll(seats.micSeats, -1, isUpdateHost);
    }

    /**
     * Has two modes. With a uid, it returns that member's seat, or queues the uid and returns null
     * when there is no seat yet; positions is not read in this mode. With -1, it replaces members
     * with positions, flushes the queue, optionally adds missing slots and pushes the transcoding
     * layout, then returns null. It is synchronized so the members list and the queue are not
     * changed by both modes at once.
     */
    private synchronized VideoPosition renderAll(MemberList<VideoPosition> positions, int render, boolean updateLayout) {

        if (render != -1) {
            for (VideoPosition p : members) {
                if (p.userID == render) {
                    LoggerFactory.create("live").level(3).log(LOG_TAG + "renderAll find userID" + render);
                    return p;
                }
            }
            LoggerFactory.create("live").level(3).log(LOG_TAG + " renderAll save userID" + render);
            pendingUids.add(render);
        } else {
            LoggerFactory.create("live").level(3).log(LOG_TAG + " renderAll force" + positions.toString());
            // The list is replaced, not merged, so members absent from this snapshot are dropped
            // here.
            members.clear();
            members.addAll(positions);
            //是否有历史没有初始化的人员渲染
            renderPendingStreams();
            //强制刷新
            renderMissingUnits(updateLayout);
            updateTranscoding(members);
        }
        return null;
    }

    /**
     * Adds a slot on the UI thread for each member the layout does not already contain.
     * addRemoteUnit skips the current user, whose view comes from renderLocalUi.
     */
    private void renderMissingUnits(boolean forceUpdate) {
        if (!forceUpdate || liveLayout2 == null || eventListener == null) {
            return;
        }
        // 找到缺失的窗口，添加到界面中
        MemberList<VideoSlot> slots = ((VideoLiveLayout) liveLayout2).getUnits();
        for (VideoPosition position : members) {
            if (!slots.contains(position)) {
                ((Activity) context).runOnUiThread(() -> addRemoteUnit(position));
            }
        }
    }

    private void renderPendingStreams() {
        if (pendingUids.size() > 0) {
            ImageLog.debug("renderPendingStreams ------------");
            LoggerFactory.create("live").level(3).log(LOG_TAG + "renderPendingStreams:" + pendingUids.toString());
            // The queue is cleared right after the loop, so each queued uid gets exactly one
            // render attempt, and that attempt runs later on the UI thread.
            for (Integer uid : pendingUids) {
                VideoPosition p = new VideoPosition();
                p.userID = uid;
                ((Activity) context).runOnUiThread(() -> renderPendingUser(p, uid));
            }
            pendingUids.clear();
        }
    }

    /**
     * Membership is tested with a position that holds only the uid, so the match depends on
     * VideoPosition's equality. A uid that has left the seat list by the time this runs is dropped
     * for good.
     */
    private void renderPendingUser(VideoPosition p, Integer uid) {
        //仍在列表中才真正渲染
        if (members.contains(p)) {
            // The profile's own uid gets the local camera view; any other uid goes through the
            // remote path.
            if (uid == liveRoom.profile.userId) {
                renderLocalUi(findMember((long) uid));

            } else {
                renderRemoteUi(uid);
            }
        }
    }

    private void renderLocalUi(@NonNull VideoPosition p) {
        if (liveLayout2 != null) {
            ImageLog.debug("doRenderLocalUI ---------------");
            localSurface = createRendererView(p.index, false);

            // Both z-order flags keep the local preview surface drawn above the other video
            // surfaces in the layout.
            localSurface.setZOrderOnTop(true);
            localSurface.setZOrderMediaOverlay(true);
            setPreview(true);
            ((VideoLiveLayout) liveLayout2).addUser(new VideoSlot().setUserID(p.userID)
                            .setPosition(p.x, p.y)
                            .setSize(p.width, p.height)
                            .setIndex(p.index)
                            .setSurfaceView(localSurface)
                            .setIdView(createMirUserInfoView(p))
                            .setLoadingView(createLoadingView(p)),
                    members);

        }

    }

    /**
     * With talking true, a remote renderer view is created; otherwise a local one is created.
     */
    private SurfaceView createRendererView(int idx, boolean talking) {
        float[] matrix = createRenderMatrix(idx);
        return talking ? workerThread.getmLiveEngine().createRemoteRendererView(context, matrix) :
                workerThread.getmLiveEngine().createLocalRendererView(context, matrix);
    }

    private float[] createRenderMatrix(int order) {
        DensityUtils.dp2px(5.0F);
        return new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    }

    /**
     * 更新转码信息
     */
    private synchronized void updateTranscoding(MemberList<VideoPosition> position) {
        boolean createTranscoding = false;
        if (!isSelfInChannel() || position.isEmpty() || !joinedChannel) {
            return;
        }
        if (!TextUtils.isEmpty(liveRoom.profile.publishUrl) && transcoding == null) {
            transcoding = new LiveTranscoding();
            //宽度为单路画面的两倍
            transcoding.width = liveRoom.profile.videoWidth * 2;
            transcoding.height = liveRoom.profile.videoHeight;
            transcoding.videoFramerate = liveRoom.profile.videoFrameRate;
            transcoding.videoBitrate = liveRoom.profile.videoBitrate;
            createTranscoding = true;
        }
        if (!TextUtils.isEmpty(liveRoom.profile.publishUrl) && transcoding != null) {

            ArrayList<LiveTranscoding.TranscodingUser> images = new ArrayList<>();
            for (VideoPosition p : position) {
                LiveTranscoding.TranscodingUser image = new LiveTranscoding.TranscodingUser();
                // User ids are cast to int for the engine, as they are everywhere else in this
                // class.
                image.uid = (int) p.userID;
                image.x = (int) (p.x * liveRoom.profile.videoWidth * 2.0F);
                image.y = (int) (p.y * liveRoom.profile.videoHeight);
                image.zOrder = p.z;
                image.width = (int) (p.width * liveRoom.profile.videoWidth * 2.0F);
                image.height = (int) (p.height * liveRoom.profile.videoHeight);
                Logger.info("spring", "x =" + image.x + ",y =" + image.y + ",width =" + image.width + ",height =" + image.height);
                images.add(image);
            }

            transcoding.setUsers(images);
            workerThread.getmLiveEngine().setLiveTranscoding(transcoding);
            // The publish URL is added only when the transcoding object was just created. Later
            // calls only resend the user layout until leaveChannel resets it.
            if (createTranscoding) {
                workerThread.getmLiveEngine().addPublishStreamUrl(liveRoom.profile.publishUrl);
            }
        }
    }

    /**
     * 建立新的Unit数据
     */
    private void addRemoteUnit(final VideoPosition position) {
        // The current user never gets a remote slot here; the local view is built by
        // renderLocalUi.
        if (position.userID == liveRoom.profile.userId) {
            return;
        }
        final SurfaceView view = createRendererView(position.index, true);
        if (view == null) {
            return;
        }
        // Stays hidden until renderRemoteUi sees the first decoded frame for this uid and makes it
        // visible.
        view.setVisibility(View.INVISIBLE);
        ((VideoLiveLayout) liveLayout2).addUser(new VideoSlot().setUserID(position.userID)
                .setPosition(position.x, position.y)
                .setIndex(position.index)
                .setSize(position.width, position.height)
                .setSurfaceView(view)
                .setIdView(createMirUserInfoView(position))
                .setLoadingView(createLoadingView(position)), members);
    }

    /**
     * 创建用户信息窗口，主播使用默认窗口
     */
    private VideoMirUserInfoView createMirUserInfoView(VideoPosition p) {
        // The anchor gets a plain info view with no bound user and no tap listener.
        if (p.userID == liveRoom.profile.anchorId) {
            return createUserInfoView();
        }
        VideoMirUserInfoView infoView = new VideoMirUserInfoView(context);
        infoView.bindUser(p, isHost());
        // A tap on a seat's info view is forwarded to the room as a unit selection.
        infoView.setVideoMirUserInfoViewListener((t) ->
        {
            notifyUnitSelected(t);
        });
        return infoView;
    }

    private void notifyUnitSelected(VideoPosition t) {
        if (eventListener != null) {
            eventListener.onUnitSelected(t);
        }
    }

    /**
     * 渲染远端窗口到组件中
     */

    private void updateVideoLayout(final int uid) {
        // Lookup mode. If the uid has no seat yet, it is queued and shown at the next seat update,
        // so nothing more happens here.
        VideoPosition position = renderAll(null, uid, false);
        if (position == null || eventListener == null) {
            return;
        }
        final SurfaceView view = createRendererView(position.index, true);
        workerThread.getmLiveEngine().setupRemoteVideo(
                new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN,
                        uid));
        if (eventListener.memberListener != null) {
            eventListener.memberListener.onMembersChanged(members);
        }
        ((VideoLiveLayout) liveLayout2).addUser(new VideoSlot().setUserID(position.userID)
                        .setPosition(position.x, position.y)
                        .setIndex(position.index)
                        .setSize(position.width, position.height)
                        .setSurfaceView(view)
                        .setIdView(createMirUserInfoView(position))
                        .setLoadingView(createLoadingView(position)),
                members);
        // The stream-type request is sent only for uids other than the engine's own uid.
        if (workerThread.getEngineConfig().mUid != uid) {
            workerThread.getmLiveEngine().setRemoteVideoStreamType(uid, 0);
        }
        if (uid != liveRoom.profile.anchorId) {
            LoggerFactory.create("live").level(3).log(LOG_TAG + "updateVideoLay in seats" + uid);
            eventListener.onRemoteVideoShown(position);
        }
        eventListener.onVideoRendered("" + uid, position.index);
    }

    /**
     * loading加载窗口
     */
    private VideoLiveLoadingView createLoadingView(VideoPosition position) {
        VideoLiveLoadingView loadingView = new VideoLiveLoadingView(context);
        // The no-host title shows only when the current user holds a mic seat.
        loadingView.setNoHostTitleVisible(isSelfInList());
        return loadingView;
    }

    /**
     * 当前用户是否在麦位列表中
     */
    public boolean isSelfInList() {
        // This compares against UserManager's user id, not the profile's userId.
        if (CollectionUtils.isEmpty(members)) {
            return false;
        }
        for (VideoPosition position : members) {
            if (position.userID == UserManager.getInstance().getUserId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 美颜预处理开关
     *
     * @param preProcess true 停止预处理，false 开启预处理
     */
    public void setPreProcessing(boolean preProcess) {
        if (preProcess) {
            workerThread.getmLiveEngine().StopPreProcess();
        } else {
            workerThread.getmLiveEngine().StartPreProcess();
        }
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        // Both remote video and remote audio take the same mute flag.
        workerThread.getmLiveEngine()
                .muteAllRemoteVideoStreams(mute);
        workerThread.getmLiveEngine().muteAllRemoteAudioStreams(mute);
    }

    @Override
    public void setLiveLayout(TickListener layout) {

    }

    public void muteLocalStreams(boolean mute) {
        workerThread.getmLiveEngine().muteLocalAudioStream(mute);
        workerThread.getmLiveEngine().muteLocalVideoStream(mute);
    }

    private void leaveChannel(String channel) {
        // The publish URL is removed and transcoding is dropped before leaving, so the next
        // updateTranscoding after a join rebuilds it and adds the URL again.
        if (!leaving) {
            leaving = true;
            if (!TextUtils.isEmpty(liveRoom.profile.publishUrl)) {
                workerThread.getmLiveEngine().removePublishStreamUrl(liveRoom.profile.publishUrl);

                transcoding = null;
            }
            workerThread.leaveChannel(channel);
        }
    }

    /**
     * 客户角色切换
     *
     * @param role
     */
    @Override
    public void setRole(int role) {
        // The requested value is used only to detect "no change". Otherwise the role switches
        // between 2 and 1 based on the current role.
        if (workerThread.getEngineConfig().mClientRole == role) {
            return;
        }
        LoggerFactory.create("live")
                .level(3)
                .log(LOG_TAG + "changeRole:" + role);
        // Moving from 2 to 1: the engine is set up as role 1, a non-host user's uid is queued so
        // the local view appears at the next seat update, and preprocessing is started.
        if (workerThread.getEngineConfig().mClientRole == 2) {
            workerThread.configEngineEx(
                    1,
                    liveRoom.profile.videoWidth,
                    liveRoom.profile.videoHeight,
                    liveRoom.profile.videoFrameRate,
                    liveRoom.profile.videoBitrate,
                    liveRoom.profile.channelKey
            );
            if (!isHost()) {

                pendingUids.add((int) liveRoom.profile.userId);
            }
            setPreProcessing(false);
        } else {
            // Moving away from role 1: the camera is released before the engine is set up as role
            // 2, then the user's slot is removed and preprocessing is stopped.
            releaseCamera();

            workerThread.configEngineEx(
                    2,
                    liveRoom.profile.videoWidth,
                    liveRoom.profile.videoHeight,
                    liveRoom.profile.videoFrameRate,
                    liveRoom.profile.videoBitrate,
                    liveRoom.profile.channelKey
            );
            if (liveLayout2 != null) {
                liveLayout2.removeUser(liveRoom.profile.userId);
            }
            setPreProcessing(true);
        }
    }

    @Override
    public void configEngine(boolean config, boolean start) {
        super.configEngine(config, start);
        // Blur is enabled for every user except the host.
        if (!isHost()) {
            setBlurEnabled(true);
        } else {
            setBlurEnabled(false);
        }
    }

    @Override
    protected int getLiveType() {
        return 1;
    }

    /**
     * 静音单个远端音频
     *
     * @param uuid
     * @param mute
     * @return
     */
    public boolean muteRemoteAudio(long uuid, boolean mute) {
        // The long id is cast to int. The result is true only when the engine call returns 0.
        return workerThread.getmLiveEngine().muteRemoteAudioStream((int) uuid, mute) == 0;
    }


    private boolean shouldRenderLocal(MicSeatResponse seatInfo) {
        return false;
    }

    /**
     * 用户上麦时渲染其画面（麦位未到时排队），下麦时移除其画面
     */
    public void updateUserMic(long uid, boolean up) {
        // Going up renders the user's slot at once if the seat is known, or queues the uid; going
        // down removes the slot.
        if (up) {
            updateVideoLayout((int) uid);
        } else if (liveLayout2 != null) {
            liveLayout2.removeUser(uid);
        }
    }

    /**
     * 重新登录后以新的用户 id 重新加入频道
     */
    public void rejoin() {
        // Leaves first, then copies the UserManager id into the profile and the engine config, so
        // the join below uses the new id.
        leaveCurrentChannel();
        liveRoom.profile.userId = UserManager.getInstance().getUserId();
        workerThread.getEngineConfig().mUid = (int) liveRoom.profile.userId;
        joinChannel();
    }
}
