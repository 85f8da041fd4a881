/*
 * Runs one two-party video call screen from setup to finish. initViews creates the preview layout
 * and view model, and it must run before initListener and initViewData because both use them.
 * initViewData uses teacherId as the room id, loads the peer's preview info and checks the call
 * status with the server, first asking for confirmation when not on Wi-Fi. It also starts a
 * 70-second timeout. A VideoJoinChannelEvent for this room reaches joinChannel, which starts the
 * call timer and cancels the timeout. Cancelling through the preview, a hang-up, a home-tab event
 * or the phone going off-hook reports the disconnect to the server and finishes after 2 seconds.
 */
package com.za.consultation.live.video;

import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.live.R;
import com.za.consultation.live.entity.LiveEntities;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.entity.VideoJoinChannelEvent;
import com.za.consultation.live.event.PhoneCallEvent;
import com.za.consultation.live.listener.LiveEventListener;
import com.za.consultation.live.viewmodel.P2PVideoViewModel;
import com.za.consultation.live.widget.CallPreviewLayout;
import com.za.consultation.live.widget.RoomMessage;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.event.HomeTabEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.device.UserPrefs;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class P2PVideoCallActivity extends P2PVideoBaseActivity {

    /**
     * Public so the generated injector can write them from the intent extras.
     */
    public long userId;
    public long teacherId;

    private CallPreviewLayout previewLayout;
    /**
     * Holds the last successful getP2pInfo result and is read only to fill the preview.
     */
    private LiveEntities.P2PLiveVideoInitInfo callInfo;
    private P2PVideoViewModel mP2PVideoViewModel;
    /**
     * Set in onStop when the app went to the background and audio was muted, and cleared on the
     * next foreground resume, so each mute gets one unmute.
     */
    private boolean pendingResume;

    /**
     * Posted 70 seconds after initViewData and removed once a channel join reaches
     * joinChannel, so it releases resources only when no join arrives in time.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            releaseResources();
        }
    };

    @Override
    protected boolean isVideoMode() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        Router.injectServices(this);
        // Needed for the @Subscribe handlers below; the matching unregister is in
        // releaseResources, not in onDestroy.
        EventBusUtils.register(this);
        previewLayout = new CallPreviewLayout(this);
        // Scoped to this activity, so every LiveData observed below follows the activity's
        // lifecycle.
        mP2PVideoViewModel = ViewModelProviders.of(this).get(P2PVideoViewModel.class);
    }

    @Override
    public void initListener() {
        super.initListener();
        if (previewLayout != null) {
            // The lambda reads the fields when it fires, so it uses the ids as they are at cancel
            // time.
            previewLayout.setCallback(() -> cancelCall(teacherId, userId));
        }
    }

    private void cancelCall(long teacherId, long userId) {
        // Elapsed call seconds from the preview timer, truncated by the int cast, or 0 when there
        // is no preview.
        int count = previewLayout != null ? (int) previewLayout.getTotalSecond() : 0;
        // Status 0 marks a user cancel, while the off-hook path sends 2.
        mP2PVideoViewModel.disconnectP2PVideo(teacherId, 0, count, userId)
                .observe(P2PVideoCallActivity.this, baseResponseResource -> {
                    if (baseResponseResource.isSuccess()) {
                        ApiResponse.BaseResponse response = baseResponseResource.getData();
                        // Only a non-empty server message is shown, and a failed request shows the
                        // local cancel text instead.
                        if (response != null && !TextUtils.isEmpty(response.msg)) {
                            showToast(response.msg);
                        }
                    } else {
                        showToast(ResourceUtils.getString(R.string.p2p_video_cancel));
                    }
                    // The 2-second delayed finish runs on both success and failure.
                    MainHandler.postDelayed(P2PVideoCallActivity.this::finishCall, 2000);
                });
    }

    private void endCallWithStatus(long teacherId, long userId, int status) {
        // Duration is computed the same way as in cancelCall.
        int count = previewLayout != null ? previewLayout != null ? (int) previewLayout.getTotalSecond() : 0 : 0;
        mP2PVideoViewModel.disconnectP2PVideo(teacherId, status, count, userId)
                .observe(P2PVideoCallActivity.this, baseResponseResource -> {
                    if (baseResponseResource.isSuccess()) {
                        if (baseResponseResource.getData() != null) {
                            String msg = baseResponseResource.getData().msg;
                            // Unlike cancelCall, an empty but non-null message is still toasted
                            // here.
                            if (msg != null) {
                                showToast(msg);
                            }
                        }
                    } else {
                        showToast(ResourceUtils.getString(R.string.p2p_video_cancel));
                    }
                    MainHandler.postDelayed(P2PVideoCallActivity.this::finishCall, 2000);
                });
    }

    @Override
    protected void hangUpCall(long roomID) {
        // roomID is ignored, and the ids come from the fields.
        cancelCall(teacherId, userId);
    }

    private void checkCallStatus(long teacherId, long userId) {
        // Success is silent. Any failure toasts its message, and only the business error code
        // "-10030003" also finishes the call after 2 seconds; the screen stays open for other
        // errors.
        mP2PVideoViewModel.reconnectP2PVideo(teacherId, userId).observe(
                P2PVideoCallActivity.this,
                objectResource -> {
                    if (!objectResource.isSuccess()) {
                        if (objectResource.isBusinessError()) {
                            showToast(objectResource.getMessage());
                            if ("-10030003".equals(objectResource.getErrorCode())) {
                                MainHandler.postDelayed(P2PVideoCallActivity.this::finishCall, 2000);
                            }
                        } else {
                            showToast(objectResource.getMessage());
                        }
                    }
                });
    }

    @Override
    public void initViewData() {
        super.initViewData();
        FrameLayout contentLayout = getContentLayout();
        if (contentLayout != null) {
            // If there is no content layout, the preview is not shown but still drives the call
            // timer and duration.
            contentLayout.addView(previewLayout);
        }
        // The room id is the teacher id as text, for example 42 becomes "42". Room events below
        // are matched against it.
        setRoomId(String.valueOf(teacherId));
        setTeacherUserId(teacherId);
        setGuestUserId(userId);
        // Preview info loads whether or not the network dialog is shown.
        loadCallInfo(teacherId, userId);
        // 检测当前的网络非Wifi时，提示用户
        if (!NetworkUtils.isWifiConnected(this)) {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("非wifi网络环境下会影响视频通话质量，并产生手机流量，确定继续？")
                    .setNegativeButton("取消", (dialog1, which) -> {
                        dialog1.dismiss();
                        finishCall();
                    })
                    .setPositiveButton("继续", (dialog1, which) -> {
                        dialog1.dismiss();
                        checkCallStatus(teacherId, userId);
                    })
                    .build();
            dialog.show();
        } else {
            checkCallStatus(teacherId, userId);
        }
        // Posted without waiting for the dialog, so time spent deciding counts toward the 70
        // seconds.
        MainHandler.getHandler().postDelayed(timeoutRunnable, 70_000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallEventEvent(PhoneCallEvent event) {
        if (event == null) {
            return;
        }
        if (Objects.equals(PhoneCallEvent.STATE_OFFHOOK, event.getState())) {
            // Off-hook reports status 2 to the server, then finishes after the delay in endCallWithStatus.
            // Ringing does nothing.
            endCallWithStatus(teacherId, userId, 2);
        } else if (Objects.equals(PhoneCallEvent.STATE_RINGING, event.getState())) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabEvent(HomeTabEvent event) {
        if (event == null) {
            return;
        }
        // Any non-null home-tab event cancels the call.
        cancelCall(teacherId, userId);
    }

    @Override
    protected void joinChannel(String channel, String channelKey) {
        // Without a live manager the join is skipped, but the timer still starts below.
        if (getLiveManager() != null) {
            getLiveManager().joinChannel(channel, channelKey);
        }
        // The timer start and the timeout removal both sit inside the preview null check, so
        // without a preview the timeout still fires.
        runOnUiThread(() -> {
            if (previewLayout != null) {
                previewLayout.startCallTimer();
                ExpReporter.create()
                        .setExpParams2("app_message_video_success")
                        .report();
                MainHandler.getHandler().removeCallbacks(timeoutRunnable);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinCannelEvent(VideoJoinChannelEvent event) {
        if (event == null) return;

        // Joins only for events whose room id equals this call's room id.
        if (!Objects.equals(event.getRoomID(), getRoomId())) return;

        joinChannel(event.getChannel(), event.getChannelKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP2PVideoEvent(RoomMessage message) {
        if (message == null) {
            return;
        }
        // Non-critical messages are ignored, and critical ones are ignored when they belong to
        // another room.
        if (message.isCritical()) {
            if (!Objects.equals(getRoomId(), message.getRoomID())) return;
            if (!TextUtils.isEmpty(message.getToast())) {
                ToastUtils.showText(P2PVideoCallActivity.this, message.getToast());
            }
            MainHandler.postDelayed(
                    P2PVideoCallActivity.this::finishCall, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the app is still in the background, the flag stays set for a later resume.
        if (pendingResume && !ValidationUtils.isAppInBackground()) {
            pendingResume = false;
            if (getLiveManager() != null) {
                getLiveManager().unmute();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mutes only when the whole app is in the background, not when another screen of the app
        // covers this one.
        if (ValidationUtils.isAppInBackground()) {
            pendingResume = true;
            if (getLiveManager() != null) {
                getLiveManager().mute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so a pending timeout cannot call releaseResources after
        // destruction.
        MainHandler.getHandler().removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    @Override
    protected void releaseResources() {
        // Unregistering comes first so no further events reach this screen while hanging up.
        EventBusUtils.unregister(this);
        if (tryHangUp()) return;
    }

    private void loadCallInfo(long teacherId, long userId) {
        mP2PVideoViewModel.getP2pInfo(teacherId, userId).observe(this, resource -> {
            if (resource.isSuccess()) {
                this.callInfo = resource.getData();
                MyBaseInfoCache baseInfoCache = MyBaseInfoCache.getInstance();
                // Special users see the guest's avatar and nickname, and other users see the
                // teacher's. A failed load leaves the preview unchanged.
                if (baseInfoCache.isSpecialUser()) {
                    if (callInfo != null && callInfo.getUserGuestVO() != null) {
                        LiveEntities.UserGuestVO guestVO = callInfo.getUserGuestVO();
                        if (previewLayout != null) {
                            previewLayout.setCallPreview(guestVO.getAvatarURL(), "拨打中...", guestVO.getNickname());
                        }
                    }
                } else {
                    if (callInfo != null && callInfo.getTeacherGuestVO() != null) {
                        LiveEntities.TeacherGuestVO teacherGuestVO = callInfo.getTeacherGuestVO();
                        if (previewLayout != null) {
                            previewLayout.setCallPreview(teacherGuestVO.getAvatarURL(), "拨打中...", teacherGuestVO.getNickname());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected LiveEventListener newLiveEventListener() {
        return new LiveEventListener() {
            @Override
            public void onVolumeChanged(int uid, int txQuality, int rxQuality) {
                // Only callbacks with uid 0 forward txQuality to notifyEventCode, and all other
                // uids are ignored.
                if (uid == 0) {
                    notifyEventCode(txQuality);
                }
            }
        };
    }

    @Override
    protected LiveStreamStats createLiveConfig() {
        LiveStreamStats liveParams = LiveStreamStats.create();
        liveParams.profile.uid = UserPrefs.getUserId();
        // Fixed profile: client role 1, 352x624 frames, bitrate 800, 15 fps.
        liveParams.profile.clientRole = 1;
        liveParams.profile.appId = UserPrefs.getAgoraAppId();
        // The int cast keeps only the low 32 bits, so user ids beyond the int range wrap.
        liveParams.profile.userId = (int) UserPrefs.getUserId();
        liveParams.stats.width = 352;
        liveParams.stats.height = 624;
        liveParams.stats.bitrate = 800;
        liveParams.stats.frameRate = 15;
        return liveParams;
    }
}
