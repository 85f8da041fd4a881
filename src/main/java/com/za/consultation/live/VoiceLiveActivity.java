/*
 * Voice live room screen: params come from the intent, the views are found, and initViewData
 * creates the presenter and asks for the room detail. The presenter answers through
 * onRoomDetailLoaded, which fills the header, the status line and the action button, adds the
 * message fragment once, asks for the audience and then joins the live channel or shows the replay
 * header. The action button makes the presenter change the live status or make a reservation, and
 * updateLiveState stores the new status and joins or leaves the channel. Requests for earlier
 * comments arrive over EventBus and are answered with the IM history. The getters at the end feed
 * the base class from the presenter's state, so most of them need the presenter and the loaded
 * detail.
 */
package com.za.consultation.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.za.consultation.R;
import com.za.consultation.event.ChatRecordState;
import com.za.consultation.event.ImStatus;
import com.za.consultation.live.contract.IVoiceLiveContract;
import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.GroupEntity;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.presenter.VoiceLivePresenter;
import com.za.consultation.live.widget.ReplayHeaderView;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.TimeUtils;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.android.im.business.entity.MessageList;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.im.utils.JsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音直播间：房间详情、主讲人、在线人数和消息区；直播中加入语音频道。
 * 主播开始或结束直播，观众在开播前预约。
 */
@Route(path = "/base/VoiceLiveActivity")
public class VoiceLiveActivity extends BaseVoiceLiveActivity implements IVoiceLiveContract.IView {
    /**
     * 0 when the intent has no roomID extra.
     */
    private long roomId;
    private String source;
    private VoiceLivePresenter presenter;
    private TextView tvTopic;
    private TextView tvTeacher;
    private TextView tvStatus;
    private TextView tvAudience;
    private TextView tvAction;
    private ImageView ivAvatar;
    private View llComment;
    private EditText etComment;
    private FrameLayout flReplay;
    private ReplayHeaderView replayView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_live;
    }

    @Override
    protected void initParams() {
        // The router puts its params into the intent extras under these names.
        roomId = getIntent().getLongExtra("roomID", 0L);
        // Only passed on to the live-enter report.
        source = getIntent().getStringExtra("source");
    }

    @Override
    protected void findViews() {
        tvTopic = findViewById(R.id.tv_live_topic);
        tvTeacher = findViewById(R.id.tv_teacher_name);
        tvStatus = findViewById(R.id.tv_live_status);
        tvAudience = findViewById(R.id.tv_audience_count);
        tvAction = findViewById(R.id.tv_live_action);
        ivAvatar = findViewById(R.id.iv_teacher_avatar);
        llComment = findViewById(R.id.ll_comment);
        etComment = findViewById(R.id.edt_comment);
        flReplay = findViewById(R.id.fl_replay);
    }

    @Override
    protected void initListener() {
        tvAction.setOnClickListener(v -> onActionClick());
        findViewById(R.id.tv_send_comment).setOnClickListener(v -> sendComment());
    }

    @Override
    protected void initViewData() {
        // Registered here and unregistered in onDestroy; needed for getRoomMessageEvent.
        EventBusUtils.register(this);
        presenter = new VoiceLivePresenter(this);
        // The answer comes back through onRoomDetailLoaded or onRoomDetailFailed.
        presenter.getRoomDetail(roomId);
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload repeats the request; onRoomDetailLoaded checks for an existing fragment and
        // replay view, so neither is added twice.
        presenter.getRoomDetail(roomId);
    }

    @Override
    public void onRoomDetailLoaded() {
        // Runs on the first load and on every reload; later callbacks read this same entity from
        // the presenter.
        RoomDetailEntity detail = presenter.getRoomDetailEntity();
        setTitleText(detail.liveTopic);
        tvTopic.setText(detail.liveTopic);
        tvTeacher.setText(detail.teacherNickname);
        ImageDisplayUtils.displayAvatar(ivAvatar, detail.teacherAvatar);
        bindLiveStatus(detail);
        // Only on the first load: afterwards the existing fragment keeps its first arguments, and
        // the enter report is not sent again.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_room_message) == null) {
            // Checked in order: in progress gives LIVE, not started gives RESERVATION, any other
            // status gives REPLAY.
            LiveType type = detail.isLiveInProgress() ? LiveType.LIVE
                    : detail.isLiveNotStarted() ? LiveType.RESERVATION : LiveType.REPLAY;
            StatisticsReporter.reportLiveEnter(type, String.valueOf(roomId), source);
            RoomMessageFragment fragment = new RoomMessageFragment();
            fragment.setArguments(buildRoomArguments(RoomMessageFragment.RoomType.ZhuJiang, detail.liveParticipationNum,
                    detail.teacherAvatar, type, roomId));
            // Allows the commit after the state has been saved, at the risk of losing this
            // transaction.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_room_message, fragment).commitAllowingStateLoss();
        }
        // The count is fetched again after every detail load and arrives in updateLiveAudience.
        presenter.getAudiences(roomId);
        if (detail.isLiveInProgress()) {
            joinLive();
        } else if (detail.isLiveCancelled() && replayView == null) {
            // liveStatus 3 is a finished live with its recording, as the live lists read it.
            replayView = new ReplayHeaderView(this);
            flReplay.addView(replayView);
            flReplay.setVisibility(View.VISIBLE);
            replayView.bindRoomDetail(detail);
        }
    }

    /**
     * The status line and the one action: the host starts or ends the live, the audience reserves
     * one that has not started.
     */
    private void bindLiveStatus(RoomDetailEntity detail) {
        // For a live that has not started, liveTime must be a decimal number string;
        // Long.parseLong throws NumberFormatException otherwise.
        tvStatus.setText(detail.isLiveInProgress() ? "直播中" : detail.isLiveNotStarted()
                ? "开播时间 " + TimeUtils.formatDateTime(Long.parseLong(detail.liveTime)) : "直播已结束");
        // Comments can only be written while the live is in progress.
        llComment.setVisibility(detail.isLiveInProgress() ? View.VISIBLE : View.GONE);
        // A broadcaster gets 开始直播 before the live and 结束直播 during it; an audience member gets 预约直播
        // before it; every other case hides the button.
        if (presenter.isBroadcaster() && (detail.isLiveNotStarted() || detail.isLiveInProgress())) {
            tvAction.setText(detail.isLiveInProgress() ? "结束直播" : "开始直播");
            tvAction.setVisibility(View.VISIBLE);
        } else if (!presenter.isBroadcaster() && detail.isLiveNotStarted()) {
            tvAction.setText("预约直播");
            tvAction.setVisibility(View.VISIBLE);
        } else {
            tvAction.setVisibility(View.GONE);
        }
    }

    private void onActionClick() {
        RoomDetailEntity detail = presenter.getRoomDetailEntity();
        // A tap before the detail has loaded is ignored.
        if (detail == null) {
            return;
        }
        if (presenter.isBroadcaster()) {
            // Sends the current status and the target status, 2 while in progress and 1 otherwise;
            // the result comes back in updateLiveState.
            presenter.updateLiveStatus(roomId, detail.liveStatus, detail.isLiveInProgress() ? 2 : 1);
        } else {
            presenter.reserveLive(roomId);
        }
    }

    /**
     * A comment goes to the room's group chat; it shows in the room's list at once.
     */
    private void sendComment() {
        String comment = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast(getString(R.string.input_empty_tips));
            return;
        }
        // Checked before the field is cleared, so a muted user keeps the typed text.
        if (presenter.isForbidTalk()) {
            showToast(getString(R.string.forbid_talk_tips));
            return;
        }
        // Cleared before sending, so the same comment is not sent twice by a second tap.
        etComment.setText("");
        sendRoomDetailMessage(presenter.getRoomDetailEntity(), comment, GroupEntity.SUB_MSG_TYPE_ZHUJIANG,
                GroupEntity.SHOW_TYPE_ZHUJIANG);
    }

    private void joinLive() {
        // The order matters: set up the room, start it, then join the channel named by the
        // presenter, or "" when there is no channel id.
        initLiveRoom();
        startLiveRoom();
        joinRoom(getRoomName());
    }

    @Override
    public void onRoomDetailFailed() {
        showErrorView();
    }

    @Override
    public void updateReserveState(boolean success) {
        showToast(success ? "预约成功" : "预约失败");
        if (success) {
            // After a successful reservation the button is disabled so the user cannot reserve
            // again.
            tvAction.setText("已预约");
            tvAction.setEnabled(false);
        }
    }

    @Override
    public void updateLiveAudience(AudienceListResponse audiences) {
        if (audiences != null) {
            // For example, an onlineNum of 12 shows "12人在线".
            tvAudience.setText(audiences.onlineNum + "人在线");
        }
    }

    @Override
    public void updateLiveState(boolean success, int curLiveStatus, int updateLiveStatus) {
        if (!success) {
            showToast("操作失败，请重试");
            return;
        }
        RoomDetailEntity detail = presenter.getRoomDetailEntity();
        // Changes the shared entity in place, so bindLiveStatus and every later status check see
        // the new status.
        detail.liveStatus = updateLiveStatus;
        // The change is logged with the presenter after the local update.
        presenter.updateLiveLog(roomId, updateLiveStatus);
        bindLiveStatus(detail);
        // Joins the channel when the new status means in progress; any other status leaves it.
        if (detail.isLiveInProgress()) {
            joinLive();
        } else {
            releaseLiveRoom();
        }
    }

    // The room's messages show in RoomMessageFragment, fed by BaseIMActivity; these ChatView
    // callbacks have nothing to add here.
    @Override
    public void onMessagesLoaded(ImResponse rsp, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onNoData() {
    }

    /**
     * RoomMessageFragment's pull asks for the earlier comments (timestamp is the sid cursor,
     * count the bubble type); the IM history goes back to it as an ImStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomMessageEvent(ChatRecordState event) {
        // No IM helper means the request is dropped, and no ImStatus is posted back for it.
        if (imHelper == null) {
            return;
        }
        imHelper.fetchHistory(event.timestamp, event.count, new ResultCallback<MessageList>() {
            @Override
            public void onSuccess(MessageList result) {
                // State 0 marks success; on error the code is posted with null messages.
                postRoomMessages(event, 0, result);
            }

            @Override
            public void onError(int code, String msg) {
                postRoomMessages(event, code, null);
            }
        });
    }

    /**
     * Echoes the request's count, isRead flag and timestamp, so the receiver can match the answer
     * to the request it made.
     */
    private void postRoomMessages(ChatRecordState event, int state, MessageList message) {
        ImStatus status = new ImStatus();
        status.state = state;
        status.count = event.count;
        status.flag = event.isRead;
        status.time = event.timestamp;
        status.message = message;
        EventBusUtils.post(status);
    }

    /**
     * The IM stack stops its listeners when the connection ends for good (kicked, logged out):
     * the room is left and closed.
     */
    @Override
    public void stop() {
        releaseLiveRoom();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no events arrive while the room is being torn down.
        EventBusUtils.unregister(this);
        releaseLiveRoom();
        if (replayView != null) {
            // Only present when onRoomDetailLoaded built the replay header.
            replayView.releaseVideo(presenter.getRoomDetailEntity());
        }
        super.onDestroy();
    }

    @Override
    protected boolean isHost() {
        // false while the presenter has not been created yet.
        return presenter != null && presenter.isBroadcaster();
    }

    @Override
    public String getRoomName() {
        String channelId = presenter.getLiveChannelId();
        // A null channel id becomes "".
        return channelId == null ? "" : channelId;
    }

    @Override
    public int getVideoHeight() {
        return presenter.getVideoHeight();
    }

    @Override
    public int getAnchorId() {
        // teacherId is cast to int, so a value beyond int range keeps only its low 32 bits.
        return (int) presenter.getRoomDetailEntity().teacherId;
    }

    @Override
    public String getPublishUrl() {
        return presenter.getAgoraRTMPUrl();
    }

    @Override
    public String getChannelKey() {
        String channelKey = presenter.getLiveChannelKey();
        return channelKey == null ? "" : channelKey;
    }

    @Override
    public int getVideoWidth() {
        return presenter.getVideoWidth();
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public int getClientRole() {
        // 0 until the presenter exists.
        return presenter == null ? 0 : presenter.getRole();
    }

    @Override
    public int getVideoBitrate() {
        return presenter.getBitrate();
    }

    @Override
    protected int getVideoFrameRate() {
        return presenter.getFps();
    }

    @Override
    protected String getSidePushProfileJson() {
        RoomDetailEntity detail = presenter.getRoomDetailEntity();
        // No detail, or a null JSON result, becomes "".
        String json = detail == null ? null : JsonUtils.toJson(detail.sidePushStreamProfile);
        return json == null ? "" : json;
    }
}
