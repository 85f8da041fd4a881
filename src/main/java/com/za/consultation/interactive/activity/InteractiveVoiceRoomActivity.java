/*
 * Runs an interactive voice room screen. It loads the room's details and guest list through
 * InteractiveViewModel, binds them to a header panel and a message pager, and drives the base
 * voice-live class's audio room (join, start, mute, release) according to the viewer's role.
 * loadRoomInfo is the central path: its result goes through bindLiveInfo, which picks the room
 * state (pending with a per-second countdown, replay, or live) and starts a repeating guest reload
 * for hosts and co-hosts, then through updateHeaderView and loadGuests. Both repeating jobs run on
 * a UiHandler that holds the activity weakly, and resetData clears them before another room loads.
 * Microphone changes go through handleMic, while IM callbacks and EventBus subscriptions update
 * forbid-talk, user states, nicknames and votes.
 */
package com.za.consultation.interactive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.base.ViewPageFragmentAdapter;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.event.ChatRecordState;
import com.za.consultation.event.EmptyHolder;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.GuestListEvent;
import com.za.consultation.event.PlaceholderEvent;
import com.za.consultation.framework.push.PushNotifier;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.im.presenter.ChatPresenter;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.AudienceInfo;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.interactive.entity.GuestsResult;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.za.consultation.interactive.entity.LiveStreamVO;
import com.za.consultation.interactive.entity.SidePushStreamProfile;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.interactive.widget.InputCommentDialog;
import com.za.consultation.interactive.widget.InteractiveEndView;
import com.za.consultation.interactive.widget.TextListener;
import com.za.consultation.interactive.widget.UserHelpDialog;
import com.za.consultation.interactive.widget.UserPanelView;
import com.za.consultation.live.BaseLiveActivity;
import com.za.consultation.live.BaseVoiceLiveActivity;
import com.za.consultation.live.RoomMessageFragment;
import com.za.consultation.live.SQMessageFragment;
import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.live.entity.LiveRoomState;
import com.za.consultation.live.entity.MicrophoneMessage;
import com.za.consultation.live.entity.NickNameUpdateMessage;
import com.za.consultation.live.entity.VoteOpenVo;
import com.za.consultation.live.listener.AudioFocusManager;
import com.za.consultation.live.listener.BaseLiveController;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.TimeUtils;
import com.za.consultation.vodplayer.VodPlayerManager;
import com.za.consultation.widget.BoldTextView;
import com.za.consultation.widget.CircleView;
import com.za.consultation.widget.dialog.CommonDialog;
import com.talreren.MyBaseInfoCache;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.body.SignalBody;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.Resource;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.widget.dialog.AlertDialog;
import com.talreren.base.widget.dialog.DialogListeners;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse.BaseResponse;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;
import com.talreren.permission.Action;
import com.talreren.permission.lib.ZAPermission;
import com.talreren.router.Router;
import com.talreren.widget.DrawableCenterTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills the hooks of BaseVoiceLiveActivity for one interactive group. Every stream getter below
 * reads the current liveInfo and falls back to a fixed value when the room has not loaded yet, so
 * the base class can call them at any time without a null check.
 */
public final class InteractiveVoiceRoomActivity extends BaseVoiceLiveActivity {
    /**
     * Single shared instance whose only member hands out TAG; UiHandler uses it for its debug
     * logs.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Simple class name, used as the log tag here, in stop(), and through Companion.getTag().
     */
    private static final String TAG = InteractiveVoiceRoomActivity.class.getSimpleName();

    /**
     * Text of the last comment handed to sendComment. It blocks an identical repeat, and
     * onSendResult puts it back into the input box when a send ends in state 4. It is then
     * cleared, so the same text can be sent again.
     */
    private String lastComment;
    /**
     * Room start time as a string. It is set only for pending rooms in bindLiveInfo and is read
     * each second by updateCutdownText. resetData clears it.
     */
    private String cutdownTime;
    /**
     * UiHandler created in initView. The two Runnables below post through it. When it is still
     * null, posting is skipped silently.
     */
    private Handler handler;
    /**
     * Milliseconds between guest-list reloads. It is the server poll time times 1000 and is only
     * used while it is above zero.
     */
    private long guestRefreshDelay;
    /**
     * Lazily created id-to-view map behind findViewCached.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Id of the interactive group being shown. It keys every view-model request, the stats reports
     * and getRoomId. onNewIntent replaces it, after leaving the old room.
     */
    public long interactiveGroupId;
    /**
     * User ids taken from the latest guest list, in list order. They are posted in GuestListEvent.
     */
    private List<Long> guestIds;
    private AlertDialog exitDialog;
    private CommonDialog voteDialog;
    /**
     * Latest guest list from fetchGuests. It is handed to UserHelpDialog when a vote opens and
     * stays null until the first list arrives.
     */
    private ArrayList<GuestInfo> userList;
    /**
     * Both flags come from this user's own guest entry (isMicrophone and isMicrophonePublic) in
     * loadGuests and onRoomStatus. muted is also set from the host's microphone flag in
     * bindLiveInfo. A non-host can only open the mic while muted is true.
     */
    private boolean micEnabled;
    private boolean muted;
    /**
     * Wall-clock time of the first successful room load. It stays 0 until then and feeds the
     * stay-duration report in onDestroy.
     */
    private long joinTime;
    private ViewPageFragmentAdapter pagerAdapter;
    private InputCommentDialog inputPanel;
    private InteractiveViewModel viewModel;
    private UserPanelView userPanel;
    private InteractiveEndView endView;
    private InteractiveInfoEntity liveInfo;
    /**
     * Local speaking role. BROADCASTER or VICE means this user's audio is live. onMicOpened and
     * onMicClosed and the host branch of handleMic switch it, and resetData and every non-silent
     * load put it back to AUDIENCE.
     */
    private BaseLiveActivity.LiveRole role = BaseLiveActivity.LiveRole.AUDIENCE;
    /**
     * Room phase chosen in bindLiveInfo and onLiveStarted. NONE until the first bind. It decides
     * whether leaveRoom stops playback or releases the live room, and whether user-enter events
     * reach the base class.
     */
    private BaseLiveActivity.LiveType liveState = BaseLiveActivity.LiveType.NONE;
    /**
     * Entry source, reported with the enter event and replaced by every new intent (null when the
     * intent has no such extra).
     */
    public String source = "";

    /**
     * One countdown tick. It asks the handler to process message 10001, which redraws the
     * countdown and reposts this Runnable one second later until the start time passes.
     */
    private final Runnable cutdownRunnable = new Runnable() {
        @Override
        public final void run() {
            Handler uiHandler = InteractiveVoiceRoomActivity.this.handler;
            Message message;
            if (uiHandler != null) {
                message = uiHandler.obtainMessage();
            } else {
                message = null;
            }
            if (message != null) {
                message.what = 10001;
            }
            Handler sendHandler = InteractiveVoiceRoomActivity.this.handler;
            if (sendHandler != null) {
                sendHandler.sendMessage(message);
            }
        }
    };

    /**
     * One guest reload. It sends message 10002, whose handling reloads guests and reposts this
     * Runnable after guestRefreshDelay.
     */
    private final Runnable guestRefreshRunnable = new Runnable() {
        @Override
        public final void run() {
            Handler uiHandler = InteractiveVoiceRoomActivity.this.handler;
            Message message;
            if (uiHandler != null) {
                message = uiHandler.obtainMessage();
            } else {
                message = null;
            }
            if (message != null) {
                message.what = 10002;
            }
            Handler sendHandler = InteractiveVoiceRoomActivity.this.handler;
            if (sendHandler != null) {
                sendHandler.sendMessage(message);
            }
        }
    };

    /**
     * True only when the loaded room says this viewer is the host. Before liveInfo is set, it is
     * false.
     */
    @Override
    protected boolean isHost() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            AudienceInfo audienceInfo = info.getAudienceVO();
            if (audienceInfo != null && audienceInfo.isHost()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBusUtils.register(this);
    }

    /**
     * Serialises the side-push stream profile for the base class. A missing room, stream or
     * profile goes to JsonUtils as null, and a null result becomes an empty string.
     */
    @Override
    protected String getSidePushProfileJson() {
        InteractiveInfoEntity info = this.liveInfo;
        LiveStreamVO liveStream;
        SidePushStreamProfile profile;
        if (info != null && (liveStream = info.getLiveStreamVO()) != null) {
            profile = liveStream.getSidePushStreamProfile();
        } else {
            profile = null;
        }
        String json = JsonUtils.toJson(profile);
        return json == null ? "" : json;
    }

    /**
     * Uses the anchor's user id, or this user's own id when no anchor is known. The int cast keeps
     * only the low 32 bits of the long id.
     */
    @Override
    public int getAnchorId() {
        InteractiveInfoEntity info = this.liveInfo;
        AnchorInfo anchorInfo;
        long anchorId;
        if (info != null && (anchorInfo = info.getAnchorVO()) != null) {
            anchorId = anchorInfo.getUserID();
        } else {
            anchorId = MyBaseInfoCache.getInstance().getUserId();
        }
        return (int) anchorId;
    }

    /**
     * Room name for the audio engine is the stream's channel id. When anything along the path is
     * null, the result is an empty string, the same fallback getChannelKey and getPublishUrl use.
     */
    @Override
    public String getRoomName() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            LiveStreamVO liveStream = info.getLiveStreamVO();
            if (liveStream != null) {
                String name = liveStream.getChannelID();
                if (name != null) {
                    return name;
                }
            }
        }
        return "";
    }

    @Override
    public String getChannelKey() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            LiveStreamVO liveStream = info.getLiveStreamVO();
            if (liveStream != null) {
                String userSig = liveStream.getChannelKey();
                if (userSig != null) {
                    return userSig;
                }
            }
        }
        return "";
    }

    /**
     * Returns 1 for the host and 2 for everyone else. These are the same two values onMicOpened
     * and onMicClosed pass to setClientRole.
     */
    @Override
    public int getClientRole() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            AudienceInfo audienceInfo = info.getAudienceVO();
            if (audienceInfo != null && audienceInfo.isHost()) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * The room id here is the interactive group id, not a stream value.
     */
    @Override
    public long getRoomId() {
        return interactiveGroupId;
    }

    @Override
    public String getPublishUrl() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            LiveStreamVO liveStream = info.getLiveStreamVO();
            if (liveStream != null) {
                String userName = liveStream.getPushStreamURL();
                if (userName != null) {
                    return userName;
                }
            }
        }
        return "";
    }

    /**
     * Width, bitrate and height come from the side-push profile. Without one they fall back to
     * 210, 240 and 368.
     */
    @Override
    public int getVideoWidth() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            LiveStreamVO liveStream = info.getLiveStreamVO();
            if (liveStream != null) {
                SidePushStreamProfile profile = liveStream.getSidePushStreamProfile();
                if (profile != null) {
                    return profile.getWidth();
                }
            }
        }
        return 210;
    }

    @Override
    public int getVideoBitrate() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            LiveStreamVO liveStream = info.getLiveStreamVO();
            if (liveStream != null) {
                SidePushStreamProfile profile = liveStream.getSidePushStreamProfile();
                if (profile != null) {
                    return profile.getBitrate();
                }
            }
        }
        return 240;
    }

    @Override
    public int getVideoHeight() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            LiveStreamVO liveStream = info.getLiveStreamVO();
            if (liveStream != null) {
                SidePushStreamProfile profile = liveStream.getSidePushStreamProfile();
                if (profile != null) {
                    return profile.getHeight();
                }
            }
        }
        return 368;
    }

    /**
     * Posts a PlaceholderEvent. resendGroupMessage calls this just before resending.
     */
    @Override
    public void onNoData() {
        EventBusUtils.post(new PlaceholderEvent());
    }

    /**
     * Reacts to the result of a sent chat message after the base class has handled it. A wrapper
     * without an entity is ignored.
     */
    @Override
    public void onSendResult(ImMessageWrapper imMessageWrapper, boolean isMuted, boolean isConnected) {
        super.onSendResult(imMessageWrapper, isMuted, isConnected);
        if ((imMessageWrapper != null ? imMessageWrapper.mEntity : null) != null) {
            // For state 4, the remembered comment is written back into the input box, if any, so
            // the user can retry it. lastComment is then cleared either way, so the duplicate
            // check in sendComment no longer blocks that text.
            if (imMessageWrapper.mEntity.sendState == 4) {
                if (!TextUtils.isEmpty(lastComment)) {
                    InputCommentDialog inputCommentDialog = inputPanel;
                    if (inputCommentDialog != null) {
                        EditText editText = inputCommentDialog.getEditText();
                        if (editText != null) {
                            editText.setText(lastComment);
                        }
                    }
                }
                lastComment = null;
            } else if (imMessageWrapper.mEntity.sendState == 5) {
                InteractiveInfoEntity info = this.liveInfo;
                if (info != null) {
                    AudienceInfo audienceInfo = info.getAudienceVO();
                    if (audienceInfo != null) {
                        audienceInfo.setForbidTalk(true);
                    }
                }
            } else if (isMuted) {
                StatisticsReporter.reportSendMessage(String.valueOf(getRoomId()));
            }
        }
    }

    /**
     * Order matters here. The UiHandler and view model must exist before loadRoomInfo (from
     * initData) posts Runnables or issues requests. The first user panel is created here, and the
     * input dialog gets its listener.
     */
    @Override
    public void initView() {
        Router.inject(this);
        handler = new UiHandler(this);
        // liveType is copied into LiveRoomState by setupMessageFragment.
        liveType = 101;
        viewModel = ViewModelProviders.of(this).get(InteractiveViewModel.class);
        initUserPanel();
        // The dialog's listener callback hides the keyboard and then runs the full sendComment
        // checks, so all send rules live in one place.
        inputPanel = new InputCommentDialog(this);
        InputCommentDialog inputCommentDialog = inputPanel;
        if (inputCommentDialog != null) {
            inputCommentDialog.setCommentListener(new TextListener() {
                @Override
                public void onTextChanged(String comment) {
                    InputCommentDialog dialog = InteractiveVoiceRoomActivity.this.inputPanel;
                    if (dialog != null) {
                        dialog.hideKeyboard();
                    }
                    InteractiveVoiceRoomActivity.this.sendComment();
                }
            });
        }
        // Keeps the bar in the base class's immersionBar field, with dark status-bar text.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2F).keyboardMode(50).init();
    }

    /**
     * Builds a fresh UserPanelView and replaces the field. Each successful loadRoomInfo calls this
     * again, so any earlier panel is dropped and updateHeaderView installs the new one.
     */
    private final void initUserPanel() {
        this.userPanel = new UserPanelView(this);
        UserPanelView userPanelView = this.userPanel;
        if (userPanelView != null) {
            userPanelView.setUserPanelListener(new UserPanelListener(this));
        }
    }

    /**
     * Built only when a room has ended; updateHeaderView puts it in the header container.
     */
    private final void initEndView() {
        endView = new InteractiveEndView(this);
    }

    /**
     * Wires the comment, voice, close and poll buttons. Each click is wrapped in a one-argument
     * Kotlin lambda class and handed to clickWithTrigger.
     */
    @Override
    public void initListeners() {
        TextView textView = (TextView) findViewCached(R.id.tv_comment);
        if (textView != null) {
            // Opens the comment dialog through the default ActionChain with a LoginGuard
            // precondition. The dialog is shown 500 ms after the action runs.
            final class CommentClickAction extends Lambda<Unit> implements Function1<View, Unit> {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    ActionChain.DEFAULT.getChain().addAction(new com.talreren.framework.manager.Action() {
                        @Override
                        public void call() {
                            MainHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    InputCommentDialog dialog = InteractiveVoiceRoomActivity.this.inputPanel;
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            }, 500L);
                        }
                    }).addPrecondition(new LoginGuard(InteractiveVoiceRoomActivity.this, "")).run();
                }

                /**
                 * The 1 passed up is the Lambda arity, matching the single View argument of
                 * Function1.
                 */
                CommentClickAction() {
                    super(1);
                }
            }

            ViewClickKt.clickWithTrigger(textView, new CommentClickAction());
        }
        ImageView imageView = (ImageView) findViewCached(R.id.iv_voice_operate);

        // Toggles the microphone with silence set to true, so success toasts are suppressed for
        // this button. The same LoginGuard chain wraps it.
        final class VoiceClickAction extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                ActionChain.DEFAULT.getChain().addAction(new com.talreren.framework.manager.Action() {
                    @Override
                    public void call() {
                        InteractiveVoiceRoomActivity.this.handleMic(true);
                    }
                }).addPrecondition(new LoginGuard(InteractiveVoiceRoomActivity.this, "")).run();
            }

            VoiceClickAction() {
                super(1);
            }
        }

        ViewClickKt.clickWithTrigger(imageView, new VoiceClickAction());
        ImageView closeView = (ImageView) findViewCached(R.id.iv_close);

        // Reports the close click, then goes through exitRoom, so hosts and co-hosts get the
        // confirmation dialog just as with the back key.
        final class CloseClickAction extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                StatisticsReporter.reportCloseClick(InteractiveVoiceRoomActivity.this.interactiveGroupId);
                InteractiveVoiceRoomActivity.this.exitRoom();
            }

            CloseClickAction() {
                super(1);
            }
        }

        ViewClickKt.clickWithTrigger(closeView, new CloseClickAction());
        TextView pollView = (TextView) findViewCached(R.id.tv_poll);
        if (pollView != null) {
            // Lets the host open a vote. The button is only made visible for hosts in
            // bindLiveInfo. Nothing happens when the room has not loaded.
            final class PollClickAction extends Lambda<Unit> implements Function1<View, Unit> {
                @Override
                public Unit invoke(View view) {
                    onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    ActionChain.DEFAULT.getChain().addAction(new com.talreren.framework.manager.Action() {
                        @Override
                        public void call() {
                            InteractiveInfoEntity info = InteractiveVoiceRoomActivity.this.liveInfo;
                            if (info != null) {
                                // Once the room is flagged as voted, further clicks only show a
                                // toast.
                                if (info.getVote()) {
                                    InteractiveVoiceRoomActivity.this.showToast(ResourceUtils.getString(R.string.has_vote));
                                    return;
                                }
                                // A new dialog is built on every click and replaces the field, so
                                // its listener always dismisses the dialog that is currently
                                // shown.
                                InteractiveVoiceRoomActivity.this.voteDialog = new CommonDialog(InteractiveVoiceRoomActivity.this);
                                CommonDialog titleDialog = InteractiveVoiceRoomActivity.this.voteDialog;
                                if (titleDialog != null) {
                                    titleDialog.setTitle(ResourceUtils.getString(R.string.vote_comfirm_title));
                                }
                                CommonDialog contentDialog = InteractiveVoiceRoomActivity.this.voteDialog;
                                if (contentDialog != null) {
                                    contentDialog.setContent(info.getVoteTitle());
                                }
                                CommonDialog listenerDialog = InteractiveVoiceRoomActivity.this.voteDialog;
                                if (listenerDialog != null) {
                                    listenerDialog.setListener(new CommonDialog.CommonDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            CommonDialog dialog = InteractiveVoiceRoomActivity.this.voteDialog;
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            InteractiveInfoEntity current = InteractiveVoiceRoomActivity.this.liveInfo;
                                            if (current != null) {
                                                InteractiveViewModel model = InteractiveVoiceRoomActivity.this.viewModel;
                                                if (model != null) {
                                                    // The vote opened is keyed by group id and item
                                                    // number. Those are the two values onRoomEvent
                                                    // compares before showing the help dialog to the
                                                    // audience.
                                                    MutableLiveData<Resource<BaseResponse>> data = model.openVote(current.getInteractiveGroupID(),
                                                            current.getItemNO());
                                                    if (data != null) {
                                                        data.observe(InteractiveVoiceRoomActivity.this, new Observer<Resource<BaseResponse>>() {
                                                            @Override
                                                            public void onChanged(Resource<BaseResponse> resource) {
                                                                if (resource != null) {
                                                                    // Success sets the local vote flag, which turns
                                                                    // later poll clicks into the has-voted toast. A
                                                                    // failure shows the server message and leaves the
                                                                    // flag unset, so the host can retry.
                                                                    if (resource.isSuccess()) {
                                                                        InteractiveInfoEntity latest = InteractiveVoiceRoomActivity.this.liveInfo;
                                                                        if (latest != null) {
                                                                            latest.setVote(true);
                                                                        }
                                                                    }
                                                                    if (!resource.isSuccess()) {
                                                                        InteractiveVoiceRoomActivity.this.showToast(resource.getMessage());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onClose() {
                                            CommonDialog dialog = InteractiveVoiceRoomActivity.this.voteDialog;
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                                CommonDialog showDialog = InteractiveVoiceRoomActivity.this.voteDialog;
                                if (showDialog != null) {
                                    showDialog.show();
                                }
                            }
                        }
                    }).addPrecondition(new LoginGuard(InteractiveVoiceRoomActivity.this, "")).run();
                }

                PollClickAction() {
                    super(1);
                }
            }

            ViewClickKt.clickWithTrigger(pollView, new PollClickAction());
        }
    }

    /**
     * Back uses the same exit path as the close button.
     */
    @Override
    public void onBackPressed() {
        exitRoom();
    }

    /**
     * Runs after the base pause. See handlePause for what stops.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handlePause();
    }

    /**
     * Runs after the base resume and restarts audio only when a room is loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkResumeLive();
    }

    /**
     * Speakers (BROADCASTER or VICE) always resume the live room. An audience member resumes only
     * when the panel reports its voice switch as off. With no panel, nothing resumes.
     */
    private final void checkResumeLive() {
        if (liveInfo != null) {
            if (role != BaseLiveActivity.LiveRole.BROADCASTER && role != BaseLiveActivity.LiveRole.VICE) {
                UserPanelView userPanelView = this.userPanel;
                if (userPanelView != null && !userPanelView.isVoiceOn()) {
                    resumeLiveRoom();
                }
            } else {
                resumeLiveRoom();
            }
        }
    }

    /**
     * Stops outgoing audio for a host or co-host who is currently speaking. For a host it also
     * submits a close request covering every guest id on the panel.
     */
    private final void handlePause() {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            AudienceInfo audienceInfo = info.getAudienceVO();
            if (audienceInfo != null) {
                // Both parts must hold. A host who never opened the mic (role AUDIENCE) keeps the
                // room running.
                if ((audienceInfo.isHost() || audienceInfo.isCoHost())
                        && (role == BaseLiveActivity.LiveRole.BROADCASTER || role == BaseLiveActivity.LiveRole.VICE)) {
                    stopLiveRoom();
                }
                // the host closes every guest microphone when leaving the foreground
                if (audienceInfo.isHost()) {
                    UserPanelView userPanelView = this.userPanel;
                    if (userPanelView != null) {
                        InteractiveViewModel interactiveViewModel = viewModel;
                        if (interactiveViewModel != null) {
                            // Action 0 with the panel's full guest id list. Only a success clears
                            // the anchor's microphone flag and the panel's mic icon. A failure
                            // leaves both as they were.
                            MutableLiveData<Resource<BaseResponse>> data = interactiveViewModel.submitMicrophone(interactiveGroupId, 0,
                                    userPanelView.getAllGuestUserID());
                            if (data != null) {
                                data.observe(this, new Observer<Resource<BaseResponse>>() {
                                    @Override
                                    public void onChanged(Resource<BaseResponse> resource) {
                                        if (resource != null && resource.isSuccess()) {
                                            InteractiveInfoEntity current = InteractiveVoiceRoomActivity.this.liveInfo;
                                            if (current != null) {
                                                AnchorInfo anchorInfo = current.getAnchorVO();
                                                if (anchorInfo != null) {
                                                    anchorInfo.setMicrophone(false);
                                                }
                                            }
                                            UserPanelView panel = InteractiveVoiceRoomActivity.this.userPanel;
                                            if (panel != null) {
                                                panel.updateMicIcon(false);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the room, asking first when the viewer is not plain audience.
     */
    public final void exitRoom() {
        InteractiveInfoEntity info = this.liveInfo;
        AudienceInfo audienceInfo;
        // Asks only when a room is loaded and the viewer is not audience; a missing audience
        // object counts as not audience. For example, a host with liveInfo loaded gets the dialog,
        // while a viewer whose room never loaded exits at once.
        if (info != null && ((audienceInfo = info.getAudienceVO()) == null || !audienceInfo.isAudience())) {
            this.exitDialog = new AlertDialog.Builder(getActivityContext())
                    .setMessage(getString(R.string.broadcaster_out_live_room_tips))
                    .setPositiveButton(R.string.exit_yes, new DialogListeners.OnClickListener() {
                        @Override
                        public final void onClick(AlertDialog dialog, int which) {
                            // Confirming releases the room and cancels pending countdown ticks
                            // before finishing. A cancelled tick cannot touch views after finish.
                            InteractiveVoiceRoomActivity.this.releaseLiveRoom();
                            Handler uiHandler = InteractiveVoiceRoomActivity.this.handler;
                            if (uiHandler != null) {
                                uiHandler.removeCallbacks(InteractiveVoiceRoomActivity.this.cutdownRunnable);
                            }
                            InteractiveVoiceRoomActivity.this.finish();
                        }
                    }).setNegativeButton(R.string.exit_no, new DialogListeners.OnClickListener() {
                        @Override
                        public final void onClick(AlertDialog dialog, int which) {
                            AlertDialog current = InteractiveVoiceRoomActivity.this.exitDialog;
                            if (current != null) {
                                current.dismiss();
                            }
                        }
                    }).create();
            AlertDialog alertDialog = this.exitDialog;
            if (alertDialog != null) {
                alertDialog.show();
            }
            return;
        }
        // Same release, cancel and finish as a confirmed dialog, without asking.
        releaseLiveRoom();
        Handler uiHandler = handler;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(cutdownRunnable);
        }
        finish();
    }

    /**
     * Toggles this user's microphone. silence true hides the success toasts. The host switches
     * local audio directly. Anyone else must first get a microphone request accepted by the
     * server, and only then switches role through onMicOpened or onMicClosed.
     */
    private final void handleMic(final boolean silence) {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            // Host path: no server request and no setClientRole. Only the role field, local mute
            // and the icons change.
            if (info.getAudienceVO().isHost()) {
                if (role != BaseLiveActivity.LiveRole.BROADCASTER && role != BaseLiveActivity.LiveRole.VICE) {
                    ZAPermission.with(this).permission("android.permission.RECORD_AUDIO")
                            .onGranted(new Action() {
                                @Override
                                public final void onAction(List<String> list) {
                                    // With RECORD_AUDIO granted, the host becomes BROADCASTER. A
                                    // room that was never started (hosts skip initLiveRoom in
                                    // loadRoomInfo) is started now. Otherwise local audio is
                                    // simply unmuted.
                                    InteractiveVoiceRoomActivity.this.role = BaseLiveActivity.LiveRole.BROADCASTER;
                                    if (InteractiveVoiceRoomActivity.this.liveController == null) {
                                        InteractiveVoiceRoomActivity.this.initLiveRoom();
                                        InteractiveVoiceRoomActivity.this.startLiveRoom();
                                    } else {
                                        InteractiveVoiceRoomActivity.this.liveController.muteLocalAudio(false);
                                    }
                                    ImageView imageView = (ImageView) InteractiveVoiceRoomActivity.this.findViewCached(R.id.iv_voice_operate);
                                    if (imageView != null) {
                                        imageView.setImageResource(R.drawable.icon_forbidden_yellow_close);
                                    }
                                    UserPanelView userPanelView = InteractiveVoiceRoomActivity.this.userPanel;
                                    if (userPanelView != null) {
                                        MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                                        userPanelView.setUserSpeaking(cache.getMemberId(), true);
                                    }
                                }
                            }).onDenied(new Action() {
                                @Override
                                public final void onAction(List<String> list) {
                                    PermissionDialogs.showPermissionDialog(InteractiveVoiceRoomActivity.this.getContext(),
                                            R.string.permission_fail_title,
                                            R.string.permission_interactive_voice_fail_message);
                                }
                            }).start();
                } else {
                    // The host was speaking, so local audio is muted and the role goes back to
                    // AUDIENCE. liveController is non-null here because entering the speaking role
                    // either had a controller or just started one.
                    role = BaseLiveActivity.LiveRole.AUDIENCE;
                    liveController.muteLocalAudio(true);
                    ImageView imageView = (ImageView) findViewCached(R.id.iv_voice_operate);
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.icon_forbidden_yellow_open);
                    }
                    UserPanelView userPanelView = this.userPanel;
                    if (userPanelView != null) {
                        MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                        userPanelView.setUserSpeaking(cache.getMemberId(), false);
                    }
                }
            } else {
                // Non-host path. Opening or closing both require muted to be true, otherwise an
                // error toast ends the call.
                if (!muted) {
                    showToast(ResourceUtils.getString(R.string.mic_open_error_toast));
                    return;
                }
                if (role != BaseLiveActivity.LiveRole.BROADCASTER && role != BaseLiveActivity.LiveRole.VICE) {
                    ZAPermission.with(this).permission("android.permission.RECORD_AUDIO")
                            .onGranted(new Action() {
                                @Override
                                public final void onAction(List<String> permissions) {
                                    // After the permission is granted, a request with action 1 for
                                    // this user alone is sent. Only its success moves the user to
                                    // BROADCASTER via onMicOpened; failure shows the server
                                    // message.
                                    List<Long> userIds = new ArrayList<>();
                                    MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                                    userIds.add(Long.valueOf(cache.getMemberId()));
                                    InteractiveViewModel model = InteractiveVoiceRoomActivity.this.viewModel;
                                    if (model != null) {
                                        MutableLiveData<Resource<BaseResponse>> data = model.submitMicrophone(
                                                InteractiveVoiceRoomActivity.this.interactiveGroupId, 1, userIds);
                                        if (data != null) {
                                            data.observe(InteractiveVoiceRoomActivity.this, new Observer<Resource<BaseResponse>>() {
                                                @Override
                                                public void onChanged(Resource<BaseResponse> resource) {
                                                    if (resource != null) {
                                                        if (resource.isSuccess()) {
                                                            // For example, onRoomReady passes false, so the
                                                            // mic-open toast appears there, while the voice
                                                            // button passes true and shows none.
                                                            if (!silence) {
                                                                InteractiveVoiceRoomActivity.this.showToast(
                                                                        ResourceUtils.getString(R.string.mic_open));
                                                            }
                                                            InteractiveVoiceRoomActivity.this.onMicOpened();
                                                        } else {
                                                            InteractiveVoiceRoomActivity.this.showToast(resource.getMessage());
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }).onDenied(new Action() {
                                @Override
                                public final void onAction(List<String> list) {
                                    PermissionDialogs.showPermissionDialog(InteractiveVoiceRoomActivity.this.getContext(),
                                            R.string.permission_fail_title,
                                            R.string.permission_interactive_voice_fail_message);
                                }
                            }).start();
                } else {
                    // The user is already speaking, so no permission is needed. Action 0 for this
                    // user, and on success onMicClosed.
                    List<Long> userIds = new ArrayList<>();
                    MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                    userIds.add(Long.valueOf(cache.getMemberId()));
                    InteractiveViewModel interactiveViewModel = viewModel;
                    if (interactiveViewModel != null) {
                        MutableLiveData<Resource<BaseResponse>> data = interactiveViewModel.submitMicrophone(interactiveGroupId, 0, userIds);
                        if (data != null) {
                            data.observe(this, new Observer<Resource<BaseResponse>>() {
                                @Override
                                public void onChanged(Resource<BaseResponse> resource) {
                                    if (resource != null) {
                                        if (resource.isSuccess()) {
                                            if (!silence) {
                                                InteractiveVoiceRoomActivity.this.showToast(
                                                        ResourceUtils.getString(R.string.mic_close));
                                            }
                                            InteractiveVoiceRoomActivity.this.onMicClosed();
                                        } else {
                                            InteractiveVoiceRoomActivity.this.showToast(resource.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts this user back to listening: AUDIENCE role, client role 2, the open icon and no
     * speaking mark on the panel. Server-driven closes in loadGuests and onRoomStatus use the same
     * method.
     */
    private final void onMicClosed() {
        role = BaseLiveActivity.LiveRole.AUDIENCE;
        setClientRole(2);
        ImageView imageView = (ImageView) findViewCached(R.id.iv_voice_operate);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_forbidden_yellow_open);
        }
        UserPanelView userPanelView = this.userPanel;
        if (userPanelView != null) {
            MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
            userPanelView.setUserSpeaking(cache.getMemberId(), false);
        }
    }

    /**
     * Mirror of onMicClosed for a granted open: BROADCASTER role, client role 1, the close icon
     * and the speaking mark.
     */
    private final void onMicOpened() {
        role = BaseLiveActivity.LiveRole.BROADCASTER;
        setClientRole(1);
        ImageView imageView = (ImageView) findViewCached(R.id.iv_voice_operate);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_forbidden_yellow_close);
        }
        UserPanelView userPanelView = this.userPanel;
        if (userPanelView != null) {
            MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
            userPanelView.setUserSpeaking(cache.getMemberId(), true);
        }
    }

    /**
     * Reports the entry, pushes the root content below the status bar plus 10 dp, styles the
     * header controls and starts the first load.
     */
    @Override
    public void initData() {
        StatisticsReporter.reportEnterRoom(source, interactiveGroupId);
        ((ConstraintLayout) findViewCached(R.id.interactive_root_view))
                .setPadding(0, ViewUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(10.0F), 0, 0);
        // Each builder makes a rounded background from the given colours and dp radius and sets it
        // on the view. The live-tag background is restyled again in bindLiveInfo for replay and
        // live rooms.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_ffe4e2), ResourceUtils.getColor(R.color.color_ffe4e2))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(7.0F))
                .asBackground((ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag));
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1)
                .colorFill(ResourceUtils.getColor(R.color.color_1e000000)).radius(DensityUtils.dp2px(22.0F))
                .asBackground((TextView) findViewCached(R.id.tv_comment));
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_73C1F4), ResourceUtils.getColor(R.color.color_3F8EE6))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(10.0F))
                .asBackground((DrawableCenterTextView) findViewCached(R.id.tv_play_back));
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_1e000000), ResourceUtils.getColor(R.color.color_1e000000))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(22.0F))
                .asBackground((TextView) findViewCached(R.id.tv_poll));
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_1e000000), ResourceUtils.getColor(R.color.color_1e000000))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(22.0F))
                .asBackground(findViewCached(R.id.iv_voice_operate));
        // Pending handler runs and flags from any earlier load are cleared before loading.
        resetData();
        loadRoomInfo(false);
    }

    /**
     * Error-view retry: the same reset and full non-silent reload as initData.
     */
    @Override
    public void onReload() {
        super.onReload();
        resetData();
        loadRoomInfo(false);
    }

    /**
     * Handles a relaunch while the activity already exists. Only a different, valid group id
     * triggers a switch.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        if (intent != null) {
            // -1 marks a missing extra, and the intent is then ignored apart from the source.
            long newGroupId = intent.getLongExtra("interactiveGroupID", -1L);
            // source is replaced before the checks, so even an ignored intent changes the value
            // reported by later stats calls that use it.
            source = intent.getStringExtra("source");
            if (newGroupId == -1L) {
                return;
            }
            // Reopening the room already shown keeps the current session untouched.
            if (newGroupId == interactiveGroupId) {
                return;
            }
            // leaveRoom must run before the id changes, because it tells VodPlayerManager which
            // room is being left. resetData runs first, so no countdown or guest tick fires for
            // the old room during the switch.
            resetData();
            leaveRoom(false);
            interactiveGroupId = newGroupId;
            loadRoomInfo(false);
        }
    }

    /**
     * Clears what the previous load of a room left: guests, mic flags, role, the countdown and the
     * pending handler runs. liveState stays for leaveRoom, which follows in onNewIntent.
     */
    private final void resetData() {
        guestIds = null;
        userList = null;
        micEnabled = false;
        muted = false;
        role = BaseLiveActivity.LiveRole.AUDIENCE;
        cutdownTime = null;
        if (handler != null) {
            handler.removeCallbacks(cutdownRunnable);
            handler.removeCallbacks(guestRefreshRunnable);
        }
    }

    /**
     * The room plays no recording itself (the playback opens InteractivePlayBackActivity), so
     * there is nothing to stop here; VodPlayerManager.onLeaveRoom drops the room's player.
     */
    private final void stopPlayBack() {
    }

    /**
     * Shuts down whatever the room was doing: playback for replay rooms, otherwise the live room.
     * It then tells VodPlayerManager and clears the replay notification. Pass true to also finish
     * the activity, as stop() does.
     */
    private final void leaveRoom(boolean finishAfter) {
        if (liveState == BaseLiveActivity.LiveType.REPLAY) {
            stopPlayBack();
        } else {
            releaseLiveRoom();
        }
        // Uses the current interactiveGroupId, which is why onNewIntent calls this before
        // assigning the new id.
        VodPlayerManager.getInstance().onLeaveRoom(interactiveGroupId);
        PushNotifier.getInstance().cancelReplayNotification(getContext());
        if (finishAfter) {
            finish();
        }
    }

    /**
     * Fetches room details and rebuilds the screen from them. silence true (used by onUserEntered)
     * refreshes data and header without rebuilding the message pager, rejoining the channel,
     * restarting the live room or resetting the role.
     */
    public final void loadRoomInfo(final boolean silence) {
        InteractiveViewModel interactiveViewModel = viewModel;
        if (interactiveViewModel != null) {
            MutableLiveData<Resource<InteractiveInfoVo>> data = interactiveViewModel.fetchRoomDetail(interactiveGroupId);
            if (data != null) {
                data.observe(this, new Observer<Resource<InteractiveInfoVo>>() {
                    @Override
                    public void onChanged(Resource<InteractiveInfoVo> resource) {
                        // The loading view is hidden for success and failure alike.
                        InteractiveVoiceRoomActivity.this.hideLoading();
                        if (resource != null && resource.isSuccess()) {
                            // 0 means not yet set, so only the first successful load in this
                            // activity's life sets it; later reloads and room switches keep it.
                            if (InteractiveVoiceRoomActivity.this.joinTime == 0L) {
                                InteractiveVoiceRoomActivity.this.joinTime = System.currentTimeMillis();
                            }
                            // A fresh panel is made before binding, so bindLiveInfo,
                            // updateHeaderView and loadGuests all fill the new panel rather than
                            // the old one.
                            InteractiveVoiceRoomActivity.this.initUserPanel();
                            InteractiveVoiceRoomActivity.this.hideErrorView();
                            InteractiveInfoVo infoVo = resource.getData();
                            // bindLiveInfo stores the entity, null included, and returns early on
                            // null, so updateHeaderView then does nothing either.
                            InteractiveVoiceRoomActivity.this.bindLiveInfo(infoVo != null ? infoVo.getVo() : null, silence);
                            InteractiveVoiceRoomActivity.this.updateHeaderView(silence);
                            // Non-silent only. Non-host viewers start listening at once; hosts
                            // start only when they open the mic in handleMic.
                            if (!silence) {
                                InteractiveInfoVo latestVo = resource.getData();
                                if (latestVo != null) {
                                    InteractiveInfoEntity info = latestVo.getVo();
                                    if (info != null) {
                                        AudienceInfo audienceInfo = info.getAudienceVO();
                                        if (audienceInfo != null && !audienceInfo.isHost()) {
                                            InteractiveVoiceRoomActivity.this.initLiveRoom();
                                            InteractiveVoiceRoomActivity.this.startLiveRoom();
                                        }
                                    }
                                }
                                // Every full load begins as a listener with the open-mic icon,
                                // whatever the previous role was.
                                InteractiveVoiceRoomActivity.this.role = BaseLiveActivity.LiveRole.AUDIENCE;
                                ImageView imageView = (ImageView) InteractiveVoiceRoomActivity.this.findViewCached(R.id.iv_voice_operate);
                                if (imageView != null) {
                                    imageView.setImageResource(R.drawable.icon_forbidden_yellow_open);
                                }
                            }
                            // Gives the audio controller the new panel, if a controller already
                            // exists.
                            BaseLiveController controller = InteractiveVoiceRoomActivity.this.liveController;
                            if (controller != null) {
                                controller.setLiveLayout(InteractiveVoiceRoomActivity.this.userPanel);
                            }
                            // The first guest fetch after a load binds rather than merges. Failure
                            // shows the network error view and leaves the old screen data in
                            // place.
                            InteractiveVoiceRoomActivity.this.loadGuests(false);
                        } else {
                            InteractiveVoiceRoomActivity.this.showNetErrorView();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the guest list. refresh false (after a room load) binds the panel afresh; refresh
     * true (the periodic tick) merges into it. A null result or list changes nothing.
     */
    public final void loadGuests(final boolean refresh) {
        InteractiveViewModel interactiveViewModel = viewModel;
        if (interactiveViewModel != null) {
            MutableLiveData<Resource<GuestsResult>> data = interactiveViewModel.fetchGuests(interactiveGroupId);
            if (data != null) {
                data.observe(this, new Observer<Resource<GuestsResult>>() {
                    @Override
                    public void onChanged(Resource<GuestsResult> resource) {
                        if (resource != null) {
                            GuestsResult result = resource.getData();
                            if (result != null) {
                                ArrayList<GuestInfo> guests = result.getList();
                                if (guests != null) {
                                    // The list and a newly built id list replace the previous
                                    // ones, in the same order.
                                    InteractiveVoiceRoomActivity.this.userList = guests;
                                    InteractiveVoiceRoomActivity.this.guestIds = new ArrayList<>();
                                    int size = guests.size();
                                    for (int i = 0; i < size; i++) {
                                        GuestInfo guestInfo = guests.get(i);
                                        List<Long> ids = InteractiveVoiceRoomActivity.this.guestIds;
                                        if (ids != null) {
                                            ids.add(Long.valueOf(guestInfo.getUserID()));
                                        }
                                        MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                                        // Only this user's own entry updates micEnabled and muted.
                                        if (cache.getMemberId() == guestInfo.getUserID()) {
                                            InteractiveVoiceRoomActivity.this.micEnabled = guestInfo.isMicrophone();
                                            InteractiveVoiceRoomActivity.this.muted = guestInfo.isMicrophonePublic();
                                            // A forced close happens only on a periodic refresh
                                            // while this user is speaking, with microphone set and
                                            // public off. For example, microphone true, public
                                            // false, refresh true and role BROADCASTER gives a
                                            // toast and onMicClosed, with no server request. With
                                            // refresh false, only the flags change.
                                            if (InteractiveVoiceRoomActivity.this.micEnabled
                                                    && !InteractiveVoiceRoomActivity.this.muted
                                                    && refresh
                                                    && (InteractiveVoiceRoomActivity.this.role == BaseLiveActivity.LiveRole.BROADCASTER
                                                    || InteractiveVoiceRoomActivity.this.role == BaseLiveActivity.LiveRole.VICE)) {
                                                InteractiveVoiceRoomActivity.this.showToastRes(R.string.mic_close);
                                                InteractiveVoiceRoomActivity.this.onMicClosed();
                                            }
                                        }
                                    }
                                    // Posts the rebuilt id list, even when it is empty.
                                    EventBusUtils.post(new GuestListEvent(InteractiveVoiceRoomActivity.this.guestIds));
                                    // The end view, when present, receives the same list either
                                    // way.
                                    if (refresh) {
                                        UserPanelView userPanelView = InteractiveVoiceRoomActivity.this.userPanel;
                                        if (userPanelView != null) {
                                            userPanelView.mergeGuests(guests);
                                        }
                                    } else {
                                        UserPanelView userPanelView = InteractiveVoiceRoomActivity.this.userPanel;
                                        if (userPanelView != null) {
                                            userPanelView.bindGuests(guests);
                                        }
                                    }
                                    InteractiveEndView interactiveEndView = InteractiveVoiceRoomActivity.this.endView;
                                    if (interactiveEndView != null) {
                                        interactiveEndView.setGuests(guests);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the single message page. The room state, host avatar, reservation count, room id and
     * liveType go in through LiveRoomState. It is only called from a non-silent bindLiveInfo, so
     * silent reloads keep the existing pager.
     */
    private final void setupMessageFragment(long count, String avatar, boolean sqRoom) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        LiveRoomState params = new LiveRoomState();
        params.setAvathor(avatar);
        params.setCount(Long.valueOf(count));
        params.setState(liveState);
        params.setRoomId(Long.valueOf(interactiveGroupId));
        params.setLiveType(Integer.valueOf(liveType));
        params.setType(RoomMessageFragment.RoomType.HuDong);
        // SQ rooms get SQMessageFragment, other rooms get RoomMessageFragment with an empty sid.
        if (sqRoom) {
            SQMessageFragment sqMessageFragment = new SQMessageFragment();
            sqMessageFragment.setArguments(buildEntityBundle(params));
            fragments.add(sqMessageFragment);
        } else {
            RoomMessageFragment roomMessageFragment = new RoomMessageFragment();
            roomMessageFragment.setSid("");
            roomMessageFragment.setArguments(buildEntityBundle(params));
            fragments.add(roomMessageFragment);
        }
        // A new adapter replaces any earlier one on each non-silent load.
        pagerAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), fragments);
        ViewPager viewPager = (ViewPager) findViewCached(R.id.message_viewPager);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Stores the room entity and drives all room-dependent UI from it: header texts, host panel,
     * mic icon, playback button, role buttons, guest polling and the state tag. A null entity only
     * clears liveInfo. The state block uses the liveState set here, so setupMessageFragment, run
     * first, sees the previous value.
     */
    private final void bindLiveInfo(InteractiveInfoEntity info, boolean silence) {
        this.liveInfo = info;
        InteractiveInfoEntity current = this.liveInfo;
        if (current != null) {
            // The avatar is null when the room has no anchor.
            if (!silence) {
                long count = current.getConsultReserveNum();
                AnchorInfo hostInfo;
                String avatar;
                if ((hostInfo = current.getAnchorVO()) != null) {
                    avatar = hostInfo.getAvatar();
                } else {
                    avatar = null;
                }
                setupMessageFragment(count, avatar, current.isSqRoom());
            }
            UserPanelView userPanelView = this.userPanel;
            if (userPanelView != null) {
                userPanelView.bindHostInfo(current.getAnchorVO());
            }
            TextView numView = (TextView) findViewCached(R.id.tv_num);
            if (numView != null) {
                numView.setText(ResourceUtils.formatString(R.string.item_number_group,
                        Long.valueOf(current.getGroupNO())));
            }
            TextView assistantCountView = (TextView) findViewCached(R.id.tv_assistant_count);
            if (assistantCountView != null) {
                assistantCountView.setText(ResourceUtils.formatString(R.string.times_of_mutual_aid,
                        Long.valueOf(current.getItemNO())));
            }
            BoldTextView boldTextView = (BoldTextView) findViewCached(R.id.boldTextView);
            if (boldTextView != null) {
                boldTextView.setText(current.getTitle());
            }
            AnchorInfo anchorInfo = current.getAnchorVO();
            if (anchorInfo != null) {
                // muted takes the anchor's microphone flag, and the panel's mic icon follows it.
                // loadGuests may overwrite muted later from this user's own entry.
                muted = anchorInfo.isMicrophone();
                UserPanelView panel = this.userPanel;
                if (panel != null) {
                    panel.updateMicIcon(muted);
                }
            }
            // A closed room toasts only when the audience object says the teacher left; a missing
            // object counts as not left.
            if (current.isRoomClosed()) {
                AudienceInfo leftInfo = current.getAudienceVO();
                Boolean teacherLeft = leftInfo != null ? Boolean.valueOf(leftInfo.isTeacherLeft()) : null;
                if (Boolean.TRUE.equals(teacherLeft)) {
                    showToast(getString(R.string.interactive_room_teacher_leavel));
                }
            }
            // The button shows whenever the room has a playback. A new click action is attached on
            // every bind and replaces the old one.
            if (current.hasPlayback()) {
                DrawableCenterTextView playBackView = (DrawableCenterTextView) findViewCached(R.id.tv_play_back);
                if (playBackView != null) {
                    playBackView.setVisibility(View.VISIBLE);
                }
                DrawableCenterTextView playBackButton = (DrawableCenterTextView) findViewCached(R.id.tv_play_back);
                if (playBackButton != null) {
                    final class PlayBackClickAction extends Lambda<Unit> implements Function1<View, Unit> {
                        @Override
                        public Unit invoke(View view) {
                            onClick(view);
                            return Unit.INSTANCE;
                        }

                        public final void onClick(View it) {
                            StatisticsReporter.reportPlayBackClick(String.valueOf(InteractiveVoiceRoomActivity.this.interactiveGroupId));
                            // Opening the recording needs liveState REPLAY, which is decided
                            // further down in this same bind. In any other state the click only
                            // shows a tip.
                            if (InteractiveVoiceRoomActivity.this.liveState == BaseLiveActivity.LiveType.REPLAY) {
                                Navigator.openVoicePlayBack(InteractiveVoiceRoomActivity.this.interactiveGroupId, "");
                                InteractiveVoiceRoomActivity.this.finish();
                            } else {
                                InteractiveVoiceRoomActivity.this.showToastRes(R.string.voice_play_back_tips);
                            }
                        }

                        PlayBackClickAction() {
                            super(1);
                        }
                    }

                    ViewClickKt.clickWithTrigger(playBackButton, new PlayBackClickAction());
                }
            } else {
                DrawableCenterTextView playBackView = (DrawableCenterTextView) findViewCached(R.id.tv_play_back);
                if (playBackView != null) {
                    playBackView.setVisibility(View.GONE);
                }
            }
            AudienceInfo audienceInfo = current.getAudienceVO();
            if (audienceInfo != null) {
                // For example, a poll time of 5 gives 5000 ms between guest reloads, and 0 or less
                // turns polling off.
                guestRefreshDelay = audienceInfo.getPollTime() * 1000L;
                if (audienceInfo.isHost()) {
                    // For the host, a SignalBody(1) packet is sent over IM and the first guest
                    // reload is posted immediately. Both poll and voice buttons are shown.
                    ImConfig.send(new ImPacket(new SignalBody(1)), true);
                    if (guestRefreshDelay > 0L) {
                        Handler uiHandler = handler;
                        if (uiHandler != null) {
                            uiHandler.post(guestRefreshRunnable);
                        }
                    }
                    TextView pollView = (TextView) findViewCached(R.id.tv_poll);
                    if (pollView != null) {
                        pollView.setVisibility(View.VISIBLE);
                    }
                    ImageView voiceView = (ImageView) findViewCached(R.id.iv_voice_operate);
                    if (voiceView != null) {
                        voiceView.setVisibility(View.VISIBLE);
                    }
                } else if (audienceInfo.isCoHost()) {
                    // The co-host gets the same signal and polling as the host, with the voice
                    // button but without the poll button.
                    ImConfig.send(new ImPacket(new SignalBody(1)), true);
                    if (guestRefreshDelay > 0L) {
                        Handler uiHandler = handler;
                        if (uiHandler != null) {
                            uiHandler.post(guestRefreshRunnable);
                        }
                    }
                    TextView pollView = (TextView) findViewCached(R.id.tv_poll);
                    if (pollView != null) {
                        pollView.setVisibility(View.GONE);
                    }
                    ImageView voiceView = (ImageView) findViewCached(R.id.iv_voice_operate);
                    if (voiceView != null) {
                        voiceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Plain audience gets neither button, and no guest polling is started here.
                    TextView pollView = (TextView) findViewCached(R.id.tv_poll);
                    if (pollView != null) {
                        pollView.setVisibility(View.GONE);
                    }
                    ImageView voiceView = (ImageView) findViewCached(R.id.iv_voice_operate);
                    if (voiceView != null) {
                        voiceView.setVisibility(View.GONE);
                    }
                }
            }
            // A pending room shows the countdown and hides the live tag.
            if (current.isRoomPending()) {
                liveState = BaseLiveActivity.LiveType.RESERVATION;
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag);
                if (constraintLayout != null) {
                    constraintLayout.setVisibility(View.GONE);
                }
                TextView cutdownView = (TextView) findViewCached(R.id.tv_cutdown_time);
                if (cutdownView != null) {
                    cutdownView.setVisibility(View.VISIBLE);
                }
                // Removing first keeps a single tick chain, since bind runs again on every reload.
                Handler uiHandler = handler;
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(cutdownRunnable);
                }
                Handler postHandler = handler;
                if (postHandler != null) {
                    postHandler.postDelayed(cutdownRunnable, 1000);
                }
                // Set after posting, which is fine: the first tick runs one second later on this
                // same thread.
                cutdownTime = String.valueOf(current.getStartTime());
            } else if (!current.isRoomLive() && !current.isRoomClosed()) {
                // Neither live nor closed, and not pending, is treated as REPLAY: the tag reads
                // ended and is greyed, and countdown ticks stop.
                liveState = BaseLiveActivity.LiveType.REPLAY;
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag);
                if (constraintLayout != null) {
                    constraintLayout.setVisibility(View.VISIBLE);
                }
                TextView liveTagView = (TextView) findViewCached(R.id.iv_live_tag);
                liveTagView.setText(ResourceUtils.getString(R.string.has_end));
                TextView cutdownView = (TextView) findViewCached(R.id.tv_cutdown_time);
                if (cutdownView != null) {
                    cutdownView.setVisibility(View.GONE);
                }
                CircleView circleView = (CircleView) findViewCached(R.id.circleView);
                if (circleView != null) {
                    circleView.setCircleColor(R.color.color_999999);
                }
                Handler uiHandler = handler;
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(cutdownRunnable);
                }
                ((TextView) findViewCached(R.id.iv_live_tag))
                        .setTextColor(ResourceUtils.getColor(R.color.color_999999));
                me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                        .colorGradient(ResourceUtils.getColor(R.color.color_f2f2f2), ResourceUtils.getColor(R.color.color_f2f2f2))
                        .linearGradientOrientation(0).radius(DensityUtils.dp2px(7.0F))
                        .asBackground((ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag));
            } else {
                // Everything else, including closed rooms, is shown as LIVE with the red tag and
                // background, and the countdown is stopped.
                liveState = BaseLiveActivity.LiveType.LIVE;
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag);
                if (constraintLayout != null) {
                    constraintLayout.setVisibility(View.VISIBLE);
                }
                TextView liveTagView = (TextView) findViewCached(R.id.iv_live_tag);
                liveTagView.setText(ResourceUtils.getString(R.string.on_live));
                TextView cutdownView = (TextView) findViewCached(R.id.tv_cutdown_time);
                if (cutdownView != null) {
                    cutdownView.setVisibility(View.GONE);
                }
                Handler uiHandler = handler;
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(cutdownRunnable);
                }
                CircleView circleView = (CircleView) findViewCached(R.id.circleView);
                if (circleView != null) {
                    circleView.setCircleColor(R.color.color_FE4A3A);
                }
                ((TextView) findViewCached(R.id.iv_live_tag))
                        .setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
                me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                        .colorGradient(ResourceUtils.getColor(R.color.color_ffe4e2), ResourceUtils.getColor(R.color.color_ffe4e2))
                        .linearGradientOrientation(0).radius(DensityUtils.dp2px(7.0F))
                        .asBackground((ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag));
            }
        }
    }

    /**
     * Non-silent calls join the IM or room channel. The header container then gets either the user
     * panel or, for an ended room, the end view, and the audience list is loaded into the panel.
     */
    private final void updateHeaderView(boolean silence) {
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            if (!silence) {
                LiveStreamVO liveStream = info.getLiveStreamVO();
                // A missing stream passes null as the channel id.
                joinRoom(liveStream != null ? liveStream.getChannelID() : null);
            }
            // Covers pending, live and closed rooms. If the room also reports ended, the block
            // below runs second and its end view replaces the panel.
            if (info.isRoomPending() || info.isRoomLive() || info.isRoomClosed()) {
                UserPanelView userPanelView = this.userPanel;
                if (userPanelView != null) {
                    // A view that still has a parent cannot be added to another container, so the
                    // panel is detached first.
                    ViewClickKt.removeFromParent(userPanelView);
                }
                FrameLayout frameLayout = (FrameLayout) findViewCached(R.id.live_header_container);
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                ((FrameLayout) findViewCached(R.id.live_header_container)).addView(this.userPanel);
                loadAudienceList();
            }
            // The end view is rebuilt on each such bind, and loadAudienceList still fills the
            // current panel even though the panel is no longer shown.
            if (info.isRoomEnded()) {
                initEndView();
                FrameLayout frameLayout = (FrameLayout) findViewCached(R.id.live_header_container);
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                ((FrameLayout) findViewCached(R.id.live_header_container)).addView(endView);
                loadAudienceList();
            }
        }
    }

    /**
     * Fetches audience members for the current group with the fixed argument 37 and adds them to
     * the panel in list order. A failure or an empty response adds nothing.
     */
    private final void loadAudienceList() {
        InteractiveViewModel interactiveViewModel = viewModel;
        if (interactiveViewModel != null) {
            MutableLiveData<Resource<AudienceListResponse>> data = interactiveViewModel.fetchAudiences(interactiveGroupId, 37);
            if (data != null) {
                data.observe(this, new Observer<Resource<AudienceListResponse>>() {
                    @Override
                    public void onChanged(Resource<AudienceListResponse> resource) {
                        if (resource != null && resource.isSuccess()) {
                            AudienceListResponse response = resource.getData();
                            if (response != null) {
                                List<AudienceListResponse.AudienceUser> audienceList = response.audienceList;
                                if (audienceList != null) {
                                    for (AudienceListResponse.AudienceUser audienceUser : audienceList) {
                                        UserPanelView userPanelView = InteractiveVoiceRoomActivity.this.userPanel;
                                        if (userPanelView != null) {
                                            // Each user goes in with the flag false, unlike the
                                            // online updates from IM that use updateUserState.
                                            userPanelView.addUserItem(audienceUser, false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Gate for every outgoing chat message. It fails with a toast when the network is down or the
     * viewer is marked forbidden to talk.
     */
    private final boolean canSendMessage() {
        if (!NetworkUtils.isNetworkAvailable(ZAApplication.getContext())) {
            showToast(getString(R.string.common_no_network_tips));
            return false;
        }
        InteractiveInfoEntity info = this.liveInfo;
        AudienceInfo audienceInfo;
        Boolean forbidTalk;
        if (info != null && (audienceInfo = info.getAudienceVO()) != null) {
            forbidTalk = audienceInfo.isForbidTalk();
        } else {
            forbidTalk = null;
        }
        // A null result from a missing room or audience object counts as allowed.
        if (Boolean.TRUE.equals(forbidTalk)) {
            showToast(getString(R.string.forbid_talk_tips));
            return false;
        }
        return true;
    }

    /**
     * Validates the dialog's text, remembers it, clears the box and hides the keyboard before
     * sending. Any failed check leaves the text in the box.
     */
    private final void sendComment() {
        if (!canSendMessage()) {
            return;
        }
        InputCommentDialog inputCommentDialog = inputPanel;
        EditText editText;
        Editable editable;
        if (inputCommentDialog != null && (editText = inputCommentDialog.getEditText()) != null) {
            editable = editText.getText();
        } else {
            editable = null;
        }
        // For example, "  hi  " becomes "hi", and input of only spaces trims to empty and gets the
        // empty-input toast.
        String comment = String.valueOf(editable).trim();
        if (TextUtils.isEmpty(comment)) {
            showToast(getString(R.string.input_empty_tips));
            return;
        }
        // Exactly the same text as the last send is refused, until onSendResult clears
        // lastComment.
        if (TextUtils.equals(comment, lastComment)) {
            showToast(getString(R.string.repeat_empty_tips));
            return;
        }
        // lastComment must be set before sending so a state-4 result can restore the text.
        lastComment = comment;
        InputCommentDialog commentDialog = inputPanel;
        if (commentDialog != null) {
            EditText commentInput = commentDialog.getEditText();
            if (commentInput != null) {
                commentInput.setText("");
            }
        }
        hideSoftInput();
        // The comment is sent with the room entity and the fixed type values 1 and 1.
        sendUserMessage(liveInfo, lastComment, 1, 1);
    }

    /**
     * Redraws the countdown and returns true while the start time is still ahead. It returns
     * false, without drawing, once it has passed, which makes UiHandler switch the room to live.
     */
    public final boolean updateCutdownText() {
        if (TimeUtils.compareToNow(cutdownTime) <= 0) {
            return false;
        }
        SpannableString spannableString = new SpannableString(getString(R.string.interactive_cutdown_live_time,
                TimeUtils.formatCountdown(cutdownTime)));
        // Only the first four characters keep the default colour. For a 12-character text, indexes
        // 4 to 11 turn red.
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), 4,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findViewCached(R.id.tv_cutdown_time);
        if (textView != null) {
            textView.setText(spannableString);
        }
        return true;
    }

    /**
     * Called when the countdown runs out. It moves the state to LIVE, shows the tag, hides the
     * countdown, stops ticking and flags the entity as live. It does not restyle the tag as
     * bindLiveInfo does.
     */
    private final void onLiveStarted() {
        liveState = BaseLiveActivity.LiveType.LIVE;
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.constraintlayout_live_tag);
        if (constraintLayout != null) {
            constraintLayout.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) findViewCached(R.id.tv_cutdown_time);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        Handler uiHandler = handler;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(cutdownRunnable);
        }
        InteractiveInfoEntity info = this.liveInfo;
        if (info != null) {
            // After this, the entity reports live, so a later silent bind takes the LIVE branch.
            info.markRoomLive();
        }
    }

    /**
     * Leaves the room and finishes the activity.
     */
    @Override
    public void stop() {
        Logger.log(TAG, "");
        leaveRoom(true);
    }

    /**
     * Asks for history from timestamp 0 with count 1 by calling the subscriber method directly,
     * not through the bus.
     */
    protected void requestRoomMessages(boolean isRead) {
        ChatRecordState chatRecordState = new ChatRecordState();
        chatRecordState.timestamp = 0L;
        chatRecordState.count = 1;
        chatRecordState.isRead = isRead;
        getRoomMessageEvent(chatRecordState);
    }

    /**
     * Any EmptyHolder event logs live action 2 for the current group; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onKeyboardEvent(EmptyHolder event) {
        if (event != null) {
            InteractiveViewModel interactiveViewModel = viewModel;
            if (interactiveViewModel != null) {
                interactiveViewModel.updateLiveLog(interactiveGroupId, 2);
            }
        }
    }

    /**
     * Resends a failed message when sending is allowed. The bus delivers it on the posting thread,
     * since no thread mode is set.
     */
    @Subscribe
    public final void resendGroupMessage(ImMessageWrapper imMessageWrapper) {
        if (imMessageWrapper != null) {
            if (!canSendMessage()) {
                return;
            }
            ChatMessage chatMessage = imMessageWrapper.mEntity;
            if (chatMessage != null) {
                // The state goes back to 1 before the presenter sends it again, and a
                // PlaceholderEvent is posted first.
                chatMessage.sendState = 1;
                onNoData();
                ChatPresenter presenter = this.imHelper;
                if (presenter != null) {
                    presenter.sendMessage(imMessageWrapper, true);
                }
            }
        }
    }

    /**
     * Loads message history through the IM presenter. The callback gets both the activity and the
     * request, so it knows which request it answers.
     */
    @Subscribe
    public final void getRoomMessageEvent(ChatRecordState chatRecordState) {
        if (chatRecordState == null) {
            return;
        }
        // The values logged as sid and subMsgType are the timestamp and count.
        LogUtils.logDebug(TAG, "getRoomMessageEvent event sid =" + chatRecordState.timestamp + ",subMsgType =" + chatRecordState.count);
        if (imHelper != null) {
            imHelper.fetchHistory(chatRecordState.timestamp, chatRecordState.count, new SendMessageCallback(this, chatRecordState));
        }
    }

    /**
     * Unregisters from the bus and stops guest polling. The stay report uses joinTime, which is 0
     * when no load ever succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        Handler uiHandler = handler;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(guestRefreshRunnable);
        }
        StatisticsReporter.reportStayDuration(interactiveGroupId, joinTime, System.currentTimeMillis());
    }

    /**
     * Shows the help dialog to plain audience only, and only when the vote's group id and item
     * number match the loaded room.
     */
    @Override
    protected void onRoomEvent(VoteOpenVo voteOpenVo) {
        if (voteOpenVo != null) {
            InteractiveInfoEntity info = this.liveInfo;
            if (info != null) {
                AudienceInfo audienceInfo = info.getAudienceVO();
                Boolean audience = audienceInfo != null ? Boolean.valueOf(audienceInfo.isAudience()) : null;
                if (Boolean.TRUE.equals(audience) && voteOpenVo.getInteractiveGroupID() == info.getInteractiveGroupID()
                        && voteOpenVo.getItemNO() == info.getItemNO()) {
                    // userList can still be null here if no guest list has arrived yet.
                    new UserHelpDialog(this, info.getVoteTitle(), interactiveGroupId, info.getItemNO(), userList).show();
                }
            }
        }
    }

    /**
     * Applies a microphone status push. An empty or missing list is ignored. Otherwise this user's
     * own entry may force a close, and the whole list is merged into the panel.
     */
    @Override
    protected void onRoomStatus(MicrophoneMessage microphoneMessage) {
        if (microphoneMessage != null) {
            ArrayList<GuestInfo> guests = microphoneMessage.getList();
            if (guests != null && !guests.isEmpty()) {
                for (GuestInfo guestInfo : guests) {
                    MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                    if (cache.getMemberId() == guestInfo.getUserID()) {
                        micEnabled = guestInfo.isMicrophone();
                        muted = guestInfo.isMicrophonePublic();
                        // Unlike the periodic refresh in loadGuests, this path does not look at
                        // the role. It asks the server to close (action 0), and only a success
                        // runs onMicClosed.
                        if (micEnabled && !muted) {
                            List<Long> userIds = new ArrayList<>();
                            MyBaseInfoCache selfCache = MyBaseInfoCache.getInstance();
                            userIds.add(Long.valueOf(selfCache.getMemberId()));
                            InteractiveViewModel interactiveViewModel = viewModel;
                            if (interactiveViewModel != null) {
                                MutableLiveData<Resource<BaseResponse>> data = interactiveViewModel.submitMicrophone(interactiveGroupId, 0,
                                        userIds);
                                if (data != null) {
                                    data.observe(this, new Observer<Resource<BaseResponse>>() {
                                        @Override
                                        public void onChanged(Resource<BaseResponse> resource) {
                                            if (resource != null) {
                                                if (resource.isSuccess()) {
                                                    InteractiveVoiceRoomActivity.this.showToastRes(R.string.mic_close);
                                                    InteractiveVoiceRoomActivity.this.onMicClosed();
                                                } else {
                                                    InteractiveVoiceRoomActivity.this.showToast(resource.getMessage());
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                // The merge happens right away, without waiting for the close request.
                UserPanelView userPanelView = this.userPanel;
                if (userPanelView != null) {
                    userPanelView.mergeGuests(guests);
                }
            }
        }
    }

    /**
     * Handles a user joining. The base class hears about it only while the room is LIVE. Panel and
     * online updates happen only when the event's group equals this room's groupId.
     */
    @Override
    protected void handleUserEnter(ImResponse imResponse) {
        if (imResponse != null) {
            ImResponse.ResponseUser user = imResponse.user;
            if (user != null) {
                if (liveState == BaseLiveActivity.LiveType.LIVE) {
                    super.handleUserEnter(imResponse);
                }
                if (TextUtils.equals(imResponse.group, groupId)) {
                    UserPanelView userPanelView = this.userPanel;
                    if (userPanelView != null) {
                        userPanelView.updateUserState(user, true);
                    }
                    // The rest of the handling is posted to the main thread with the user, the
                    // activity and the full response.
                    MainHandler.post(new UserOnlineRunnable(user, this, imResponse));
                }
            }
        }
    }

    /**
     * The user's panel state is updated with false, for this room's group only.
     */
    @Override
    protected void onRoomUpdated(ImResponse imResponse) {
        if (imResponse != null) {
            ImResponse.ResponseUser user = imResponse.user;
            if (user != null && TextUtils.equals(imResponse.group, groupId)) {
                UserPanelView userPanelView = this.userPanel;
                if (userPanelView != null) {
                    userPanelView.updateUserState(user, false);
                }
            }
        }
    }

    /**
     * The forbid flag is applied only when the message is about this user; canSendMessage then
     * reads it.
     */
    @Override
    protected void onGroupMessage(ImResponse imResponse, boolean forbidTalk) {
        if (imResponse != null) {
            ImResponse.ResponseUser user = imResponse.user;
            if (user != null) {
                long userID = user.userID;
                MyBaseInfoCache cache = MyBaseInfoCache.getInstance();
                if (userID == cache.getMemberId()) {
                    InteractiveInfoEntity info = this.liveInfo;
                    if (info != null) {
                        AudienceInfo audienceInfo = info.getAudienceVO();
                        if (audienceInfo != null) {
                            audienceInfo.setForbidTalk(forbidTalk);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any non-null event shows the teacher-left toast.
     */
    @Override
    protected void onUserLeft(ImResponse imResponse) {
        if (imResponse != null) {
            showToast(getString(R.string.interactive_room_teacher_leavel));
        }
    }

    /**
     * Reloads room data silently: header, panel, guest list and state tag are refreshed, while the
     * message pager, channel join and role stay as they are.
     */
    @Override
    protected void onUserEntered(ImResponse imResponse) {
        if (imResponse != null) {
            loadRoomInfo(true);
        }
    }

    /**
     * Besides the base handling, one notification code carries a room nickname change.
     */
    @Override
    public void onReceiveNotification(final ContentMessage contentMessage) {
        super.onReceiveNotification(contentMessage);
        if (contentMessage != null && contentMessage.code == -10025117) {
            // Parsing and the panel update are posted to the main thread. They apply only when the
            // message is for this room's group and the nickname is not empty.
            MainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    NickNameUpdateMessage updateMessage = (NickNameUpdateMessage) JsonUtils.fromJson(contentMessage.content,
                            (Type) NickNameUpdateMessage.class);
                    if (updateMessage != null
                            && TextUtils.equals(InteractiveVoiceRoomActivity.this.groupId, updateMessage.getGroup())
                            && !TextUtils.isEmpty(updateMessage.getRoomNickname())) {
                        UserPanelView userPanelView = InteractiveVoiceRoomActivity.this.userPanel;
                        if (userPanelView != null) {
                            userPanelView.updateUserInfo(updateMessage.getUserID(), updateMessage.getRoomNickname());
                        }
                    }
                }
            });
        }
    }

    /**
     * Once the room is ready, an audience member's mic is toggled one second later through the
     * LoginGuard chain, with toasts shown (silence false). A user already speaking is left alone.
     */
    @Override
    protected void onRoomReady() {
        if (role == BaseLiveActivity.LiveRole.AUDIENCE) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ActionChain.DEFAULT.getChain().addAction(new com.talreren.framework.manager.Action() {
                        @Override
                        public void call() {
                            InteractiveVoiceRoomActivity.this.handleMic(false);
                        }
                    }).addPrecondition(new LoginGuard(InteractiveVoiceRoomActivity.this, "")).run();
                }
            }, 1000L);
        }
    }

    /**
     * After a login, the old room and all audio focus are dropped, then the room is loaded again
     * as the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        releaseLiveRoom();
        AudioFocusManager.getInstance().releaseAll();
        // Clearing the controller makes handleMic's host branch start a new room instead of
        // unmuting the released one.
        liveController = null;
        loadRoomInfo(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.interactive_voice_room_activity;
    }

    /**
     * User events from the engine are not used here.
     */
    @Override
    protected void onUserEvent(String channel, int uid, int elapsed) {
    }

    /**
     * Looks a view up once and reuses it for the life of the activity. The layout is set once, so
     * cached views stay valid.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            // A missing id is stored as null, so the next call looks it up again rather than
            // returning a stale hit.
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void findViews() {
    }

    public void initOthers() {
    }

    /**
     * Runs the countdown and guest-poll loops on the main thread. The weak reference means a
     * queued message cannot keep a finished activity reachable.
     */
    public static final class UiHandler extends Handler {
        private WeakReference<InteractiveVoiceRoomActivity> activityRef;

        public UiHandler(InteractiveVoiceRoomActivity target) {
            super();
            activityRef = new WeakReference<>(target);
        }

        // 10001 refreshes the start countdown, 10002 reloads the guest list
        @Override
        public void handleMessage(Message msg) {
            // When the activity is gone, the message is dropped and the loop ends because nothing
            // reposts it.
            InteractiveVoiceRoomActivity target = activityRef.get();
            if (target != null) {
                int what = msg.what;
                if (what != 10001) {
                    if (what == 10002) {
                        LogUtils.logDebug(InteractiveVoiceRoomActivity.Companion.getTag(),
                                "handleMessage UPDATE_GUEST_MSG--------------------");
                        target.loadGuests(true);
                        // Reposting depends on the delay read now, so a reload that sets the poll
                        // time to 0 stops the loop after this tick.
                        if (target.guestRefreshDelay > 0L) {
                            Handler handler = target.handler;
                            if (handler != null) {
                                handler.postDelayed(target.guestRefreshRunnable, target.guestRefreshDelay);
                            }
                        }
                    }
                } else {
                    LogUtils.logDebug(InteractiveVoiceRoomActivity.Companion.getTag(),
                            "handleMessage UPDATE_CUTDOWNTIME--------------------");
                    // Once updateCutdownText reports the start time as passed, onLiveStarted runs
                    // and no further tick is posted. Otherwise the next tick follows in 1000 ms.
                    if (!target.updateCutdownText()) {
                        target.onLiveStarted();
                        return;
                    }
                    Handler handler = target.handler;
                    if (handler != null) {
                        handler.postDelayed(target.cutdownRunnable, 1000);
                    }
                }
            }
        }
    }

    /**
     * The group's join result (ChatPresenter.joinGroup) and its failure.
     */
    @Override
    public void onMessagesLoaded(ImResponse rsp, boolean isRefresh) {
        onJoinResult(rsp, isRefresh);
    }

    @Override
    public void onError(int code, String msg) {
        onJoinFailed(code, msg);
    }

    // The sound switched back on (UserPanelListener.onVoiceToggled) resumes the room's audio.
    static void resumeRoomAudio(InteractiveVoiceRoomActivity activity) {
        activity.resumeLiveRoom();
    }

    // The sound switched off stops the room's audio.
    static void stopRoomAudio(InteractiveVoiceRoomActivity activity) {
        activity.stopLiveRoom();
    }

    /**
     * Forwards the code to the base class's logRoomSupplement.
     */
    static void showStatusTip(InteractiveVoiceRoomActivity activity, int code) {
        activity.logRoomSupplement(code);
    }

    /**
     * These static accessors let other classes in the package read the activity's private panel,
     * room entity and view model. They return the current field values, null included.
     */
    static UserPanelView getUserPanel(InteractiveVoiceRoomActivity activity) {
        return activity.userPanel;
    }

    static InteractiveInfoEntity getLiveInfo(InteractiveVoiceRoomActivity activity) {
        return activity.liveInfo;
    }

    static InteractiveViewModel getViewModel(InteractiveVoiceRoomActivity activity) {
        return activity.viewModel;
    }

    /**
     * Holds the one static helper of this class. The public constructor only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getTag() {
            return InteractiveVoiceRoomActivity.TAG;
        }
    }
}
