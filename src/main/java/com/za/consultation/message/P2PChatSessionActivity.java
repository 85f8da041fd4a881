/*
 * Runs a one-to-one chat screen: a ChatSessionPresenter owns the message list and all sending, and
 * this activity renders that list through P2PChatSessionAdapter and answers the presenter's
 * MessageView callbacks. init builds the view model, presenter and adapter, so it must run before
 * initListener and initViewData, which both use the adapter. initViewData then applies intent or
 * deeplink parameters, restores the saved draft and starts the presenter. Picked images become
 * local messages and are uploaded through UploadController, with results arriving as EventBus
 * events. P2P video is offered after an eligibility check and a camera and microphone permission
 * request.
 */
package com.za.consultation.message;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.event.PlayStateChangeEvent;
import com.za.consultation.fm.VodViewCache;
import com.za.consultation.filedisplay.FileDisplayActivity;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.upload.manager.MediaUploader;
import com.za.consultation.framework.upload.presenter.UploadController;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.live.P2pVideoReceiveDialog;
import com.za.consultation.live.entity.P2PStatus;
import com.za.consultation.live.entity.ProfessorValidation;
import com.za.consultation.live.entity.VisualAuth;
import com.za.consultation.live.video.P2PVideoAnchorActivity;
import com.za.consultation.media.MediaPickerHelper;
import com.za.consultation.media.MediaPickerView;
import com.za.consultation.message.adapter.P2PChatSessionAdapter;
import com.za.consultation.message.contract.MessageContract;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.session.ChatSessionPresenter;
import com.za.consultation.message.viewmodel.P2PChatViewModel;
import com.za.consultation.message.voice.MediaManager;
import com.za.consultation.message.widget.P2PChatFooterView;
import com.za.consultation.ui.pomptview.PromptPopupContent;
import com.za.consultation.ui.pomptview.PromptPopupWindow;
import com.za.consultation.user.model.UserBindingInfo;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.UserManager;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.Resource;
import com.talreren.base.dialog.CommonDialog;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.FileUtils;
import com.talreren.base.util.KeyboardUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.widget.dialog.ActionDialog;
import com.talreren.base.widget.dialog.PhoneCallDialog;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.log.Logger;
import com.talreren.permission.lib.ZAPermission;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PChatSessionActivity extends BaseTitleActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener, MediaPickerView, MediaPickerHelper.ImagesPickedListener,
        MessageContract.MessageView {
    public static final String TAG = P2PChatSessionActivity.class.getSimpleName();
    private DragRecyclerView recyclerView;
    private P2PChatFooterView footerView;
    private TextView sendView;
    private EditText msgEditText;
    private ChatSessionPresenter presenter;
    private P2PChatSessionAdapter adapter;
    private TextView titleView;
    private TextView subTitleView;
    /**
     * Last fully visible row. updateLastVisiblePosition writes it just before older messages load,
     * and the presenter reads it back through getLastVisibleMessagePosition; it is 0 when no
     * LinearLayoutManager is found.
     */
    private int lastVisiblePosition;
    private LinearLayout rootLayout;
    private LinearLayout msgInputLayout;
    /**
     * Delay in milliseconds before scrolling to the bottom after the footer panel opens. It is
     * static but not final, so every instance shares one value.
     */
    private static int DELAY_MILLIS = 300;
    private MediaPickerHelper mediaPicker;
    /**
     * Receives every onActivityResult call. It is set through setResultListener and called without
     * a null check, so it must be set before any result arrives.
     */
    private MediaPickerView.ActivityResultListener mediaCallback;
    private ImageView addPicView;
    private ImageView takePictureView;
    private ImageView addFileView;
    private ImageView addMsgNotifyView;
    private P2PChatViewModel viewModel;
    /**
     * Created lazily by onImagesPicked or resendImageMessage and then reused for later uploads.
     */
    private UploadController uploader;
    private TextView notOnlineTips;
    /**
     * Holds the latest filtered batch from onImagesPicked, which is the list handed to the
     * uploader.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private int sendType = 3;

    /**
     * The package-private fields from here to avatar are assigned from intent extras by
     * P2PChatSessionActivity$$ARouter$$Autowired.inject; parseIntentParams may later overwrite
     * several of them.
     */
    String source;

    String nickName;

    /**
     * Chat partner id taken from the "userID" extra. A value of 0 makes init call finish, and
     * 10001 marks a system session.
     */
    long sessionId;

    String extraDesc;

    boolean isProfessional;

    /**
     * P2P视频对应的老师ID
     */
    long teacherId;

    /**
     * The default of true survives a missing "is_can_p2p_video" extra, because the injector uses
     * the field's value as its fallback. init queries whether to show the video button only while
     * this is true.
     */
    boolean canP2pVideo = true;

    /**
     * A value of 1 makes parseIntentParams query the teacher's video status. It is injected from
     * "isP2PVideo", and 0 is kept when that extra is missing.
     */
    int p2pVideoMode = 0;
    /**
     * True only for session id 10001. It disables user clicks in the adapter, hides the input row
     * and makes the title bar use plain title text.
     */
    private boolean isSystemSession = false;

    /**
     * Filled from the same "userID" extra as sessionId, so the two match after injection.
     */
    long userId;
    String avatar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_info;
    }

    @Override
    public void init() {
        // The fields injected from the intent are read only after this call. The activity also
        // registers for upload and playback events before the presenter exists.
        Router.injectServices(this);
        EventBusUtils.register(this);
        viewModel = ViewModelProviders.of(this).get(P2PChatViewModel.class);
        Logger.info("mSessionId =" + sessionId + "," +
                "mProfessional =" + isProfessional);
        LoggerFactory.create("message").debug("mSessionId =" + sessionId + "," +
                "mProfessional =" + isProfessional + ",mSource =" + source);
        // finish() only requests closing and the method keeps running. For session 0 a presenter
        // and adapter are still built, and the toast is shown after finish is requested.
        if (sessionId == 0) {
            finish();
            showToast(R.string.error_common_tips);
        }

        isSystemSession = sessionId == 10001;
        // The presenter receives the injected sessionId now. parseIntentParams runs later, in
        // initViewData, and updates only this activity's fields.
        presenter = new ChatSessionPresenter(this, sessionId, isProfessional);

        // The adapter is built from the presenter's message list and session info. setRefreshing
        // later edits the list that presenter.getMessages returns and then calls
        // notifyDataSetChanged.
        adapter = new P2PChatSessionAdapter(presenter.getMessages(), presenter.getSessionInfo());
        adapter.setUserClickDisabled(isSystemSession);

        // This check uses teacherId as injected, because parseIntentParams has not run yet.
        if (canP2pVideo) {
            observeChatStatus();
        }
        StatisticsReporter.reportMessageKefuEnter(
                String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(sessionId)
                , source);
    }

    /**
     * Shows loading here. handleSmsResult hides it again for both success and failure.
     */
    private void sendVideoConsultSms() {
        ExpReporter.create().setExpParams2("app_message_sms").buildBean();
        LoadingUtils.showLoading(this);
        viewModel.sendSms(
                sessionId
        ).observe(this, result -> handleSmsResult(result));
    }

    /**
     * Runs once per result. Loading is hidden first, so both branches end with a toast: the
     * response's own msg on success, or the resource's message on failure.
     */
    private void handleSmsResult(Resource<ApiResponse.BaseResponse> result) {
        LoadingUtils.hideLoading(this);
        if (result.isSuccess()) {
            showToast(result.getData().msg);
        } else {
            showToast(result.getMessage());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so parseIntentParams reads its extras
        // or deeplink. The injector is not run again, so only the fields that parseIntentParams
        // assigns change.
        setIntent(intent);
        parseIntentParams();
    }

    /**
     * 查询老师的P2P视频状态，需要时打开视频接听页
     */
    private void observeTeacherStatus(long teacherId) {
        // The loading shown here is hidden in handleTeacherStatus whatever the result is.
        LoadingUtils.showLoading(getContext());
        viewModel.fetchStatus(teacherId).observe(this, result -> handleTeacherStatus(teacherId, result));
    }

    private void handleTeacherStatus(long teacherId, Resource<P2PStatus> result) {
        LoadingUtils.hideLoading(getContext());
        // The receive dialog opens only when the status reports isTerminated on success and
        // neither that dialog nor P2PVideoAnchorActivity is already in the activity stack.
        // Repeated checks therefore never open a second call screen.
        if (result.isSuccess() && result.getData().isTerminated()) {
            if (!ActivityStackManager.getInstance().hasActivity(P2pVideoReceiveDialog.class) && !ActivityStackManager.getInstance().hasActivity(P2PVideoAnchorActivity.class)) {
                // The intent is built against the top activity but started from this activity.
                Intent intent = new Intent(ActivityStackManager.getInstance().getTopActivity(), P2pVideoReceiveDialog.class);
                intent.putExtra("teacherID", teacherId);
                intent.putExtra("userID", UserPrefs.getUserId());
                intent.putExtra("nickName", nickName);
                intent.putExtra("avatar", avatar);
                // For a special user the receiver is the chat partner (sessionId); for any other
                // user it is the current user's own id.
                intent.putExtra("receiveID", UserManager.getInstance().isSpecialUser() ? sessionId : UserPrefs.getUserId());
                startActivity(intent);
            }
        }
    }

    private void startVideoCall() {
        // The call direction depends on role. A special user calls from their own id to sessionId,
        // and any other user is addressed from teacherId to their own id. Example: with own id 7,
        // sessionId 9 and teacherId 3, a special user gets 7 to 9 and everyone else gets 3 to 7.
        final long fromId = UserManager.getInstance().isSpecialUser() ? UserPrefs.getUserId() : teacherId;
        final long toId = UserManager.getInstance().isSpecialUser() ? sessionId : UserPrefs.getUserId();
        viewModel.validateAuth(fromId, toId)
                .observe(this, result -> handleVideoCallStatus(fromId, toId, result));
    }

    private void handleVideoCallStatus(long fromId, long toId, Resource<VisualAuth> result) {
        // Authority 1 is the only case that asks for camera and microphone. Any other non-null
        // data shows its message, null data on success does nothing, and a failed request shows
        // the resource's message.
        if (result.isSuccess()) {
            if (result.getData() != null && result.getData().getAuthority() == 1) {
                ZAPermission.with(this)
                        .permission(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        )
                        .onGranted(list -> enterVideoRoom(fromId, toId, list))
                        .onDenied(list -> onCameraPermissionDenied(list))
                        .start();
            } else if (result.getData() != null) {
                showToast(result.getData().getMsg());
            }
        } else {
            showToast(result.getMessage());
        }
    }

    /**
     * Static, so the permission callback holds no reference to the activity. The background media
     * is paused, the floating view hidden and removed and cached VOD players paused before the
     * room opens.
     */
    private static void enterVideoRoom(long fromId, long toId, List list) {
        MediaPlaybackManager.getInstance().pause();
        FloatingViewManager.getInstance().hide();
        FloatingViewManager.getInstance().remove();
        VodViewCache.getSharedInstance().pauseAll();
        Navigator.openP2PVideoRoom(fromId, toId);
    }

    private void onCameraPermissionDenied(List list) {
        PermissionDialogs.showPermissionDialog(getContext(), R.string.permission_fail_title,
                R.string.permission_p2p_video_fail_message);
    }

    /**
     * 查询是否可以发起P2P视频，可以时在标题栏显示视频按钮
     */
    private void observeChatStatus() {
        // Uses the same id direction as startVideoCall, so the eligibility check and the later
        // call use the same pair of ids.
        final long fromId = UserManager.getInstance().isSpecialUser() ? UserPrefs.getUserId() : teacherId;
        final long toId = UserManager.getInstance().isSpecialUser() ? sessionId : UserPrefs.getUserId();
        viewModel.validateProfessor(fromId, toId)
                .observe(this, result -> handleChatStatus(result));
    }

    private void handleChatStatus(Resource<ProfessorValidation> result) {
        // The video button is added only when the view model reports isMyProfesser on success and
        // a title bar exists. In every other case the title bar keeps no video entry.
        if (result.isSuccess() && result.getData().isMyProfesser() && getBaseTitleBar() != null) {
            getBaseTitleBar().setSecondRightImage(R.drawable.ic_live_broadcast_title, v -> onVideoButtonClick(v));
        }
    }

    private void onVideoButtonClick(View v) {
        ExpReporter.create().setExpParams2("app_message_video_btn").buildBean();
        startVideoCall();
    }

    /**
     * 从deeplink或Intent中读取会话参数
     */
    private void parseIntentParams() {
        // When the intent carries data, deeplink query parameters are read; otherwise the plain
        // extras are used. In both branches a value overwrites a field only when it is present and
        // valid, so injected values survive missing keys.
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                String userIdParam = data.getQueryParameter("userID");
                String nickNameParam = data.getQueryParameter("nickName");
                String extraDescParam = data.getQueryParameter("extraDesc");
                String teacherIdParam = data.getQueryParameter("teacherID");
                // The roomID value is read and discarded.
                data.getQueryParameter("roomID");
                String p2pVideoParam = data.getQueryParameter("isP2PVideo");
                String avatarParam = data.getQueryParameter("avatar");
                String receiverIdParam = data.getQueryParameter("userID");
                // Long.parseLong throws NumberFormatException for a non-numeric value. Ids of 0 or
                // below are ignored, and the field keeps its injected value.
                if (!TextUtils.isEmpty(userIdParam) && Long.parseLong(userIdParam) > 0L) {
                    sessionId = Long.parseLong(userIdParam);
                }
                if (!TextUtils.isEmpty(teacherIdParam) && Long.parseLong(teacherIdParam) > 0L) {
                    teacherId = Long.parseLong(teacherIdParam);
                }
                if (!TextUtils.isEmpty(nickNameParam)) {
                    nickName = nickNameParam;
                }
                if (!TextUtils.isEmpty(extraDescParam)) {
                    extraDesc = extraDescParam;
                }
                if (!TextUtils.isEmpty(avatarParam)) {
                    avatar = avatarParam;
                }
                // receiverIdParam comes from the same "userID" key, so this repeats the assignment
                // above with the same value.
                if (!TextUtils.isEmpty(receiverIdParam) && Long.parseLong(receiverIdParam) > 0L) {
                    sessionId = Long.parseLong(receiverIdParam);
                }
                // An earlier mode of 1 also counts, so a later intent without the flag still
                // rechecks the teacher's status and keeps the mode at 1.
                if ("1".equals(p2pVideoParam) || p2pVideoMode == 1) {
                    p2pVideoMode = 1;
                    observeTeacherStatus(teacherId);
                }
            } else {
                Intent intent = getIntent();
                long userIdExtra = intent.getLongExtra("userID", 0L);
                String nickNameExtra = intent.getStringExtra("nickName");
                String extraDescExtra = intent.getStringExtra("extraDesc");
                long teacherIdExtra = intent.getLongExtra("teacherID", 0L);
                intent.getStringExtra("roomID");
                int p2pVideoExtra = intent.getIntExtra("isP2PVideo", 0);
                String avatarExtra = intent.getStringExtra("avatar");
                long receiverIdExtra = intent.getLongExtra("userID", 0L);
                if (userIdExtra > 0L) {
                    sessionId = userIdExtra;
                }
                if (teacherIdExtra > 0L) {
                    teacherId = teacherIdExtra;
                }
                if (!TextUtils.isEmpty(nickNameExtra)) {
                    nickName = nickNameExtra;
                }
                if (!TextUtils.isEmpty(extraDescExtra)) {
                    extraDesc = extraDescExtra;
                }
                if (!TextUtils.isEmpty(avatarExtra)) {
                    avatar = avatarExtra;
                }
                // receiverIdExtra reads the same "userID" extra as userIdExtra, so this sets the
                // same value again.
                if (receiverIdExtra > 0L) {
                    sessionId = receiverIdExtra;
                }
                // Unlike the deeplink branch, the mode takes the extra's value. With extra 0 and
                // an earlier mode of 1, p2pVideoMode becomes 0 but observeTeacherStatus still
                // runs.
                if (p2pVideoExtra == 1 || p2pVideoMode == 1) {
                    p2pVideoMode = p2pVideoExtra;
                    observeTeacherStatus(teacherId);
                }
            }
        }
    }

    @Override
    public void findViews() {
        footerView = findView(R.id.chat_footer_view);

        rootLayout = findView(R.id.rl_root);
        msgInputLayout = findView(R.id.ll_msg_input);

        msgEditText = findView(R.id.et_msg_send_content);
        sendView = findView(R.id.tv_msg_send);
        recyclerView = findView(R.id.rv_msg_info);
        notOnlineTips = findView(R.id.tv_not_online_tips);

        // The helper receives this activity both as its host and as its result listener.
        mediaPicker = new MediaPickerHelper(this);
        mediaPicker.setResultListener(this);
        addPicView = findView(R.id.iv_add_pic);
        takePictureView = findView(R.id.iv_take_picture);
        addFileView = findView(R.id.iv_add_file);
        addMsgNotifyView = findView(R.id.iv_add_msg_notify);

        // The notify button, which opens the SMS dialog, is shown only to special users.
        if (UserManager.getInstance().isSpecialUser()) {
            addMsgNotifyView.setVisibility(View.VISIBLE);
        } else {
            addMsgNotifyView.setVisibility(View.GONE);
        }
        addPicView.setOnClickListener(this::onAddPictureClick);
        // The file and notify buttons use throttled listeners, while the picture and camera
        // buttons use plain ones.
        ViewUtils.setThrottledClickListener(addFileView, this::onAddFileClick);
        ViewUtils.setThrottledClickListener(addMsgNotifyView, this::onNotifyClick);
        takePictureView.setOnClickListener(this::onTakePictureClick);
    }

    private void onAddPictureClick(View v) {
        if (UserManager.getInstance().isSpecialUser()) {
            StatisticsReporter.reportMessageZixunPicButton();
        } else {
            StatisticsReporter.reportMessagePayPicButton();
        }
        mediaPicker.pickFromAlbum(sendType);
        StatisticsReporter.reportMessageKefuAddPicture(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(sessionId));
    }

    //选择文件
    private void onAddFileClick(View v) {
        StatisticsReporter.reportMessageWenjianButton();
        openFilePicker();
    }

    private void onNotifyClick(View v) {
        showVideoConsultDialog();
    }

    private void onTakePictureClick(View v) {
        if (UserManager.getInstance().isSpecialUser()) {
            StatisticsReporter.reportMessageZixunCameraButton();
        } else {
            StatisticsReporter.reportMessagePayCameraButton();
        }
        mediaPicker.requestCameraPermission();
        StatisticsReporter.reportMessageKefuAddCamera(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(sessionId));
    }

    /**
     * Only the positive button triggers the request. Its outcome is reported through a toast in
     * handleSmsResult.
     */
    private void showVideoConsultDialog() {
        String nickName = this.nickName;
        new ActionDialog.Builder(this)
                .setTitle("发送短信")
                .setMessage("即将给会员" + nickName + "发送视频咨询短信，通知对方上线进行视频咨询")
                .setNegativeButton(ResourceUtils.getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(ResourceUtils.getString(R.string.send_msg_at_once), (dialog, which) -> {
                    dialog.dismiss();
                    sendVideoConsultSms();
                })
                .create()
                .show();
    }

    private void openFilePicker() {
        // The accepted types are Word, PDF, PowerPoint, Excel and plain text.
        final String[] MIMETYPES = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                "application/pdf",
                "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                "application/vnd.ms-excel", "application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                "text/plain"};
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // From KITKAT on, the list goes into EXTRA_MIME_TYPES with a wildcard type. Older versions
        // get one type string joined by "|". Example: {"application/pdf", "text/plain"} builds
        // "application/pdf|text/plain|", and the substring drops the trailing bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, MIMETYPES);
            intent.setType("*/*");
        } else {
            StringBuilder mimeTypes = new StringBuilder();
            for (String mimeType : MIMETYPES) {
                mimeTypes.append(mimeType + "|");
            }
            intent.setType(mimeTypes.substring(0, mimeTypes.length() - 1));
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Request code 1000 is the code onActivityResult checks for a picked file. If no app
            // can handle the chooser, the exception is swallowed and nothing is shown.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1000);
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Override
    public void initListener() {
        ViewUtils.setThrottledClickListener(sendView, this::onSendClick);
        ViewUtils.setThrottledClickListener(footerView.getIvVoiceImg(), this::onVoiceClick);
        adapter.setOnMessageActionListener(new P2PChatSessionAdapter.OnMessageActionListener() {
            @Override
            public void onItemClick(MessageEntity entity) {
                //重发发送失败的消息
                if (entity.mailType == 1) {
                    // The resend on tap is chosen by mailType. Type 1 goes back through
                    // presenter.sendMessage, type 3 through resendImageMessage and type 4 through
                    // presenter.resendVoiceMessage; taps on any other type are ignored.
                    presenter.sendMessage(entity);
                } else if (entity.mailType == 3) {
                    //处理重发
                    resendImageMessage(entity);
                } else if (entity.mailType == 4) {
                    presenter.resendVoiceMessage(entity);
                }
            }

            @Override
            public void onItemLongClick(MessageEntity entity, View anchor) {
                // Menus appear only for messages that were sent successfully. Null or unsent
                // entries get no menu.
                if (entity == null || !entity.isSendSuccess()) {
                    return;
                }
                // 咨询师撤回某条信息
                if (UserManager.getInstance().isSpecialUser()) {
                    showTeacherMenu(entity, anchor);
                } else {
                    showMessageMenu(entity, anchor);
                }
            }
        });

        // Any change to the root layout's bottom edge scrolls the list; see onLayoutChanged.
        rootLayout.addOnLayoutChangeListener(this::onLayoutChanged);
        msgEditText.setOnTouchListener(this::onEditTouch);
        //输入变化时保存草稿
        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing closes the footer's operation panel.
                footerView.hideOperationPanel();
                if (s != null) {
                    // The draft is saved under sessionId on every change. Clearing the box in
                    // sendTextMessage therefore overwrites the draft with an empty string, and
                    // restoring a draft in initViewData writes back the same value.
                    CommonPrefs.getInstance().putString(sessionId, s.toString());
                }

                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    // Send stays enabled only while the box has text. Whitespace-only text still
                    // enables it, and sendTextMessage then rejects that text after trimming.
                    sendView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        footerView.setSendVoiceListener(new P2PChatFooterView.SendVoiceListener() {
            @Override
            public void onPanelVisibilityChanged(boolean mode) {
                // Any panel change hides the keyboard, and when the panel opens the list scrolls
                // to the bottom after DELAY_MILLIS.
                hideKeyboardFromDecor();
                if (mode) {
                    MainHandler.postDelayed(() -> scrollToBottom(), DELAY_MILLIS);
                }
                StatisticsReporter.reportMessageKefuAddButton(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(sessionId));
            }

            @Override
            public void onVoiceSent(float voiceTime, String voicePath, long fileSize) {
                // The cast truncates the float duration; for example, 3.9 becomes 3.
                presenter.uploadVoiceMessage((int) voiceTime, voicePath, fileSize, null);
            }
        });
    }

    private void onSendClick(View view) {
        sendTextMessage();
        ExpReporter.create().setExpParams2("app_message_chat_send").buildBean();
    }

    private void onVoiceClick(View view) {
        // Recording needs RECORD_AUDIO, and the voice panel opens only after it is granted.
        ZAPermission.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(list -> onVoicePermissionGranted(list))
                .onDenied(list -> onVoicePermissionDenied(list))
                .start();
    }

    private void onVoicePermissionGranted(List list) {
        footerView.showVoicePanel();
    }

    private void onVoicePermissionDenied(List list) {
        PermissionDialogs.showPermissionDialog(
                getContext(),
                R.string.permission_fail_title,
                R.string.permission_send_voice_message
        );
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom change in either direction scrolls to the last message. The first layout (old
        // bottom 0) and an unchanged bottom do nothing. Example: 1800 to 1000 and 1000 to 1800
        // both scroll.
        if (oldBottom != 0 && bottom != 0 && oldBottom > bottom) {
            scrollToBottom();
        } else if (oldBottom != 0 && bottom != 0 && bottom > oldBottom) {
            scrollToBottom();
        }
    }


    private boolean onEditTouch(View v, MotionEvent event) {
        footerView.hideOperationPanel();
        // Returning false lets the EditText keep handling the touch for focus and cursor.
        return false;
    }

    //region 长按菜单操作

    /**
     * 显示聊天记录弹窗
     *
     * @param entity 当前长按MessageEntity消息实体
     * @param anchor 当前长按view
     */
    private void showMessageMenu(MessageEntity entity, View anchor) {
        // Type 1 messages get the copy-and-delete list, and all others get the delete-only list.
        // The handlers map indexes by position, so each string array's order must match its
        // handler.
        if (entity.mailType == 1) {
            String[] arrays = getResources().getStringArray(R.array.chat_user_operation_arrays);
            PromptPopupWindow popupWindow = new PromptPopupWindow(this);
            PromptPopupContent content = new PromptPopupContent(this, arrays);
            popupWindow.setOnItemClickListener(index -> onUserMenuSelected(entity, index));
            popupWindow.setContent(content);
            popupWindow.show(anchor);
        } else {
            String[] arrays = getResources().getStringArray(R.array.chat_common_delete_arrays);
            PromptPopupWindow popupWindow = new PromptPopupWindow(this);
            PromptPopupContent content = new PromptPopupContent(this, arrays);
            popupWindow.setOnItemClickListener(index -> onUserDeleteSelected(entity, index));
            popupWindow.setContent(content);
            popupWindow.show(anchor);
        }
    }

    private void onUserMenuSelected(MessageEntity entity, int index) {
        // Index 0 copies the shown text and index 1 deletes; other indexes are ignored.
        switch (index) {
            case 0:
                copyToClipboard(entity.getShowContentText());
                break;
            case 1:
                presenter.deleteMessage(entity);
                break;
        }
    }

    private void onUserDeleteSelected(MessageEntity entity, int index) {
        switch (index) {
            case 0:
                presenter.deleteMessage(entity);
                break;
        }
    }

    /**
     * 显示咨询师聊天记录弹窗
     *
     * @param entity 当前长按MessageEntity消息实体
     * @param anchor 当前长按view
     */
    private void showTeacherMenu(MessageEntity entity, View anchor) {
        // Revoke is offered only for the special user's own messages no older than 120 seconds;
        // otherwise the same menus as in showMessageMenu apply. Example: an own message sent 90 s
        // ago can be revoked, but at 130 s only copy or delete remain.
        if (isMessageExpired(entity.timestamp) || entity.uid != UserManager.getInstance().getUserId()) {
            if (entity.mailType == 1) {
                PromptPopupWindow popupWindow = new PromptPopupWindow(this);
                String[] arrays = getResources().getStringArray(R.array.chat_user_operation_arrays);
                PromptPopupContent content = new PromptPopupContent(this, arrays);
                popupWindow.setOnItemClickListener(index -> onUserMenuSelectedAlt(entity, index));
                popupWindow.setContent(content);
                popupWindow.show(anchor);
            } else {
                PromptPopupWindow popupWindow = new PromptPopupWindow(this);
                PromptPopupContent content = new PromptPopupContent(this,
                        getResources().getStringArray(R.array.chat_common_delete_arrays));
                popupWindow.setOnItemClickListener(index -> onDeleteSelected(entity, index));
                popupWindow.setContent(content);
                popupWindow.show(anchor);
            }
        } else {
            //实现撤销，删除，复制功能
            PromptPopupWindow popupWindow = new PromptPopupWindow(this);
            if (entity.mailType == 1) {
                String[] arrays = getResources().getStringArray(R.array.chat_teacher_operation_arrays);
                PromptPopupContent content = new PromptPopupContent(this, arrays);
                popupWindow.setOnItemClickListener(index -> onTeacherMenuSelected(entity, index));
                popupWindow.setContent(content);
                popupWindow.show(anchor);
            } else {
                String[] arrays = getResources().getStringArray(R.array.chat_teacher_operation_no_text_arrays);
                PromptPopupContent content = new PromptPopupContent(this, arrays);
                popupWindow.setOnItemClickListener(index -> onTeacherNoTextSelected(entity, index));
                popupWindow.setContent(content);
                popupWindow.show(anchor);
            }
        }
    }

    private void onTeacherMenuSelected(MessageEntity entity, int index) {
        // Index 0 revokes and index 1 copies. This order differs from the member menu, where index
        // 0 copies.
        switch (index) {
            case 0:
                presenter.revokeMessage(entity);
                break;
            case 1:
                copyToClipboard(entity.getShowContentText());
                break;
        }
    }

    private void onTeacherNoTextSelected(MessageEntity entity, int index) {
        // Index 0 revokes and index 1 deletes; this list has no copy entry.
        switch (index) {
            case 0:
                presenter.revokeMessage(entity);
                break;
            case 1:
                presenter.deleteMessage(entity);
                break;
        }
    }

    private void onUserMenuSelectedAlt(MessageEntity entity, int index) {
        // Uses the same mapping as onUserMenuSelected: index 0 copies and index 1 deletes.
        switch (index) {
            case 0:
                copyToClipboard(entity.getShowContentText());
                break;
            case 1:
                presenter.deleteMessage(entity);
                break;
        }
    }

    private void onDeleteSelected(MessageEntity entity, int index) {
        switch (index) {
            case 0:
                presenter.deleteMessage(entity);
                break;
        }
    }

    /**
     * 复制文本到剪切板
     *
     * @param content 需要copy的内容
     */
    private void copyToClipboard(String content) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the method returns before the success toast.
        if (manager != null) {
            ClipData mClipData = ClipData.newPlainText("Label", content);
            manager.setPrimaryClip(mClipData);
        } else {
            return;
        }
        showToast(R.string.weichat_id_copy_suc);
    }

    /**
     * 消息是否超过时间限制
     * 用于撤回消息
     */
    private boolean isMessageExpired(long timestamp) {
        // The timestamp is compared with System.currentTimeMillis, so it must be in epoch
        // milliseconds. The limit is 1000 * 120 = 120000 ms, and a message exactly 120000 ms old
        // still counts as not expired.
        return System.currentTimeMillis() - timestamp > 1000 * 120;
    }
    //endregion

    @Override
    public void initViewData() {
        showTitleBar(true);
        // Deeplink or intent parameters are applied before the title, draft and list are set up,
        // so those steps see the parsed sessionId, nickName and extraDesc.
        parseIntentParams();
        // Non-system sessions get the more button, the input row and a custom centre title with
        // nickname and subtitle. System sessions hide the input row and keep the plain title.
        if (!isSystemSession) {
            getBaseTitleBar().setRightImage(R.drawable.selector_btn_navi_more, v -> showPhoneDialog(v));
            msgInputLayout.setVisibility(View.VISIBLE);
            View mTitleView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_p2p_chat_session_activity_title, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTitleView.setLayoutParams(lp);
            getBaseTitleBar().setCenterView(mTitleView);
            // titleView and subTitleView are created only in this branch, which is why
            // updateTitleViews checks them for null.
            titleView = mTitleView.findViewById(com.talreren.third_lib.R.id.tv_title);
            subTitleView = mTitleView.findViewById(R.id.tv_sub_title);
        } else {
            msgInputLayout.setVisibility(View.GONE);
        }
        //恢复上一次输入的内容
        String previousDraft = CommonPrefs.getInstance().getString(sessionId);
        if (!TextUtils.isEmpty(previousDraft)) {
            msgEditText.setText(previousDraft);
            // Places the cursor at the end of the restored text.
            msgEditText.setSelection(previousDraft.length());
        }
        getBaseTitleBar().setLeftImage(R.drawable.selector_btn_navi_back, null);
        recyclerView.setAdapter(adapter);
        // Load-more at the bottom is off, and older messages load through pull-to-refresh, which
        // calls onRefresh.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnLoadListener(this);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // presenter.onStart runs before the first refresh request.
        presenter.onStart();
        recyclerView.refresh();
        if (isSystemSession) {
            ExpReporter.create().setExpParams2("app_message_systemnotifications").buildBean();
        } else {
            ExpReporter.create().setExpParams2("app_message_chat_enter").buildBean();
        }
        refreshTitle();
    }

    private void showPhoneDialog(View v) {
        // The first item dials the complaint line after CALL_PHONE is granted, and the second item
        // opens the block flow.
        new PhoneCallDialog.Builder(this)
                .setFirstItem("投诉 4000000000", (dialog, which) -> onCallConfirmed(dialog, which))
                .setFirstItemIcon(R.drawable.icon_phonecall_red)
                .setSecondItem("屏蔽", (dialog, which) -> onBlockDialogConfirmed(dialog, which))
                .create()
                .show();
    }

    private void onCallConfirmed(PhoneCallDialog dialog, int which) {
        PermissionUtils.requestPermissions(this, R.string.permission_des_call,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Dialing and dismissing happen only when the dialog is non-null. A denied
                        // permission leaves the dialog open.
                        if (dialog != null) {
                            StatisticsReporter.reportMessageTousuButton();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                },
                "电话权限", "请打开电话权限，以便帮您拨打爱情热线", Manifest.permission.CALL_PHONE);
    }

    private void onBlockDialogConfirmed(PhoneCallDialog dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            // Dismisses the dialog first, then runs the same block or unblock flow as the menu
            // item handled in onClick.
            onForbidClicked();
        }
    }

    /**
     * Pull-down loads older messages. The last fully visible row is recorded first so the
     * presenter can read it through getLastVisibleMessagePosition.
     */
    @Override
    public void onRefresh() {
        updateLastVisiblePosition();
        presenter.loadMoreMessages();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Session info is refreshed before the list is reloaded.
        presenter.refreshSessionInfo();
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Voice playback stops when the screen is destroyed.
        MediaManager.stop();
        if (recyclerView != null) {
            recyclerView.destroy();
            // recyclerView is set to null, so later presenter callbacks such as setRefreshing,
            // onRefreshComplete and scrollToBottom skip it through their null checks.
            recyclerView = null;
        }
        EventBusUtils.unregister(this);
        // The presenter stops after the event bus is unregistered.
        presenter.onStop();
    }

    /**
     * 获取输入框中的文本并发送消息
     */
    private void sendTextMessage() {
        // The text is trimmed, so whitespace-only input shows the empty-input toast and sends
        // nothing.
        String content = msgEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.input_empty_tips));
            return;
        }
        // Clearing the box before sending also empties the saved draft through the TextWatcher.
        msgEditText.setText("");
        presenter.sendTextMessage(content, isProfessional);
    }

    /**
     * 图片上传成功后更新对应消息的图片链接
     *
     * @param imgPath 图片文件路径
     * @param imgUrl  图片链接
     */
    private void sendMessageIfValid(String imgPath, String imgUrl) {
        // Called from handleUploadMediaEvent with the upload's local path and URL. If either is
        // empty, the message is left unchanged.
        if (TextUtils.isEmpty(imgPath) || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        presenter.updateImageUrl(imgPath, imgUrl);
    }

    @Override
    public void setRefreshing(boolean isNetworkConnected) {
        if (recyclerView != null && adapter != null) {
            List<MessageEntity> mMessages = presenter.getMessages();

            List<MessageEntity> removeMsg = new ArrayList<>();
            if (!CollectionUtils.isEmpty(mMessages)) {
                for (MessageEntity messageEntity : mMessages) {
                    // Type 14 messages are removed unless the current user sent them. Example: of
                    // three type 14 entries, one sent by the current user, two are removed. The
                    // removal edits the list the presenter returns before the adapter is notified.
                    if (messageEntity.mailType == 14 && messageEntity != null && messageEntity.uid != UserManager.getInstance().getUserId()) {
                        removeMsg.add(messageEntity);
                    }
                }
                if (!CollectionUtils.isEmpty(removeMsg)) {
                    mMessages.removeAll(removeMsg);
                }

            }

            // The adapter is notified even when nothing was removed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void setNoMoreMessages(boolean noMore) {
        if (recyclerView != null) {
            // When no older messages remain, pull-to-refresh is disabled; it is enabled again when
            // the presenter reports more.
            recyclerView.setRefreshEnable(!noMore);
        }
    }

    //region 用户用户信息
    @Override
    public void onUserInfoLoaded(UserBindingInfo userInfo) {
        // Loaded user info fills the title only when neither nickName nor extraDesc came with the
        // launch. Example: a launch with a nickName but no extraDesc keeps its own title and
        // ignores the loaded info.
        if (userInfo == null || getBaseTitleBar() == null || (!TextUtils.isEmpty(nickName)) ||
                (!TextUtils.isEmpty(extraDesc))) {
            return;
        }
        if (isSystemSession) {
            getBaseTitleBar().setTitleText(userInfo.nickName);
        } else {
            updateTitleViews(userInfo.nickName, userInfo.extraDesc);
        }
    }


    private void refreshTitle() {
        // System sessions show only the nickname as plain title text. Other sessions use the
        // custom views created in initViewData.
        if (isSystemSession) {
            getBaseTitleBar().setTitleText(nickName);
        } else {
            updateTitleViews(nickName, extraDesc);
        }
    }

    /**
     * 更新nickName,extraDesc
     */
    private void updateTitleViews(String nickName, String extraDesc) {
        if (titleView != null) {
            // An empty value hides its view instead of showing blank text.
            if (TextUtils.isEmpty(nickName)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(nickName);
            }
        }
        if (subTitleView != null) {
            if (TextUtils.isEmpty(extraDesc)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(extraDesc);
            }
        }
    }
    //endregion

    private void updateLastVisiblePosition() {
        if (recyclerView != null && recyclerView.getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                // no row is fully visible, and that value is stored as is.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                return;
            }
        }
        // Any other layout manager, or a missing view, leaves the position at 0.
        lastVisiblePosition = 0;
    }


    //region 实现滚动
    @Override
    public int getLastVisibleMessagePosition() {
        return lastVisiblePosition;
    }

    @Override
    public void scrollToBottom() {
        // Targets getItemCount, which is one past the last adapter index. Nothing happens with an
        // empty adapter or after onDestroy.
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.getRecyclerView().scrollToPosition(adapter.getItemCount());
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps only when 0 < position < item count. For example, position 5 in 20 items moves
        // there after a 50 ms delay.
        if (recyclerView != null && adapter != null
                && adapter.getItemCount() > 0 && adapter.getItemCount() > position
                && position > 0) {
            MainHandler.postDelayed(() -> {
                moveToPosition(position);
            }, 50L);
        }
    }

    private void moveToPosition(int position) {
        recyclerView.moveToPosition(position);
    }
    //endregion

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void showNotOnlineTips(boolean isShowClogHint, String hintContent) {
        // The tip row is shown with hintContent or hidden, and the list scrolls to the bottom
        // either way.
        if (isShowClogHint) {
            notOnlineTips.setVisibility(View.VISIBLE);
            notOnlineTips.setText(hintContent);
        } else {
            notOnlineTips.setVisibility(View.GONE);
        }
        scrollToBottom();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboardFromDecor() {
        KeyboardUtils.hideKeyboardFromDecor(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showText(this, msg);
    }

    @Override
    public void onClick(View v) {
        // Only the forbid menu item is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.menu_item_chat_session_forbid:
                onForbidClicked();
                break;
        }
    }

    private void onForbidClicked() {
        // Blocking asks for confirmation and reports a block event. A friend who is already
        // blocked is toggled back at once and reports an unblock event.
        if (!presenter.isForbidden()) {
            CommonDialog.createBuilder(this)
                    .setTitle(R.string.forbid_verify_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, (dialog, which) -> {
                        presenter.toggleForbidFriend();
                    })
                    .show();
            ExpReporter.create().setExpParams2("app_message_chat_block").buildBean();
        } else {
            presenter.toggleForbidFriend();
            ExpReporter.create().setExpParams2("app_message_chat_relieve").buildBean();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_DOWN is inspected. Every event still goes to super unless an exception
            // occurs.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Touches on the send button, the input row or the excluded EditText pass straight
                // through, so tapping there never hides the keyboard.
                if (isTouchInsideViews(getIgnoredViews(), ev)) {
                    return super.dispatchTouchEvent(ev);
                }

                // With no excluded ids there is nothing to compare the focused view against, so
                // the event passes through.
                if (getExcludedViewIds() == null || getExcludedViewIds().length == 0) {
                    return super.dispatchTouchEvent(ev);
                }

                // The keyboard is hidden when focus is in the message box or on an XRecyclerView.
                // Example: with focus in the box, a tap on the message list hides the keyboard
                // here and the footer panel in the next check.
                if (isExcludedView(getCurrentFocus(), getExcludedViewIds())) {
                    hideKeyboard();
                }
                if (isTouchInside(recyclerView, ev)) {
                    footerView.hideOperationPanel();
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // On any exception the error is logged and false is returned, so this event is not
            // passed on.
            Logger.error(TAG, e);
        }

        return false;
    }

    /**
     * Both sides use screen coordinates, so the check does not depend on the view's parent. Edges
     * are excluded: a view at top 1000 with height 200 accepts rawY from 1001 to 1199 only.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取view在屏幕上的位置
        view.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        //判断点击区域是否在view内
        return event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom;
    }

    private boolean isTouchInsideViews(View[] views, MotionEvent event) {
        if (views == null || views.length == 0) {
            return false;
        }

        // The ignored views are combined with the views found for the excluded ids, and the
        // leftTop array is reused for each view.
        List<View> viewList = new ArrayList<>();
        Collections.addAll(viewList, views);

        int[] excludedIds = getExcludedViewIds();
        for (int id : excludedIds) {
            // findViewById returns null for an id that is not in this layout, so every excluded id
            // must exist here.
            viewList.add(findViewById(id));
        }

        int[] leftTop = {0, 0};
        //获取view在屏幕上的位置
        for (View view : viewList) {
            view.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            //判断点击区域是否在view内
            if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Protected so that a subclass can change which view ids count as excluded in touch handling.
     */
    protected int[] getExcludedViewIds() {
        return new int[]{
                R.id.et_msg_send_content
        };
    }

    /**
     * Built again on each touch, so it always holds the current sendView and msgInputLayout
     * fields.
     */
    protected View[] getIgnoredViews() {
        return new View[]{
                sendView,
                msgInputLayout
        };
    }

    /**
     * Returns true for an EditText whose id is in viewIds and for any XRecyclerView. An EditText
     * with another id, or null, gives false.
     */
    private boolean isExcludedView(View view, int... viewIds) {
        if (view instanceof EditText) {
            for (int id : viewIds) {
                if (view.getId() == id) {
                    return true;
                }
            }
        }
        return view instanceof XRecyclerView;
    }

    private void hideKeyboard() {
        hideKeyboardFromDecor();
    }

    public long getChatUserId() {
        return sessionId;
    }

    //region  发送图片

    @Override
    public void setResultListener(MediaPickerView.ActivityResultListener listener) {
        // Stores the listener that onActivityResult calls for every result.
        mediaCallback = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the picker callback first, including the file picker's code 1000.
        mediaCallback.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1000) {
            // A null intent does nothing.
            if (intent != null) {
                String realCutFilePath = FileUtils.getPath(getContext(), intent.getData());
                if (!TextUtils.isEmpty(realCutFilePath)) {
                    // getFileType's -1 is treated as an unsupported suffix and shows the
                    // unsupported-file toast, as does a path that cannot be resolved.
                    int fileType = FileDisplayActivity.companion.getFileType(FileUtils.getFileSuffix(realCutFilePath));
                    if (fileType != -1) {
                        presenter.uploadFileMessage(realCutFilePath, fileType, FileUtils.getFileName(realCutFilePath), null);
                    } else {
                        showToast(ResourceUtils.getString(R.string.unsupprot_file));
                    }
                } else {
                    showToast(ResourceUtils.getString(R.string.unsupprot_file));
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadMediaEvent(PushModels.ResponseStatus status) {
        if (status == null) {
            return;
        }
        if (status.isSuccess()) {
            sendMessageIfValid(status.title, status.message);
        } else if (status.isWarning()) {
            //图片上传失败
            if (TextUtils.isEmpty(status.title)) {
                presenter.markImagesFailed(MediaUploader.getInstance().failedFiles);
            } else {
                presenter.markImageFailed(status.title);
            }
        }
    }

    @Override
    public void onImagesPicked(List<String> paths) {
        if (AppUtils.isCollectionEmpty(paths)) {
            return;
        }
        // The incoming list must be an ArrayList, because it is cast here and again when
        // uploading.
        List<String> list = UploadController.filterImages(this, (ArrayList<String>) paths);
        if (list != null && !list.isEmpty()) {
            selectedPaths = list;
            // The local messages are added before the upload starts.
            presenter.addPicMessages(list, isProfessional);
            if (uploader == null) {
                uploader = new UploadController(this);
            }
            uploader.uploadWithMode(false, false, (ArrayList<String>) selectedPaths, 1);
        }
    }

    //音频播放状态变化，停止列表中的播放动画
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnPlayStateChangeEventt(PlayStateChangeEvent emptyStateEvent) {
        // Any non-null event stops the adapter's playing animation.
        if (emptyStateEvent != null && adapter != null) {
            adapter.stopPlayingAnimation();
        }
    }

    public void resendImageMessage(MessageEntity messageEntity) {
        if (messageEntity != null && messageEntity.mailType == 3) {
            if (uploader == null) {
                uploader = new UploadController(this);
            }
            //重发支持
            messageEntity.sendState = 1;
            setRefreshing(false);
            // A URL already on the uploader's domain is resent as is. Otherwise the local picPath
            // is uploaded again, and the result comes back through handleUploadMediaEvent. The
            // empty-domain check matters because startsWith with an empty prefix is true for every
            // URL.
            String url = messageEntity.getShowFileUrl();
            //已上传到图片域名的直接重发
            if (!TextUtils.isEmpty(url)
                    && url.startsWith(MediaUploader.getInstance().getDomain())
                    && !TextUtils.isEmpty(MediaUploader.getInstance().getDomain())) {
                presenter.sendMessage(messageEntity);
            } else {
                String path = messageEntity.picPath;
                List<String> paths = new ArrayList<String>();
                paths.add(path);
                uploader.uploadWithMode(false, false, (ArrayList<String>) paths, 1);
            }
        }
    }
    //endregion
}
