/*
 * Runs the callee side of an incoming one-to-one video call: it shows the caller's avatar and
 * name, starts a local camera preview once camera and microphone access is granted, and sends
 * join, refuse and disconnect requests through P2PVideoViewModel. onViewCreated drives setup in
 * order: initArguments resolves the ids, initViews binds the views, checkNetworkAndPermission
 * loads room info and asks for permissions, warning first when not on Wi-Fi, and initListeners
 * wires the two buttons. A join needs roomInfo loaded and answered still false; refuseCall,
 * acceptCall and the host activity set answered, which blocks later joins. onCallStatusChanged is
 * the common exit point and finishes the activity.
 */
package com.za.consultation.live;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.sensetime.liveness.motion.util.DensityUtil;
import com.za.consultation.Navigator;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.framework.BaseSysFragment;
import com.za.consultation.live.entity.LiveEntities;
import com.za.consultation.live.entity.LiveStreamStats;
import com.za.consultation.live.entity.P2PMessage;
import com.za.consultation.live.one_to_one_chat_video.LocalVideoChat;
import com.za.consultation.live.viewmodel.P2PVideoViewModel;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.PermissionRequester;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.UserManager;
import com.talreren.base.Resource;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.dialog.ConfirmDialog;
import com.talreren.base.widget.dialog.DialogListeners;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.permission.lib.ZAPermission;

import io.agora.openlive.model.WorkerThread;

import java.util.List;

public class P2pVideoReceiveFragment extends BaseSysFragment {
    private View rootView;
    private ViewGroup cameraPreviewContainer;
    private ImageView avatarView;
    private TextView nicknameView;
    private View refuseButton;
    private View agreeButton;
    /**
     * Created in initArguments, so every request method depends on onViewCreated having run first.
     */
    private P2PVideoViewModel viewModel;
    private P2PMessage guest;
    private long userId;
    private long receiveId;
    private long teacherId;
    /**
     * The room id: the message's room id, or teacherId when there is no message.
     */
    private long guestId;
    /**
     * The first argument of every view-model request.
     */
    private long peerId;
    private long peerUserId;
    /**
     * Stands in for the user's own id in requests when UserManager reports a special user.
     */
    private long partnerId;
    private String nickName;
    private String avatar;
    private LocalVideoChat rtcEngine;
    /**
     * Stays null until loadRoomInfo succeeds; while it is null, agree taps do nothing.
     */
    private LiveEntities.P2PLiveVideoInitInfo roomInfo = null;
    /**
     * Set in onStop only when the app went to the background, so onResume unmutes only what onStop
     * muted.
     */
    private boolean resumeNeeded;
    private boolean enabled = true;
    /**
     * Public so the host activity can set it; once true, requestJoin returns without sending.
     */
    public boolean answered = false;

    private Handler handler = new Handler();
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            startEngine();
        }
    };
    /**
     * True when the shared worker thread's engine config already has a non-empty channel.
     */
    private boolean channelJoined = false;

    public void initArguments() {
        viewModel = ViewModelProviders.of(this).get(P2PVideoViewModel.class);

        // Runs before the arguments are read.
        checkEngineConfig();

        if (getArguments() != null) {
            guest = (P2PMessage) getArguments().getSerializable("guestVO");
            userId = getArguments().getLong("userID");
            teacherId = getArguments().getLong("teacherID");
            receiveId = getArguments().getLong("receiveID");
            avatar = getArguments().getString("avatar");
            nickName = getArguments().getString("nickName");


            if (guest != null) {
                guestId = guest.getRoomID();
                peerId = guest.getTeacherID();
                // If receiveID equals teacherID, for example both 5, the caller id is used;
                // otherwise receiveID is used.
                peerUserId = guest.getReceiveID() == guest.getTeacherID() ? guest.getCallId() : guest.getReceiveID();
                if (guest.getGuestVO() != null) {
                    partnerId = guest.getGuestVO().getUserID();
                }
            } else {
                // Without a message, teacherID serves as both room and peer id, and receiveID as
                // both peer user id and partner id.
                guestId = peerId = teacherId;
                peerUserId = partnerId = receiveId;
            }
        }

        // With no message and a room id of 0, for example when teacherID was missing or there were
        // no arguments, there is no call to answer, so the host activity is finished.
        if (guest == null && guestId == 0) {
            getActivity().finish();
        }
    }

    public void initViews() {
        cameraPreviewContainer = rootView.findViewById(R.id.camera_preview_container);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nicknameView = rootView.findViewById(R.id.tv_nickname);
        agreeButton = rootView.findViewById(R.id.tv_agree);
        refuseButton = rootView.findViewById(R.id.tv_refuse);
    }

    public void checkNetworkAndPermission() {
        // Room info is requested before the permission prompt so it has time to arrive before the
        // agree button is tapped; the result comes back asynchronously.
        loadRoomInfo(peerId);

        // Off Wi-Fi, a confirm dialog comes first: its negative button dismisses it and refuses
        // the call, and its positive button goes on to the permission request.
        if (!NetworkUtils.isWifiConnected(getContext())) {
            new ConfirmDialog.Builder(getContext())
                    .setTitle("\u63d0\u793a")
                    .setMessage("\u975ewifi\u7f51\u7edc\u73af\u5883\u4e0b\u4f1a\u5f71\u54cd\u89c6\u9891\u901a\u8bdd\u8d28\u91cf\uff0c\u5e76\u4ea7\u751f\u624b\u673a\u6d41\u91cf\uff0c\u786e\u5b9a\u7ee7\u7eed\uff1f")
                    .setNegativeButton("\u53d6\u6d88", new DialogListeners.ButtonClickListener() {
                        @Override
                        public void onClick(@NonNull ConfirmDialog dialog, int which) {
                            dialog.dismiss();
                            refuseCall();
                        }
                    })
                    .setPositiveButton("\u7ee7\u7eed", (dialog, which) -> {
                        onWifiWarningContinue(dialog, which);
                    })
                    .build()
                    .show();
        } else {
            // On Wi-Fi, camera and microphone access is requested directly; a grant starts the
            // preview engine.
            ZAPermission.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .onGranted(permissions -> onPermissionGranted(permissions))
                    .onDenied(permissions -> onPermissionDenied(permissions))
                    .start();
        }

        // The message's guest data takes priority. Without it, a positive teacherId uses the
        // avatar and name extras; otherwise the views keep their layout defaults. Avatars are
        // requested center-cropped to 50 dp square.
        if (guest != null && guest.getGuestVO() != null) {
            ImageDisplayUtils.displayAvatar(
                    avatarView,
                    ImageUrlUtils.centerCropUrl(
                            guest.getGuestVO().getAvatar(),
                            DensityUtil.dip2px(getContext(), 50),
                            DensityUtil.dip2px(getContext(), 50)
                    )
            );
            nicknameView.setText(guest.getGuestVO().getNickname());
        } else if (teacherId > 0) {
            ImageDisplayUtils.displayAvatar(
                    avatarView,
                    ImageUrlUtils.centerCropUrl(
                            avatar,
                            DensityUtil.dip2px(getContext(), 50),
                            DensityUtil.dip2px(getContext(), 50)
                    )
            );
            nicknameView.setText(nickName);
        }
    }

    private void onWifiWarningContinue(ConfirmDialog dialog, int which) {
        dialog.dismiss();
        // This path asks through the activity rather than the fragment, but it reaches the same
        // outcomes: a grant starts the engine and a denial shows the permission dialog.
        ZAPermission.with(getActivity())
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> onRetryPermissionGranted(permissions))
                .onDenied(permissions -> onRetryPermissionDenied(permissions))
                .start();
    }

    /**
     * Always true, so onViewCreated runs the full setup every time the view is created.
     */
    protected boolean isReady() {
        return true;
    }

    private void onRetryPermissionGranted(List<String> permissions) {
        startEngine();
    }

    private void onRetryPermissionDenied(List<String> permissions) {
        PermissionDialogs.showPermissionDialog(
                getContext(),
                R.string.permission_fail_title,
                R.string.permission_p2p_video_fail_message);
    }

    private void onPermissionGranted(List<String> permissions) {
        startEngine();
    }

    private void onPermissionDenied(List<String> permissions) {
        PermissionDialogs.showPermissionDialog(
                getContext(),
                R.string.permission_fail_title,
                R.string.permission_p2p_video_fail_message);
    }

    public void initListeners() {
        // Throttled listeners limit repeated quick taps from sending duplicate requests.
        ViewUtils.setThrottledClickListener(refuseButton, v -> onRefuseClick(v));
        ViewUtils.setThrottledClickListener(agreeButton, v -> onAgreeClick(v));
    }

    private void onRefuseClick(View v) {
        refuseCall();
    }

    private void onAgreeClick(View v) {
        // rtcEngine is only set by startEngine, which runs after a grant; while it is null, live
        // permissions are requested again before the join.
        if (rtcEngine == null) {
            PermissionRequester.requestLivePermission(getContext(), new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionGranted(Context context) {
                    if (roomInfo != null) {
                        // Special users act as partnerId; everyone else acts as the stored user
                        // id. The same choice is made before each request.
                        long yoyoId = UserManager.getInstance().isSpecialUser() ? partnerId : UserPrefs.getUserId();
                        requestJoin(peerId, yoyoId);
                    }
                }
            }, false);
        } else {
            if (roomInfo != null) {
                long yoyoId = UserManager.getInstance().isSpecialUser() ? partnerId : UserPrefs.getUserId();
                requestJoin(peerId, yoyoId);
            }
        }
    }

    public void refuseCall() {
        long yoyoId = UserManager.getInstance().isSpecialUser() ? partnerId : UserPrefs.getUserId();
        answered = true;
        // Refusal sends code 1 and acceptance sends code 2, both with 0 as the third argument.
        // Observing with the fragment as lifecycle owner drops the result once the fragment is
        // destroyed.
        viewModel.disconnectP2PVideo(peerId, 1, 0, yoyoId).observe(this, resource -> onRefuseResult(resource));
    }

    private void onRefuseResult(Resource resource) {
        if (resource.isSuccess()) {
            // The server's message is shown only when the response body is present and its msg is
            // non-empty.
            if (resource.getData() != null && !TextUtils.isEmpty(((ApiResponse.BaseResponse) resource.getData()).msg)) {
                ToastUtils.showText(getContext(), ((ApiResponse.BaseResponse) resource.getData()).msg);
            }
        } else {
            ToastUtils.showText(getContext(), ResourceUtils.getString(R.string.p2p_video_cancel));
        }
        // Success or failure, the call ends after 2000 ms so the toast stays visible.
        MainHandler.postDelayed(() -> exitAfterRefuse(), 2 * 1000);
    }

    private void exitAfterRefuse() {
        // Status 0 stops the engine if one exists and finishes the host activity.
        onCallStatusChanged(0);
    }

    public void acceptCall() {
        long yoyoId = UserManager.getInstance().isSpecialUser() ? partnerId : UserPrefs.getUserId();
        answered = true;
        // The host activity calls this on an off-hook phone state; it sends the disconnect request
        // with code 2 and marks the call answered.
        viewModel.disconnectP2PVideo(peerId, 2, 0, yoyoId).observe(this, resource -> onAcceptResult(resource));
    }

    private void onAcceptResult(Resource resource) {
        if (resource.isSuccess()) {
            if (resource.getData() != null && !TextUtils.isEmpty(((ApiResponse.BaseResponse) resource.getData()).msg)) {
                ToastUtils.showText(getContext(), ((ApiResponse.BaseResponse) resource.getData()).msg);
            }
        } else {
            ToastUtils.showText(getContext(), ResourceUtils.getString(R.string.p2p_video_cancel));
        }
        MainHandler.postDelayed(() -> exitAfterAccept(), 2 * 1000);
    }

    private void exitAfterAccept() {
        onCallStatusChanged(0);
    }

    private void loadRoomInfo(Long peerId) {
        long yoyoId = UserManager.getInstance().isSpecialUser() ? partnerId : UserPrefs.getUserId();
        viewModel.getP2pInfo(peerId, yoyoId).observe(this, resource -> onRoomInfoLoaded(resource));
    }

    private void onRoomInfoLoaded(Resource resource) {
        // A failed load leaves roomInfo null, so agree taps keep doing nothing.
        if (resource.isSuccess()) {
            roomInfo = (LiveEntities.P2PLiveVideoInitInfo) resource.getData();
        }
    }

    private void requestJoin(long peerId, long peerUserId) {
        // Blocks a join after a refusal, an acceptance or a critical room message has marked the
        // call answered.
        if (answered) {
            return;
        }
        viewModel.reconnectP2PVideo(peerId, peerUserId).observe(this, resource -> onJoinResponse(resource));
    }

    private void onJoinResponse(Resource resource) {
        if (resource.isSuccess()) {
            // Status 2 finishes the host activity without stopping the engine, then the live
            // screen opens with the loaded room info. A business error ends the call with status
            // 0, and other failures leave the screen open.
            onCallStatusChanged(2);
            Navigator.openP2pLive(roomInfo);
        } else if (resource.isBusinessError()) {
            onCallStatusChanged(0);
        }
    }

    private void startEngine() {
        // The preview is set up for the current user at 15 frames per second with a 352-wide by
        // 624-high frame, then shown in cameraPreviewContainer.
        rtcEngine = new LocalVideoChat(getContext());
        LiveStreamStats streamStats = LiveStreamStats.create();
        streamStats.profile.uid = UserPrefs.getUserId();
        streamStats.profile.clientRole = 1;
        streamStats.profile.appId = UserPrefs.getAgoraAppId();
        streamStats.profile.frameRate = 15;
        streamStats.profile.height = 624;
        streamStats.profile.width = 352;
        streamStats.profile.bitrate = 800;
        rtcEngine.setLiveParams(streamStats);
        rtcEngine.startPreview(cameraPreviewContainer);
        rtcEngine.joinLive(false);
    }

    public int getLayoutId() {
        return R.layout.p2p_video_receive;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation. On reuse, it is detached from its old
        // parent first because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeAllViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unmutes only when onStop muted and the app is back in the foreground.
        if (resumeNeeded && !ValidationUtils.isAppInBackground()) {
            resumeNeeded = false;
            if (rtcEngine != null) {
                rtcEngine.unmute();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mutes only when the whole app is in the background, not when another activity merely
        // covers this one.
        if (ValidationUtils.isAppInBackground()) {
            resumeNeeded = true;
            if (rtcEngine != null) {
                rtcEngine.mute();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Making the root clickable stops touches from falling through to views underneath.
        rootView.setClickable(true);
        if (isReady()) {
            initArguments();
            initViews();
            checkNetworkAndPermission();
            initListeners();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    // 1 refuses the call; 2 means joined, so the engine is kept running
    public void onCallStatusChanged(int status) {
        // Any status other than 1, including the 0 sent by the timeouts and delayed exits, takes
        // the stop-and-finish path.
        if (status == 1) {
            refuseCall();
        } else {
            // Removes any pending timeoutTask so it cannot start the engine after the call ends.
            handler.removeCallbacks(timeoutTask);
            if (rtcEngine != null && status != 2)
                rtcEngine.stop();
            // The activity is checked because exits arrive after 2-second delays, when it may
            // already be gone.
            if (ValidationUtils.isActivityAlive(getActivity())) {
                getActivity().finish();
            }
        }
    }

    private void checkEngineConfig() {
        WorkerThread thread = WorkerThread.getInstance();
        // Without a worker thread the channel is empty and channelJoined stays false.
        String channel = thread != null ? thread.getEngineConfig().mChannel : "";
        if (!TextUtils.isEmpty(channel)) {
            channelJoined = true;
        }
    }
}
