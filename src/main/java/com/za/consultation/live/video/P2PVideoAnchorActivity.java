/*
 * Runs the anchor side of a one-to-one video call on top of P2PVideoBaseActivity. init creates the
 * preview layout and a P2PVideoViewModel, registers on the event bus and then runs the base init.
 * initViewData reads the user and room ids from mLiveVideoInfo, which the ARouter injector fills,
 * and adds the preview to the content frame. A hang-up from the preview or the exit dialog, a
 * home-tab event or an off-hook phone call all go through reportCallState. That method sends the
 * call duration through the view model, and handleHangUpResult ends the call 2000 ms after the
 * result arrives. A critical RoomMessage for the same room also ends the call after 2000 ms.
 */
package com.za.consultation.live.video;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.live.R;
import com.za.consultation.live.entity.LiveEntities;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.event.PhoneCallEvent;
import com.za.consultation.live.listener.LiveEventListener;
import com.za.consultation.live.viewmodel.P2PVideoViewModel;
import com.za.consultation.live.widget.CallPreviewLayout;
import com.za.consultation.live.widget.RoomMessage;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.device.UserPrefs;
import com.talreren.event.HomeTabEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * livestream activity which used by host
 */
public class P2PVideoAnchorActivity extends P2PVideoBaseActivity {

    @Override
    protected LiveStreamStats createLiveConfig() {
        // Builds the parameters that the base passes to P2PVideoChat.setLiveParams. When
        // mLiveVideoInfo is null, only the user id, app id and liveStatus are set; the room, key
        // and video stats keep whatever create() gave them.
        LiveStreamStats stat = LiveStreamStats.create();
        stat.profile.userId = UserPrefs.getUserId();
        stat.profile.liveStatus = 1;
        stat.profile.appId = UserPrefs.getAgoraAppId();
        if (mLiveVideoInfo != null) {
            // The channel id becomes roomName, and the channel key is stored as userSig.
            stat.profile.roomName = mLiveVideoInfo.getLiveStreamVO().getChannelID();
            stat.profile.userSig = mLiveVideoInfo.getLiveStreamVO().getChannelKey();
            stat.stats.frameRate = mLiveVideoInfo.getVideoLiveStreamVO().getFps();
            stat.stats.bitrate = mLiveVideoInfo.getVideoLiveStreamVO().getBitrate();
            stat.stats.height = mLiveVideoInfo.getVideoLiveStreamVO().getHeight();
            stat.stats.width = mLiveVideoInfo.getVideoLiveStreamVO().getWidth();
        }
        // The call timer starts when the config is built, so getTotalSecond in reportCallState
        // counts from this point.
        previewLayout.startCallTimer();
        return stat;
    }

    @Override
    protected boolean isVideoMode() {
        return true;
    }

    @Override
    protected LiveEventListener newLiveEventListener() {
        return new LiveEventListener() {
            @Override
            public void onVolumeChanged(int uid, int txQuality, int rxQuality) {
                // P2PVideoChat reports network quality here. Only reports whose uid is 0 are
                // forwarded, with the transmit quality as the event code.
                if (uid == 0) {
                    notifyEventCode(txQuality);
                }
            }
        };
    }

    private P2PVideoViewModel callViewModel;

    @Override
    protected void joinChannel(String channelName, String channelKey) {
        // join channel id
        getLiveManager().joinChannel(channelName, channelKey);
    }

    @Override
    protected void hangUpCall(long uid) {
        // Reports state 1 with the stored anchor and guest ids, the same report a home-tab event
        // sends. Finishing the activity happens later, in handleHangUpResult.
        reportCallState(Long.valueOf(anchorUserId), Long.valueOf(guestUserId), 1);
    }

    private CallPreviewLayout previewLayout;

    /**
     * These ids stay 0 until initViewData reads them from mLiveVideoInfo, and reportCallState
     * boxes them into Long.
     */
    private long anchorUserId;
    private long guestUserId;
    private String channelId;

    /**
     * previewLayout and callViewModel are created here because createLiveConfig and reportCallState
     * use them. The event bus registration made here is undone in releaseResources.
     */
    @Override
    public void init() {
        previewLayout = new CallPreviewLayout(this);
        callViewModel = ViewModelProviders.of(this).get(P2PVideoViewModel.class);
        Router.injectServices(this);
        EventBusUtils.register(this);
        super.init();
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void initListener() {
        super.initListener();
        if (previewLayout != null) {
            // The callback is attached only if init has already created previewLayout.
            previewLayout.setCallback(() -> hangUpByPreview());
        }
    }

    private void hangUpByPreview() {
        hangUpCall(anchorUserId);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        if (mLiveVideoInfo != null) {
            if (mLiveVideoInfo.getTeacherGuestVO() != null) {
                anchorUserId = mLiveVideoInfo.getTeacherGuestVO().getUserID();
                setTeacherUserId(anchorUserId);
            }
            if (mLiveVideoInfo.getUserGuestVO() != null) {
                guestUserId = mLiveVideoInfo.getUserGuestVO().getUserID();
                setGuestUserId(guestUserId);
            }
            // channelId is the value onP2PVideoEvent compares with a message's room id. If
            // mLiveVideoInfo is null, channelId stays null and every critical message is ignored.
            channelId = mLiveVideoInfo.getRoomID();
            setRoomId(channelId);
        }

        // init preview view
        getContentLayout().addView(previewLayout);
        ExpReporter.create().setExpParams2("app_message_video_success").report();
    }


    private boolean pausedByBackground;

    @Override
    public void onResume() {
        super.onResume();
        // Only a stop that happened while the app was in the background sets the flag. Because of
        // that, unmute runs only when coming back from the background, not after an ordinary
        // pause.
        if (pausedByBackground && !ValidationUtils.isAppInBackground()) {
            pausedByBackground = false;
            if (getLiveManager() != null) {
                getLiveManager().unmute();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the stop happens with the app in the background, the live manager is muted and the
        // flag is set for onResume to undo.
        if (ValidationUtils.isAppInBackground()) {
            pausedByBackground = true;
            if (getLiveManager() != null) {
                getLiveManager().mute();
            }
            return;
        }
    }

    @Override
    protected void releaseResources() {
        // Unregisters from the event bus first. tryHangUp then stops the live manager on its first
        // call and returns true on any later call.
        EventBusUtils.unregister(this);
        if (tryHangUp()) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabEvent(@Nullable HomeTabEvent homeTabEvent) {
        if (homeTabEvent == null) return;
        // Any non-null home-tab event reports the call with state 1.
        reportCallState(Long.valueOf(anchorUserId), Long.valueOf(guestUserId), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallEventEvent(@Nullable PhoneCallEvent phoneCallEvent) {
        if (phoneCallEvent == null) return;
        // An off-hook phone call reports state 2, unlike the 1 used for a hang-up or a home-tab
        // event.
        if ("call_state_offhook".equals(phoneCallEvent.getState())) {
            reportCallState(Long.valueOf(anchorUserId), Long.valueOf(guestUserId), 2);
        } else if ("call_state_ringing".equals(phoneCallEvent.getState())) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP2PVideoEvent(@Nullable RoomMessage event) {
        if (event == null)
            return;
        if (event.isCritical()) {
            // Only critical messages whose room id equals this call's channelId go on. The
            // optional toast shows at once, and finishCall runs 2000 ms later.
            if (channelId == null || !channelId.equals(event.getRoomID())) {
                return;
            }
            if (!TextUtils.isEmpty(event.getToast())) {
                ToastUtils.showText(this, event.getToast());
            }
            MainHandler.postDelayed(this::endCallFromEvent, 2000L);
        }
    }

    private void endCallFromEvent() {
        finishCall();
    }

    private void reportCallState(Long anchorUserId, Long guestUserId, int callState) {
        // The duration comes from the preview timer, cast to int; 0 is sent if previewLayout is
        // null.
        int totalSecond = previewLayout == null ? 0 : (int) previewLayout.getTotalSecond();

        // The LiveData is observed with this activity as its lifecycle owner, so
        // handleHangUpResult is delivered only while the activity is at least started.
        callViewModel.disconnectP2PVideo(anchorUserId.longValue(), callState, totalSecond, guestUserId.longValue())
                .observe(this, resource -> handleHangUpResult(resource));
    }

    private void handleHangUpResult(Resource resource) {
        // On success, the server's msg is shown only when the data is present and msg is
        // non-empty. On failure, a fixed string resource is shown instead. In both cases
        // finishCall runs 2000 ms later.
        if (resource.isSuccess()) {
            if (resource.getData() != null && !TextUtils.isEmpty(((ApiResponse.BaseResponse) resource.getData()).msg)) {
                showToast(((ApiResponse.BaseResponse) resource.getData()).msg);
            }

        } else {
            ToastUtils.showText(getContext(), ResourceUtils.getString(R.string.p2p_video_cancel));
        }

        MainHandler.postDelayed(this::finishCallAfterResult, 2000L);
    }

    private void finishCallAfterResult() {
        finishCall();
    }

    /**
     * Package-private so that the ARouter injector in the same package can assign it. It is null
     * until that injection runs.
     */
    LiveEntities.P2PLiveVideoInitInfo mLiveVideoInfo = null;
}
