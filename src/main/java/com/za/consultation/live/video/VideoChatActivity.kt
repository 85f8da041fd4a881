/*
 * Runs one video live room screen: it loads the room from VideoLiveViewModel, lays out the
 * preview, mic list, playback and tab pages, and joins the channel through a VideoChatController.
 * Three pieces of state are shared across nearly every method: roomInfo (last server copy of the
 * room), mMicLayoutEntity (one seat list that is refilled in place and handed to the preview,
 * controller and request dialog) and currentRole (NONE, AUDIENCE or BROADCASTER). Clicks, IM
 * notifications, network changes, audio focus and lifecycle callbacks all read or change these,
 * then push the result to the views and the controller. mMicLayoutEntity is lateinit and created
 * in initView, so every path that reads it relies on initView having run first. Most user actions
 * run through ActionChain with a LoginGuard precondition, and server results are observed with
 * this activity as the lifecycle owner.
 */
package com.za.consultation.live.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.base.PermissionDialogs
import com.za.consultation.base.ViewPageFragmentAdapter
import com.za.consultation.guard.LoginGuard
import com.za.consultation.event.ChatRecordState
import com.za.consultation.event.LoginSuccessEvent
import com.za.consultation.event.ImStatus
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.gift.queue.GiftEffectDispatcher
import com.za.consultation.gift.widget.GiftEffectLayout2
import com.za.consultation.home.MediaPlaybackManager
import com.za.consultation.interactive.widget.InputCommentDialog
import com.za.consultation.interactive.widget.TextListener
import com.za.consultation.live.BaseLiveActivity
import com.za.consultation.live.LiveKeepAliveNotificationService
import com.za.consultation.live.RoomMessageFragment
import com.za.consultation.live.SQMessageFragment
import com.za.consultation.live.VideoLiveRankingFragment
import com.za.consultation.live.VideoLiveRoomCoursesFragment
import com.za.consultation.live.entity.ImMessageWrapper
import com.za.consultation.live.entity.MicGuestMessage
import com.za.consultation.live.entity.MicSeatResponse
import com.za.consultation.live.entity.VideoHostLeaveImVo
import com.za.consultation.live.entity.VideoLiveRoomEntity
import com.za.consultation.live.entity.VideoPosition
import com.za.consultation.live.gift.GiftMessageParser
import com.za.consultation.live.gift.LiveGiftPanel
import com.za.consultation.live.group_chat_video.VideoChatController
import com.za.consultation.live.listener.BaseLiveController
import com.za.consultation.live.viewmodel.VideoLiveViewModel
import com.za.consultation.live.widget.HostAnimationView
import com.za.consultation.live.widget.MicListPannelView
import com.za.consultation.live.widget.VideoPlayBackLayout
import com.za.consultation.live.widget.VideoPreView
import com.za.consultation.live.widget.VideoTeacherPannel
import com.za.consultation.utils.LogUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.HXLinePagerIndicator
import com.za.consultation.widget.dialog.UpMicDialog
import com.za.consultation.widget.dialog.bottom.RequestUpMicDialog
import com.za.consultation.widget.magic_indicator.ViewPagerBinder
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerWithOutBoldTitleView
import com.talreren.BaseApplication
import com.talreren.MyBaseInfoCache
import com.talreren.SessionInfo
import com.talreren.android.im.business.callback.ResultCallback
import com.talreren.android.im.business.entity.ContentMessage
import com.talreren.android.im.business.entity.ImResponse
import com.talreren.android.im.business.entity.MessageList
import com.talreren.base.AudioFocusHelper
import com.talreren.base.util.CollectionUtils
import com.talreren.base.util.CommonPrefs
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.MemberList
import com.talreren.base.util.NetworkChangeReceiver
import com.talreren.base.util.NetworkMonitor
import com.talreren.base.util.NetworkUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.base.util.ViewUtils
import com.talreren.base.util.thread.MainHandler
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.DialogListener
import com.talreren.base.widget.floatingview.FloatingViewManager
import com.talreren.device.UserPrefs
import com.talreren.framework.bus.EventBusUtils
import com.talreren.framework.manager.stack.ActionChain
import com.talreren.framework.manager.Action
import com.talreren.im.utils.JsonUtils
import com.talreren.module_guide.GuideManager
import com.talreren.module_guide.model.GuideConfig
import com.talreren.module_guide.model.GuideItem
import com.talreren.module_guide.model.GuideLayout
import com.talreren.module_guide.model.GuideShape
import com.talreren.permission.Action as PermissionAction
import com.talreren.permission.lib.ZAPermission
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import me.yintaibing.universaldrawable.UniversalDrawableFactory
import kotlinx.android.synthetic.main.activity_video_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoChatActivity : BaseVideoLiveActivity(), AudioManager.OnAudioFocusChangeListener,
        NetworkChangeReceiver.NetworkChangeListener {

    /**
     * Back-confirmation dialog built by handleBack; any earlier one is dismissed and dropped
     * before a new one is built, so at most one is referenced here.
     */
    private var dialog: CommonDialog? = null
    /**
     * 申请上麦互动dialog
     */
    private var requestMicDialog: RequestUpMicDialog? = null
    /**
     * 视频连麦控制器
     */
    private var chatController: VideoChatController? = null
    /**
     * Created in initView; every server call here (room info, follow, up and down mic, mic status,
     * leave, wait) goes through it and is observed with this activity as owner.
     */
    private var viewModel: VideoLiveViewModel? = null
    /**
     * 上下麦动画
     */
    private var hostAnimationView: HostAnimationView? = null
    /**
     * 上下麦动画布局
     */
    private var viewStub: ViewStub? = null
    /**
     * 评论输入框
     */
    private var commentDialog: InputCommentDialog? = null
    /**
     * 房间信息
     */
    private var roomInfo: VideoLiveRoomEntity? = null
    /**
     * Text of the last comment sent; sendCommentText rejects an identical text, and it is set to
     * null after a failed send so the same text can be sent again.
     */
    private var lastComment: String? = null
    /**
     * One instance for the screen's whole life; its micSeats list is cleared and refilled rather
     * than replaced, and videoPreView, chatController and RequestUpMicDialog all receive this same
     * object.
     */
    private lateinit var mMicLayoutEntity: MicSeatResponse
    /**
     * 音频焦点管理器
     */
    private var audioFocusManager: AudioFocusHelper? = null
    /**
     * Registered in initListener with this activity as listener and unregistered in onDestroy; its
     * callbacks arrive in onNetworkChanged.
     */
    private var chatClient: NetworkMonitor? = null
    /**
     * 直播时长统计起点
     */
    private var lastLiveTime: Long = 0L
    /**
     * Assigned only by obtainLiveGiftManager, which builds it on first use; onDestroy releases it
     * on the UI thread.
     */
    protected var liveGiftManager: LiveGiftPanel? = null
        private set
    /**
     * Not reassigned in this class, so the message fragment arguments always carry LIVE.
     */
    private var liveMode: BaseLiveActivity.LiveType = BaseLiveActivity.LiveType.LIVE

    /**
     * Starts as NONE; refreshRoomViews sets AUDIENCE for non-anchors, and the broadcaster switches
     * change it. Muting on pause, resume and audio focus, the keep-alive service and
     * onNetworkChanged all branch on it.
     */
    private var currentRole = BaseLiveActivity.LiveRole.NONE
    /**
     * 当前选中的 tab 下标，重建 tab 时恢复
     */
    private var pendingTab = -1
    /**
     * Built lazily by getGiftController and shared by the gift panel and incoming gift
     * notifications.
     */
    private var giftController: GiftEffectDispatcher? = null

    companion object {
        private const val TAG = "VideoChatActivity"
    }

    /**
     * 5 秒后弹出引导上麦的弹窗
     */
    private var hideGuideRunnable: Runnable = Runnable {
        // Posted with a delay by postInviteUpMicDialog and removed in onDestroy, so it cannot show
        // a dialog after the activity is gone; tapping up-mic reports an event and runs
        // onMicClick.
        val guideDialog = UpMicDialog(this@VideoChatActivity, roomInfo?.getAnchorVO(), object : UpMicDialog.UpMicDialogListener {
            override fun onUpMic() {
                // The action is queued with a LoginGuard precondition and then executed, the same
                // pattern used by the click handlers in initListener.
                ActionChain.DEFAULT.getChain().addAction(object : Action {
                    override fun call() {
                        ExpReporter.create().setEventId("app_livevideo_detail_join3_btn")
                                .setExtra1(roomId.toString()).report()
                        onMicClick()
                    }
                }).addPrecondition(LoginGuard(this@VideoChatActivity, "videolive")).execute()
            }
        })
        guideDialog.show()
    }

    @JvmField
    var roomId: Long = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_video_chat
    }

    /**
     * Loss of network only warns a broadcaster; on a reconnect that changed network the room is
     * refetched, but an audience member without a pending mic request skips the refetch.
     */
    override fun onNetworkChanged(type: Int, isConnected: Boolean, isChanged: Boolean) {
        if (!isConnected && currentRole == BaseLiveActivity.LiveRole.BROADCASTER) {
            showToastRes(R.string.video_teacher_no_network_tips)
        }
        if (isConnected && isChanged) {
            if (currentRole != BaseLiveActivity.LiveRole.BROADCASTER) {
                if (videoPreView?.isMicRequested() != true) return
            }
            // The refetch replaces roomInfo and refreshes with isFixed true, so the live room,
            // audience join and playback setup are not run again.
            viewModel?.fetchRoomInfo(roomId)?.observe(this, Observer { result ->
                if (result != null && result.isSuccess()) {
                    result.getData()?.getVo()?.let { info ->
                        roomInfo = info
                        refreshRoomViews(true)
                        // If the room went off while this user was broadcasting, the role drops to
                        // audience locally.
                        if (info.isRoomStatusOff() && currentRole == BaseLiveActivity.LiveRole.BROADCASTER) {
                            switchToAudienceMode()
                        }
                    }
                }
            })
        }
    }

    /**
     * Loss pauses playback and mutes only an audience member's local audio; gain resumes playback
     * only when replay applies and it has not started yet, then unmutes the audience.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                videoPlayBackLayout?.pauseController()

                if (currentRole == BaseLiveActivity.LiveRole.AUDIENCE) {
                    chatController?.muteLocalAudio(true)
                }
            }

            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                // Replay applies only when the room is off and a media URL exists; the same test
                // appears in initPlayBackLayout and onResumeLive.
                if (roomInfo?.isRoomStatusOff() == true && !roomInfo?.getMediaURL().isNullOrEmpty()) {
                    if (videoPlayBackLayout?.isPlaybackStarted() == false) {
                        videoPlayBackLayout?.resumeController()
                    }
                }

                if (currentRole == BaseLiveActivity.LiveRole.AUDIENCE) {
                    chatController?.muteLocalAudio(false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        audioFocusManager = AudioFocusHelper(BaseApplication.getInstance())
    }

    /**
     * Keeps the controller in chatController and returns it to the base class; the
     * allow-microphone flag is read from roomInfo at this moment and is false if the room is not
     * loaded yet.
     */
    override fun createLiveController(): BaseLiveController<*> {
        chatController = VideoChatController(this@VideoChatActivity, roomInfo?.isAllowMicrophone() ?: false)
        return chatController as VideoChatController
    }

    /**
     * Fallbacks when the stream info is missing: bitrate 240 and frame rate 15; isHost is false
     * when any part of the chain is null.
     */
    override fun getVideoBitrate(): Int = roomInfo?.getVideoLiveStreamVO()?.getBitrate() ?: 240
    override fun getVideoFrameRate() = roomInfo?.getVideoLiveStreamVO()?.getFps() ?: 15
    override fun isHost(): Boolean = roomInfo?.getAudienceVO()?.isHost() == true

    /**
     * Builds the network monitor, seat entity, view model and comment dialog; these must exist
     * before initViewData and initListener use them.
     */
    override fun initView() {
        chatClient = NetworkMonitor(this@VideoChatActivity)
        Router.inject(this)

        //初始化麦位列表
        mMicLayoutEntity = MicSeatResponse()
        // micSeats starts empty and is filled by refreshRoomViews and the seat notifications.
        mMicLayoutEntity.micSeats = MemberList()
        liveType = 102
        viewModel = ViewModelProviders.of(this).get(VideoLiveViewModel::class.java)
        commentDialog = InputCommentDialog(this@VideoChatActivity)
        // Submitting text hides the keyboard and calls sendCommentText, which reads the text back
        // from the dialog's editText.
        commentDialog?.commentListener = (object : TextListener {
            override fun onTextChanged(comment: String) {
                commentDialog?.hideKeyboard()
                sendCommentText()
            }
        })
        //初始化沉浸式
        immersionBar = ImmersionBar.with(this)
        // The status bar is set up again with fitsSystemWindows when the playback layout reports
        // onShow.
        immersionBar.statusBarDarkFont(true, 0.2f).keyboardMode(50).init()
    }

    /**
     * A missing extra yields -1 and is ignored, as is the room already shown; a different room
     * destroys the controller, opens the new room through Navigator and finishes this screen
     * instead of reusing it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val newRoomId = intent?.getLongExtra("roomID", -1L) ?: return
        if (newRoomId == -1L) return

        if (roomId == newRoomId) return

        chatController?.destroy()
        Navigator.toLiveRoom(newRoomId)
        finish()
    }

    /**
     * 发送评论消息
     */
    private fun sendCommentText() {
        // Order: network and mute check, then trim, then empty and duplicate checks; for example
        // sending "hi" twice in a row shows the repeat toast the second time unless the first send
        // failed.
        if (!checkCanSpeak()) {
            return
        }

        val comment = commentDialog?.editText?.text.toString().trim()
        if (TextUtils.isEmpty(comment)) {
            showToast(getString(R.string.input_empty_tips))
            return
        } else if (TextUtils.equals(comment, lastComment)) {
            showToast(getString(R.string.repeat_empty_tips))
            return
        }
        // lastComment is kept after sending so a failed send (sendState 4 in onSendResult)
        // can put the text back into the input.
        lastComment = comment

        //清空输入框
        commentDialog?.editText?.setText("")
        // The input is cleared before sending, so the only copy of the text left is lastComment.
        hideSoftInput()
        sendMemberMessage(roomInfo, lastComment, 1, 1)
    }

    /**
     * Network is checked before the mute flag; that flag is set by onSendResult on sendState 5 and
     * by onGroupMessage for this user.
     */
    private fun checkCanSpeak(): Boolean {
        if (!NetworkUtils.isAvailable(BaseApplication.getAppContext())) {
            showToast(getString(R.string.common_no_network_tips))
            return false
        } else if (roomInfo?.getAudienceVO()?.isForbidTalk() == true) {
            showToast(getString(R.string.forbid_talk_tips))
            return false
        }
        return true
    }

    override fun getSidePushProfileJson(): String {
        // orEmpty turns a null result into an empty string, for example when the room has no
        // stream info yet.
        return JsonUtils.toJson(roomInfo?.getLiveStreamVO()?.getSidePushStreamProfile()).orEmpty()
    }

    override fun getAnchorId(): Int {
        // Falls back to the current user's id when the anchor is unknown; the Long id is narrowed
        // with toInt, which keeps only its low 32 bits.
        return (roomInfo?.getAnchorVO()?.getUserID() ?: UserPrefs.getUserId()).toInt()
    }

    override fun getRoomName(): String {
        return roomInfo?.getLiveStreamVO()?.getChannelID().orEmpty()
    }

    override fun getChannelKey(): String {
        return roomInfo?.getLiveStreamVO()?.getChannelKey().orEmpty()
    }

    override fun getClientRole(): Int {
        // Returns 1 when the anchor and audience user ids are equal, otherwise 2; with roomInfo
        // null both sides are null and the result is 1.
        return if (roomInfo?.getAnchorVO()?.getUserID() == roomInfo?.getAudienceVO()?.getUserID()) 1 else 2
    }

    override fun getRoomId(): Long {
        // Unlike the roomId field, this is the id inside the loaded room and is 0 before the first
        // successful fetch.
        return roomInfo?.getRoomID() ?: 0L
    }

    override fun getPublishUrl(): String {
        return roomInfo?.getLiveStreamVO()?.getPushStreamURL().orEmpty()
    }

    override fun getVideoWidth(): Int {
        // Fallback size 210 by 368 when no video stream info is present.
        return roomInfo?.getVideoLiveStreamVO()?.getWidth() ?: 210
    }

    override fun getVideoHeight(): Int {
        return roomInfo?.getVideoLiveStreamVO()?.getHeight() ?: 368
    }

    /**
     * Gift, comment and mic buttons act only after the LoginGuard precondition; both gift buttons
     * report their own event plus a shared gift-enter event, then open the panel on page 0.
     */
    override fun initListener() {
        cl_send_gift.clickWithTrigger {
            ActionChain.DEFAULT.getChain().addAction(object : Action {
                override fun call() {
                    ExpReporter.create().setEventId("app_livevideo_detail_gift2")
                            .setExtra1(getRoomId().toString()).report()
                    ExpReporter.create().setEventId("app_livevideo_detail_gift_enter")
                            .setExtra1(getRoomId().toString()).report()
                    obtainLiveGiftManager().showPanel(0)
                }
            }).addPrecondition(LoginGuard(this@VideoChatActivity, "videolive")).execute()
        }
        iv_gift?.clickWithTrigger {
            ActionChain.DEFAULT.getChain().addAction(object : Action {
                override fun call() {
                    ExpReporter.create().setEventId("app_livevideo_detail_gift1")
                            .setExtra1(getRoomId().toString()).report()
                    ExpReporter.create().setEventId("app_livevideo_detail_gift_enter")
                            .setExtra1(getRoomId().toString()).report()
                    obtainLiveGiftManager().showPanel(0)
                }
            }).addPrecondition(LoginGuard(this@VideoChatActivity, "videolive")).execute()
        }
        tv_comment?.clickWithTrigger {
            ActionChain.DEFAULT.getChain().addAction(object : Action {
                override fun call() {
                    // The comment dialog opens 500 ms after the tap rather than at once.
                    MainHandler.postDelayed(Runnable { commentDialog?.show() }, 500L)
                }
            }).addPrecondition(LoginGuard(this@VideoChatActivity, "videolive")).execute()
        }
        iv_voice_operate?.clickWithTrigger {
            ActionChain.DEFAULT.getChain().addAction(object : Action {
                override fun call() {
                    ExpReporter.create().setEventId("app_livevideo_detail_join2_btn")
                            .setExtra1(roomId.toString()).report()
                    onMicClick()
                    ExpReporter.create().setEventId("app_livevideo_detail_teacher_join")
                            .setExtra1(roomId.toString()).setExtra3("2").report()
                }
            }).addPrecondition(LoginGuard(this@VideoChatActivity, "videolive")).execute()
        }
        // A guest's open style must match the layout: a default-style guest is refused while the
        // layout is double-mic, and a non-default guest is refused while it is not; otherwise
        // upMic is sent and its message toasted.
        micListPannelView?.setMicListPannelViewListener(MicListPannelView.MicGuestJoinListener { micUser ->
            if (micUser != null) {
                if (micUser.isOpenStyleDefault() && mMicLayoutEntity.isDoubleMic()) {
                    showToastRes(R.string.can_not_single_mic)
                    return@MicGuestJoinListener
                }
                if (!micUser.isOpenStyleDefault() && !mMicLayoutEntity.isDoubleMic()) {
                    showToastRes(R.string.can_not_double_mic)
                    return@MicGuestJoinListener
                }
                viewModel?.upMic(roomId, micUser.getUserID())?.observe(this, Observer { result ->
                    ToastUtils.show(this, result?.getMessage())
                })
            }
        })
        videoPreView?.setVideoPreViewListener(object : VideoPreView.VideoPreViewListener {
            // Tapping one's own seat asks for confirmation before leaveMic.
            override fun onTopUpMicClick() {
                CommonDialog.Builder(getActivity())
                        .setMessage(R.string.video_user_down_mic_tips)
                        .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { dialog, _ ->
                            dialog.dismiss()
                            leaveMic()
                        })
                        .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .build().show()
            }

            // The event reported depends on the new blur state; the controller is then switched to
            // match.
            override fun onBlurChanged(blur: Boolean) {
                if (blur) {
                    ExpReporter.create().setEventId("app_livevideo_detail_live_blur")
                            .setExtra1(roomId.toString()).report()
                } else {
                    ExpReporter.create().setEventId("app_livevideo_detail_live_clean")
                            .setExtra1(roomId.toString()).report()
                }
                chatController?.setBlurEnabled(blur)
            }

            // The event differs for anchor and others, but both go to onMicClick afterwards.
            override fun onUpMicClick() {
                ActionChain.DEFAULT.getChain().addAction(object : Action {
                    override fun call() {
                        if (isAnchor()) {
                            ExpReporter.create().setEventId("app_livevideo_detail_teacher_join")
                                    .setExtra1(roomId.toString()).setExtra3("1").report()
                        } else {
                            ExpReporter.create().setEventId("app_livevideo_detail_join1_btn")
                                    .setExtra1(roomId.toString()).report()
                        }
                        onMicClick()
                    }
                }).addPrecondition(LoginGuard(this@VideoChatActivity, "videolive")).execute()
            }

            // The follow or unfollow event is chosen from the attention state before the toggle,
            // so it describes what the tap is about to do.
            override fun onAttentionClick() {
                if (roomInfo?.getAnchorVO()?.getAttention() == true) {
                    ExpReporter.create().setEventId("app_livevideo_detail_unfollow2_btn")
                            .setExtra1(roomInfo?.getAnchorVO()?.getUserID()?.toString()).report()
                } else {
                    ExpReporter.create().setEventId("app_livevideo_detail_follow2_btn")
                            .setExtra1(roomInfo?.getAnchorVO()?.getUserID()?.toString()).report()
                }
                checkLoginAndFollow()
            }
        })
        // The close button takes the same path as the system back button.
        fra_close?.clickWithTrigger {
            handleBack()
        }
        // Same reporting rule as the preview's attention button, with its own event names.
        tv_guanzhu.clickWithTrigger {
            if (roomInfo?.getAnchorVO()?.getAttention() == true) {
                ExpReporter.create().setEventId("app_livevideo_detail_unfollow1_btn")
                        .setExtra1(roomInfo?.getAnchorVO()?.getUserID()?.toString()).report()
            } else {
                ExpReporter.create().setEventId("app_livevideo_detail_follow1_btn")
                        .setExtra1(roomInfo?.getAnchorVO()?.getUserID()?.toString()).report()
            }
            checkLoginAndFollow()
        }
        videoTeacherPannel?.setVideoTeacherPannelListener(object : VideoTeacherPannel.FollowListener {
            override fun onFollowClick() {
                checkLoginAndFollow()
            }
        })
        // Showing playback sets the status bar up again with fitsSystemWindows; hiding it leaves
        // the page through handleBack.
        videoPlayBackLayout?.setVideoPlayBackListener(object : VideoPlayBackLayout.PlaybackListener {
            override fun onShow() {
                immersionBar = ImmersionBar.with(this@VideoChatActivity)
                immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init()
            }

            override fun onHide() {
                handleBack()
            }
        })
        chatClient?.register(this)
    }

    /**
     * A logged-in user toggles at once; otherwise the queued action is empty, so this path only
     * runs the LoginGuard precondition and sends no follow request.
     */
    private fun checkLoginAndFollow() {
        if (UserPrefs.isLoggedIn()) {
            toggleFollow()
        } else {
            ActionChain.DEFAULT.getChain().addAction(object : Action {
                override fun call() {
                }
            }).addPrecondition(LoginGuard(this, "videolive")).execute()
        }
    }

    /**
     * Unfollowing asks for confirmation first, following is sent at once; on success the local
     * anchor record flips attention and moves the fan count by one, e.g. 10 followed becomes 9 and
     * not followed.
     */
    private fun toggleFollow() {
        if (roomInfo?.getAnchorVO()?.getAttention() == true) {
            CommonDialog.Builder(getActivity()).setCanceledOnTouchOutside(false)
                    .setContent(ResourceUtils.getString(R.string.video_cannel_follow_teacher_tips))
                    .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { dialog, _ ->
                        dialog.dismiss()
                        viewModel?.toggleFollow(roomInfo?.getAnchorVO()?.getUserID() ?: 0L)?.observe(this, Observer { result ->
                            if (result != null && result.isSuccess()) {
                                if (roomInfo != null) {
                                    // When the anchor record is missing the defaults are followed
                                    // true and count 1, which would give 0.
                                    val followed = roomInfo?.getAnchorVO()?.getAttention() ?: true
                                    val fansCount = roomInfo?.getAnchorVO()?.getAttentionNum() ?: 1L
                                    if (followed) {
                                        roomInfo?.getAnchorVO()?.setAttentionNum(fansCount - 1L)
                                    } else {
                                        roomInfo?.getAnchorVO()?.setAttentionNum(fansCount + 1L)
                                    }
                                    roomInfo?.getAnchorVO()?.setAttention(!followed)
                                    videoPreView?.updateAttention(roomInfo?.isAnchorPresent())
                                    videoTeacherPannel?.bindTeacher(roomInfo?.getAnchorVO(), roomInfo?.isAnchorPresent())
                                }
                            } else {
                                ToastUtils.show(this, result?.getMessage())
                            }
                        })
                    })
                    .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .build().show()
        } else {
            // Same success handling as the confirmed branch above, so the preview and teacher
            // panel are rebound from the updated record.
            viewModel?.toggleFollow(roomInfo?.getAnchorVO()?.getUserID() ?: 0L)?.observe(this, Observer { result ->
                if (result != null && result.isSuccess()) {
                    if (roomInfo != null) {
                        val followed = roomInfo?.getAnchorVO()?.getAttention() ?: true
                        val fansCount = roomInfo?.getAnchorVO()?.getAttentionNum() ?: 1L
                        if (followed) {
                            roomInfo?.getAnchorVO()?.setAttentionNum(fansCount - 1L)
                        } else {
                            roomInfo?.getAnchorVO()?.setAttentionNum(fansCount + 1L)
                        }
                        roomInfo?.getAnchorVO()?.setAttention(!followed)
                        videoPreView?.updateAttention(roomInfo?.isAnchorPresent())
                        videoTeacherPannel?.bindTeacher(roomInfo?.getAnchorVO(), roomInfo?.isAnchorPresent())
                    }
                } else {
                    ToastUtils.show(this, result?.getMessage())
                }
            })
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Three cases in order: a pending mic request, a held seat, or neither; the first two ask for
     * confirmation, the last finishes at once.
     */
    private fun handleBack() {
        if (videoPreView.isMicRequested()) {
            dialog?.let {
                it.dismiss()
                dialog = null
            }
            dialog = CommonDialog.Builder(getActivity())
                    .setContent(ResourceUtils.getString(R.string.video_leavel_room_cannel_request_tips))
                    .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { _, _ ->
                        dialog?.dismiss()
                        finish()
                    })
                    .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { _, _ ->
                        dialog?.dismiss()
                    })
                    .build()
            dialog?.show()
        } else if (mMicLayoutEntity.isSelfOnMic()) {
            dialog?.let {
                it.dismiss()
                dialog = null
            }
            dialog = CommonDialog.Builder(getActivity())
                    .setContent(ResourceUtils.getString(R.string.video_leavel_room_close_mic_tips))
                    .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { _, _ ->
                        dialog?.dismiss()
                        finish()
                        // The anchor's report carries extra3 "1" and the live time since
                        // lastLiveTime, e.g. started at 1,000,000 ms and confirmed at 1,300,000 ms
                        // gives "300000"; others report extra3 "2".
                        if (isAnchor()) {
                            ExpReporter.create().setEventId("app_livevideo_detail_close")
                                    .setExtra1(roomId.toString()).setExtra3("1").report()
                            ExpReporter.create().setEventId("app_livevideo_detail_live_time")
                                    .setExtra1(roomId.toString())
                                    .setExtra2((System.currentTimeMillis() - lastLiveTime).toString()).report()
                            lastLiveTime = System.currentTimeMillis()
                        } else {
                            ExpReporter.create().setEventId("app_livevideo_detail_close")
                                    .setExtra1(roomId.toString()).setExtra3("2").report()
                        }
                    })
                    .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { _, _ ->
                        dialog?.dismiss()
                    })
                    .build()
            dialog?.show()
        } else {
            finish()
        }
    }

    private fun onMicClick() {
        // Does nothing until room info has loaded.
        val info = roomInfo ?: return
        // While isAnchor, a non-broadcaster is asked to go up, and a broadcaster is asked to
        // confirm going down. Otherwise the room must allow mic and the user must not be muted
        // before a request dialog opens.
        if (isAnchor()) {
            if (currentRole != BaseLiveActivity.LiveRole.BROADCASTER) {
                showTeacherUpMicDialog()
            } else {
                CommonDialog.Builder(getActivity())
                        .setMessage(R.string.video_teacher_down_mic_tips)
                        .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { dialog, _ ->
                            dialog.dismiss()
                            leaveMic()
                        })
                        .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .build().show()
            }
        } else {
            if (!info.isAllowMicrophone()) {
                return
            }
            if (roomInfo?.getAudienceVO()?.isForbidTalk() == true) {
                showToast(getString(R.string.video_forbid_talk_tips))
                return
            }
            // Any earlier request dialog is dismissed first; on success the preview is marked as
            // requested, which handleBack, leaveMicQueue and onNetworkChanged read through
            // isMicRequested.
            requestMicDialog?.let {
                it.dismiss()
                requestMicDialog = null
            }
            requestMicDialog = RequestUpMicDialog(this, roomId, mMicLayoutEntity, object : RequestUpMicDialog.UpMicCallback {
                override fun onSuccess() {
                    videoPreView?.setRequestMicState(true)
                }
            })
            requestMicDialog?.show()
        }
    }

    override fun initViewData() {
        // The video area is half the screen width tall, e.g. 1080 px wide gives 540 px.
        val layoutParams = videoLiveLayout?.layoutParams
        layoutParams?.height = (DensityUtils.getScreenWidth(this) * 0.5f).toInt()
        videoLiveLayout?.layoutParams = layoutParams
        micListPannelView?.setBgView(bg_miclistpannelview)
        micListPannelView?.bindViewModel(viewModel, roomId, this)
        setGradientBackground(R.color.color_ffe4e0, R.color.color_ffe4e0, cl_send_gift, 8f)
        setGradientBackground(R.color.color_ff9070, R.color.color_f94139, tv_send_gift, 14f)
        setGradientBackground(com.za.consultation.live.R.color.color_fafafa,
                com.za.consultation.live.R.color.color_fafafa, tv_comment, 21f)
        setGradientBackground(com.za.consultation.live.R.color.color_18ff706a,
                com.za.consultation.live.R.color.color_18ff706a, tv_online_number, 3f)
        setGradientBackground(com.za.consultation.live.R.color.color_EF5E87,
                com.za.consultation.live.R.color.color_FE9283, tv_tag, 3f)
        // Top padding is status bar height plus 15 dp so the header sits below the status bar.
        constraintLayout_top?.setPadding(0,
                ViewUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(15f), 0, DensityUtils.dp2px(9f))
        showLoading()
        // First load uses isFixed false, so the live room and playback are set up once the data
        // arrives.
        refreshRoomInfo(false)
        video_chat_root_view?.postDelayed({ }, 1000L)
    }

    /**
     * 首次进入时的功能引导
     */
    private fun showGuide() {
        // Shown once per install through the prefs flag, over three targets: mic button, follow
        // button, close button; dismissing the last step schedules the invite-to-mic dialog.
        if (CommonPrefs.getInstance().isVideoChatGuideShown()) {
            return
        }
        val voiceItem = GuideItem.create()
                .setTarget(iv_voice_operate, GuideShape.Type.CIRCLE, 0, 0, GuideConfig.Builder()
                        .addComponent(GuideLayout(R.layout.video_chat_guide_item, Gravity.TOP, 5)).build())
                .setBackgroundColor(ResourceUtils.getColor(R.color.color_99_000))
        val followItem = GuideItem.create()
                .setTarget(tv_guanzhu, GuideShape.Type.ROUND_RECTANGLE, 15, 10, GuideConfig.Builder()
                        .addComponent(GuideLayout(R.layout.video_chat_guide_item_two, Gravity.TOP, 5)).build())
                .setBackgroundColor(ResourceUtils.getColor(R.color.color_99_000))
        val closeItem = GuideItem.create()
                .setTarget(iv_close, GuideShape.Type.CIRCLE, 15, 10, GuideConfig.Builder()
                        .addComponent(GuideLayout(R.layout.video_chat_guide_item_3, Gravity.BOTTOM, 5)).build())
                .setBackgroundColor(ResourceUtils.getColor(R.color.color_99_000))
                .setOnDismissListener { _, _ -> postInviteUpMicDialog() }
        StatisticsReporter.reportGuideEnter(getRoomId().toString())
        GuideManager.with(this).setTag("video_chat_guide")
                .addItem(voiceItem).addItem(followItem).addItem(closeItem).show()
        // The flag is set right after show, so a guide left unfinished is not shown again.
        CommonPrefs.getInstance().markVideoChatGuideShown()
    }

    /**
     * Builds a gradient from startColor to endColor with radiusDp converted to pixels and sets it
     * as the view's background; equal colors give a solid fill.
     */
    private fun setGradientBackground(startColor: Int, endColor: Int, view: View?, radiusDp: Float) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(radiusDp)).asBackground(view)
    }

    /**
     * Retry from the error view refetches with isFixed false and shows loading again.
     */
    override fun onReload() {
        super.onReload()
        refreshRoomInfo(false)
        showLoading()
    }

    /**
     * Stored on each page selection and read by setupViewPager so a rebuilt pager returns to the
     * same tab.
     */
    fun setPendingTab(position: Int) {
        pendingTab = position
    }

    /**
     * 刷新房间信息
     *
     * @param isFixed true 时只刷新房间数据，不重新初始化直播和回放
     */
    fun refreshRoomInfo(isFixed: Boolean) {
        // Loading is dismissed for both outcomes; success replaces roomInfo, points the gift panel
        // at the anchor (id 0 if missing), refreshes views, rebuilds tabs, joins the IM room by
        // channel id and may show the guide.
        viewModel?.fetchRoomInfo(roomId)?.observe(this, Observer { result ->
            dismissLoading()
            if (result != null && result.isSuccess()) {
                roomInfo = result.getData()?.getVo()
                val anchor = roomInfo?.getAnchorVO()
                val receiver = SessionInfo(anchor?.getUserID() ?: 0L, anchor?.getNickname(), anchor?.getAvatar())
                receiver.roomID = roomId
                obtainLiveGiftManager().setReceiver(receiver)
                refreshRoomViews(isFixed)
                // hasExperience is false here, so the RoomMessageFragment branch is built; tabs
                // are rebuilt on every call, including after login.
                initTabFragments(1L, "", false, roomInfo?.getNotice())
                joinRoom(roomInfo?.getLiveStreamVO()?.getChannelID())
                showGuide()
            } else {
                showNetErrorView()
            }
        })
    }

    /**
     * 根据房间信息刷新页面
     */
    private fun refreshRoomViews(isFixed: Boolean) {

        // With roomInfo null the equality test fails and the unlive event is reported.
        if (roomInfo?.isRoomStatusOff() == false) {
            ExpReporter.create().setEventId("app_livevideo_detail_live_enter")
                    .setExtra1(roomId.toString()).report()
        } else {
            ExpReporter.create().setEventId("app_livevideo_detail_unlive_enter")
                    .setExtra1(roomId.toString()).report()
        }

        // The mic icon is enabled for the anchor even when the room does not allow mic.
        if (roomInfo?.isAllowMicrophone() == true || isAnchor()) {
            iv_voice_operate?.setImageResource(R.drawable.icon_mic)
        } else {
            iv_voice_operate?.setImageResource(R.drawable.icon_mic_disable)
        }
        // Only the anchor in a mic-enabled room loads the mic list and keeps it refreshing.
        if (isAnchor()) {
            if (roomInfo?.isAllowMicrophone() == true) {
                micListPannelView?.onRefresh()
                micListPannelView?.startAutoRefresh()
            }
        }
        tv_video_room_title?.text = roomInfo?.getTitle()
        tv_video_room_title?.post { tv_video_room_title?.startScroll() }
        tv_tag?.text = roomInfo?.getOptionName()
        // An off room shows its view count, a live room its online count; the same rule recurs in
        // the IM handlers and onKicked.
        if (roomInfo?.isRoomStatusOff() == true) {
            tv_online_number?.text = ResourceUtils.format(R.string.poll_people_num, roomInfo?.getPvNum())
        } else {
            tv_online_number?.text = ResourceUtils.format(R.string.video_online_number, roomInfo?.getOnlineNum())
        }

        videoTeacherPannel?.bindTeacher(roomInfo?.getAnchorVO(), roomInfo?.isAnchorPresent())

        // Seats are rebuilt in place from the room's guests, keeping the shared object seen by the
        // preview and controller.
        roomInfo?.apply {
            mMicLayoutEntity.anchorId = getAnchorVO()?.getUserID() ?: 0L
            mMicLayoutEntity.micSeats?.clear()
            mMicLayoutEntity.micSeats?.addAll(buildGuestLayout(isAllowMicrophone()))
        }

        // Without room info the preview treats mic as allowed.
        videoPreView?.setAllowMicrophone(roomInfo?.isAllowMicrophone() ?: true)
        videoPreView?.setHostUid(getAnchorId().toLong())
        videoPreView?.updateMicLayout(mMicLayoutEntity, roomInfo?.isAnchorPresent())
        videoPreView?.updateAttention(roomInfo?.isAnchorPresent())
        videoPreView?.setRequestMicState(roomInfo?.getAudienceVO()?.isApplyOpenMic() ?: false)

        if (!isFixed) {
            initLiveRoom()
        }

        // The controller receives the current seats on every refresh, including the fixed refresh
        // from onNetworkChanged.
        chatController?.onSeatsUpdated(mMicLayoutEntity, -1L, false, true)
        if (!isFixed) {
            if (isAnchor()) {
                chatController?.onSeatsUpdated(mMicLayoutEntity, -1L, false, true)
            } else {
                // Audience path: the video layout is attached and the role set before joinChannel,
                // so playback begins with the audience role.
                chatController?.attachLayout(videoLiveLayout)
                chatController?.onSeatsUpdated(mMicLayoutEntity, -1L, true, true)
                currentRole = BaseLiveActivity.LiveRole.AUDIENCE

                chatController?.joinChannel()
            }
        }
        // Playback info is set only on a non-fixed refresh, but its visibility is recomputed every
        // time.
        initPlayBackLayout(isFixed)
        inflateHostAnimationView()
    }

    private fun inflateHostAnimationView() {
        // Only the anchor inflates the host animation view; for others hostAnimationView stays
        // null and the join and leave animations are skipped.
        if (isAnchor()) {
            viewStub = findViewById(R.id.view_stub)
            viewStub?.inflate()?.apply {
                hostAnimationView = ViewUtils.findView(this, R.id.message_content_view) as HostAnimationView?
            }
        }
    }

    /**
     * 初始化回放播放器并更新显示
     */
    private fun initPlayBackLayout(isFixed: Boolean) {
        // Playback is configured only with a media URL and on a non-fixed refresh; the owner flag
        // is true when the anchor id equals the cached user id.
        if (!roomInfo?.getMediaURL().isNullOrEmpty() && !isFixed) {
            videoPlayBackLayout?.apply {
                setPlaybackInfo(roomInfo?.getMediaURL() ?: "", window, roomInfo?.isAllowMicrophone() ?: false,
                        roomInfo?.getAnchorVO()?.getUserID() == MyBaseInfoCache.getInstance().getUserId(), roomId)
            }
        }

        // Playback is visible only when the room is off and a media URL exists, and then the mic
        // list is hidden.
        if (roomInfo?.isRoomStatusOff() == true && !roomInfo?.getMediaURL().isNullOrEmpty()) {
            videoPlayBackLayout?.visibility = View.VISIBLE
            micListPannelView?.visibility = View.GONE
        } else {
            videoPlayBackLayout?.visibility = View.GONE
        }
    }

    private fun updatePlayBackVisibility() {
        // Same visibility rule as initPlayBackLayout, but hiding also pauses the player; used
        // after seat notifications change the room status.
        if (roomInfo?.isRoomStatusOff() == true && !roomInfo?.getMediaURL().isNullOrEmpty()) {
            videoPlayBackLayout?.visibility = View.VISIBLE
            micListPannelView?.visibility = View.GONE
        } else {
            videoPlayBackLayout?.visibility = View.GONE
            videoPlayBackLayout?.pauseController()
        }
    }

    /**
     * 非主播、直播中、允许连麦且麦上无人时，5秒后弹出引导上麦弹窗
     */
    private fun postInviteUpMicDialog() {
        // With roomInfo null the allow-microphone check is not true, so nothing is posted.
        if (isAnchor()) return
        if (roomInfo?.isRoomStatusOff() == true) return
        if (roomInfo?.isAllowMicrophone() != true) return

        if (!mMicLayoutEntity.hasGuestOnMic()) {
            MainHandler.postDelayed(hideGuideRunnable, 5 * 1000L)
        }
    }

    /**
     * Reports first, then asks the server to take this user down (sent only while holding a seat),
     * then drops to audience locally without waiting for the reply.
     */
    private fun leaveMic() {
        if (isAnchor()) {
            ExpReporter.create().setEventId("app_livevideo_detail_live_time").setExtra1(roomId.toString())
                    .setExtra2((System.currentTimeMillis() - lastLiveTime).toString()).report()
            lastLiveTime = System.currentTimeMillis()
            ExpReporter.create().setEventId("app_livevideo_detail_close").setExtra1(roomId.toString())
                    .setExtra3("1").report()
        } else {
            ExpReporter.create().setEventId("app_livevideo_detail_close").setExtra1(roomId.toString())
                    .setExtra3("2").report()
        }
        requestDownMic(MyBaseInfoCache.getInstance().getUserId())

        switchToAudienceMode()
    }

    /**
     * 申请摄像头和录音权限后上麦，没有权限时告知并下麦
     */
    private fun checkPermissionAndUpMic() {
        // On grant the seat is checked again, since it may have been lost meanwhile; the anchor
        // switches to broadcaster mode, others start broadcasting. On denial this user is taken
        // down and told why.
        ZAPermission.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(PermissionAction {
                    if (mMicLayoutEntity.isSelfOnMic()) {
                        if (isAnchor()) {
                            switchToBroadcasterMode()
                        } else {
                            startBroadcast()
                        }
                    } else {
                        showToastRes(R.string.video_up_mic_over_time)
                    }
                })
                .onDenied(PermissionAction {
                    requestDownMic(MyBaseInfoCache.getInstance().getUserId())
                    PermissionDialogs.showPermissionDialog(getContext(),
                            com.za.consultation.live.R.string.permission_fail_title,
                            R.string.permission_video_voice_fail_message)
                })
                .start()
    }

    /**
     * Confirms, asks for camera and mic, then sends upMic for this user with the result ignored;
     * broadcasting starts later through checkPermissionAndUpMic when handleRoomUpdateOf sees a
     * seat update naming this user.
     */
    private fun showTeacherUpMicDialog() {
        CommonDialog.Builder(getActivity()).setMessage(R.string.video_teacher_up_mic_tips)
                .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { dialog, _ ->
                    dialog.dismiss()
                    ZAPermission.with(this)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .onGranted(PermissionAction {
                                viewModel?.upMic(roomId, MyBaseInfoCache.getInstance().getUserId())
                                        ?.observe(this, Observer { })
                            })
                            .onDenied(PermissionAction {
                                PermissionDialogs.showPermissionDialog(getContext(),
                                        com.za.consultation.live.R.string.permission_fail_title,
                                        R.string.permission_video_voice_fail_message)
                            })
                            .start()
                })
                .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .build().show()
    }

    /**
     * lastLiveTime is the start used for live-time reports; from NONE the session is resumed and
     * the channel joined, otherwise only the role changes, then the layout is attached.
     */
    private fun switchToBroadcasterMode() {
        lastLiveTime = System.currentTimeMillis()
        if (currentRole == BaseLiveActivity.LiveRole.NONE) {
            resumeLiveSession()
            chatController?.joinChannel()
        } else {
            setBroadcasterRole()
        }
        chatController?.attachLayout(videoLiveLayout)
        currentRole = BaseLiveActivity.LiveRole.BROADCASTER
        updateLiveMicStatus(getAnchorId())
    }

    /**
     * Clears the pending request flag, switches to broadcaster and passes the current time to the
     * controller with the seats.
     */
    private fun startBroadcast() {
        videoPreView?.setRequestMicState(false)
        setBroadcasterRole()
        chatController?.onSeatsUpdated(mMicLayoutEntity, System.currentTimeMillis(), true, true)
        ExpReporter.create().setEventId("app_livevideo_detail_live_success")
                .setExtra1(roomId.toString()).report()
    }

    private fun switchToAudienceMode() {
        // AUDIENCE is paired with client role 2 and BROADCASTER with 1, matching the values
        // getClientRole returns.
        currentRole = BaseLiveActivity.LiveRole.AUDIENCE
        setClientRole(2)
    }

    private fun setBroadcasterRole() {
        currentRole = BaseLiveActivity.LiveRole.BROADCASTER
        setClientRole(1)
    }

    /**
     * 初始化tab fragment
     */
    private fun initTabFragments(patriarchId: Long, patriarchName: String, hasExperience: Boolean, subscriptionId: String?) {
        // Both branches build three pages in the same order (message, courses, ranking);
        // hasExperience only changes the message fragment class.
        val fragmentList = ArrayList<Fragment>()
        //有体验课
        if (hasExperience) {
            fragmentList.add(SQMessageFragment().apply {
                arguments = buildRoomArgumentsWithName(RoomMessageFragment.RoomType.HuDong, patriarchId, patriarchName,
                    liveMode, roomId, subscriptionId)
            })
            fragmentList.add(
                    VideoLiveRoomCoursesFragment().apply {
                        arguments = buildRoomBundle(roomId)
                    }

            )
            fragmentList.add(
                    VideoLiveRankingFragment().apply {
                        arguments = buildRoomBundle(roomId)
                    }

            )
        } else {
            fragmentList.add(
                    RoomMessageFragment().apply {
                        arguments = buildRoomArgumentsWithName(RoomMessageFragment.RoomType.HuDong, patriarchId, patriarchName,
                            liveMode, roomId, subscriptionId)
                    })
            fragmentList.add(
                    VideoLiveRoomCoursesFragment().apply {
                        arguments = buildRoomBundle(roomId)
                    }
            )
            fragmentList.add(
                    VideoLiveRankingFragment().apply {
                        arguments = buildRoomBundle(roomId)
                    }
            )
        }
        setupViewPager(fragmentList)
    }

    /**
     * 设置viewpager Adapter
     */
    private fun setupViewPager(fragmentList: ArrayList<Fragment>) {
        // Tab titles come from a string array; the navigator count is that array's size, not the
        // fragment list size.
        val viewPagerArray = resources.getStringArray(R.array.general_video_live_room_viewpager_arrays)
        val viewPageFragmentAdapter = ViewPageFragmentAdapter(supportFragmentManager, fragmentList)
        // With three pages a limit of 3 keeps every page alive while switching.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = viewPageFragmentAdapter
        // Earlier listeners are cleared because the pager is set up again on each room refresh.
        view_pager.clearOnPageChangeListeners()
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                setPendingTab(position)
                // Page 0 shows the bottom bar and host animation stub and hides the gift button,
                // page 2 shows only the gift button, and any other page reports the course tab and
                // hides all three.
                when (position) {
                    0 -> {
                        lin_bottom?.visibility = View.VISIBLE
                        cl_send_gift?.visibility = View.GONE
                        viewStub?.visibility = View.VISIBLE
                    }

                    2 -> {
                        lin_bottom?.visibility = View.GONE
                        cl_send_gift?.visibility = View.VISIBLE
                        viewStub?.visibility = View.GONE
                    }

                    else -> {
                        StatisticsReporter.reportLiveVideoDetailCourseTab(getRoomId().toString())
                        cl_send_gift?.visibility = View.GONE
                        lin_bottom?.visibility = View.GONE
                        viewStub?.visibility = View.GONE
                    }
                }
                view_pager?.setCurrentItem(position, false)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })

        //设置Tablayout
        magic_indicator.setBackgroundColor(ResourceUtils.getColor(com.za.consultation.live.R.color.white))
        val commonNavigator = CommonNavigator(getContext())
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return viewPagerArray.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView? {
                val simplePagerTitleView = SimplePagerWithOutBoldTitleView(this@VideoChatActivity.getContext())
                simplePagerTitleView.text = viewPagerArray[i]
                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.color_999999))
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_FE4A3A))
                // Tapping a title jumps without scroll animation.
                simplePagerTitleView.setOnClickListener {
                    view_pager.setCurrentItem(i, false)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = HXLinePagerIndicator(this@VideoChatActivity.getContext())
                linePagerIndicator.mode = 2
                // Indicator line is 4 dp high, 30 dp wide with 3 dp corners, accelerating at its
                // start and decelerating at its end.
                linePagerIndicator.lineHeight = DensityUtils.dp2pxF(4f)
                linePagerIndicator.lineWidth = DensityUtils.dp2pxF(30f)
                linePagerIndicator.roundRadius = DensityUtils.dp2pxF(3f)
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                return linePagerIndicator
            }
        })

        magic_indicator.navigator = commonNavigator
        ViewPagerBinder.bindViewPager(magic_indicator, view_pager)
        //恢复之前选中的 tab
        if (pendingTab >= 1) {
            view_pager?.setCurrentItem(pendingTab, false)
        }
    }

    override fun onJoinSuccess() {
        // After joining, history is requested once with timestamp 0 and count 1.
        sendGiftMessageEvent(false)
    }

    private fun sendGiftMessageEvent(isPublish: Boolean) {
        // Built and passed straight to getRoomMessageEvent, not posted on the bus; isRead travels
        // back as the ImStatus flag.
        val mGiftEventMessage = ChatRecordState()
        mGiftEventMessage.timestamp = 0L
        mGiftEventMessage.count = 1
        mGiftEventMessage.isRead = isPublish
        getRoomMessageEvent(mGiftEventMessage)
    }

    /**
     * 评论消息回调
     */
    override fun onSendResult(message: ImMessageWrapper?, isResend: Boolean, isPublish: Boolean) {
        // The success event is reported for every callback before the send state is checked.
        ExpReporter.create().setEventId("app_livevideo_detail_message_success")
                .setExtra1(roomId.toString()).report()
        super.onSendResult(message, isResend, isPublish)

        if (message?.mEntity != null) {
            // sendState 4 restores the failed text and clears lastComment; sendState 5 marks this
            // user as muted so checkCanSpeak blocks the next send.
            if (message.mEntity.sendState == 4) {
                //发送评论失败，恢复输入内容
                if (!TextUtils.isEmpty(lastComment)) {
                    commentDialog?.editText?.setText(lastComment)
                }
                lastComment = null
            } else if (message.mEntity.sendState == 5) {
                roomInfo?.getAudienceVO()?.setForbidTalk(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getRoomMessageEvent(event: ChatRecordState?) {
        // Reached both from the bus on the main thread and directly from sendGiftMessageEvent;
        // nothing is fetched when imHelper is null.
        if (event == null) return
        LogUtils.logDebug(TAG,
                "getRoomMessageEvent event sid =" + event.timestamp + ",subMsgType =" + event.count)
        imHelper?.fetchHistory(event.timestamp, event.count, object : ResultCallback<MessageList> {
            override fun onSuccess(result: MessageList?) {
                postRoomMessages(event, 0, result)
            }

            override fun onError(code: Int, msg: String?) {
                postRoomMessages(event, code, null)
            }
        })
    }

    /**
     * Success is posted with state 0 and the list, failure with the error code and no list; count,
     * flag and time echo the request.
     */
    private fun postRoomMessages(event: ChatRecordState, state: Int, message: MessageList?) {
        val status = ImStatus()
        status.state = state
        status.count = event.count
        status.flag = event.isRead
        status.time = event.timestamp
        status.message = message
        EventBusUtils.post(status)
    }

    override fun onMessagesLoaded(rsp: ImResponse?, isRefresh: Boolean) {
    }

    override fun onError(code: Int, msg: String?) {
    }

    override fun onNoData() {
    }

    /**
     * Releases the live room before finishing.
     */
    override fun stop() {
        releaseLiveRoom()
        finish()
    }

    override fun onReceiveNotification(messageInfo: ContentMessage?) {
        super.onReceiveNotification(messageInfo)
        if (messageInfo == null) return
        // Seat messages are parsed into MicGuestMessage, dropped when parsing fails or the group
        // differs from groupId, and handled on the main thread; unknown codes are only logged.
        when (messageInfo.code) {
        //麦序变更
            -10028116 -> {
                // Handled by handleMicUserEnter, which rebuilds seats and may mark the room off.
                val roomJoinInfo = JsonUtils.fromJson<MicGuestMessage>(messageInfo.content, MicGuestMessage::class.java) ?: return

                if (TextUtils.equals(roomJoinInfo.getGroup(), groupId)) {
                    MainHandler.post(Runnable {
                        handleMicUserEnter(roomJoinInfo)
                    })
                }
            }
        //老师离开直播间
            -10028115 -> {
                // Only non-anchor viewers get the toast.
                val roomLeaveInfo = JsonUtils.fromJson<VideoHostLeaveImVo>(messageInfo.content, VideoHostLeaveImVo::class.java) ?: return
                if (TextUtils.equals(roomLeaveInfo.getGroup(), groupId)) {
                    MainHandler.post(Runnable {
                        if (!isAnchor()) {
                            showToastRes(R.string.video_teacher_leavel_tips)
                        }
                    })
                }
            }
        //麦位更新
            -10028114,
            -10028110 -> {
                // These two codes only refresh the mic list.
                MainHandler.post(Runnable {
                    micListPannelView?.onRefresh()
                })
            }
        //用户上麦
            -10028113 -> {
                // Refreshes the list and plays the join animation when the host animation view
                // exists.
                val roomJoinInfo = JsonUtils.fromJson<MicGuestMessage>(messageInfo.content, MicGuestMessage::class.java) ?: return

                if (TextUtils.equals(roomJoinInfo.getGroup(), groupId)) {
                    MainHandler.post(Runnable {
                        showMicJoinAnimation(roomJoinInfo)
                    })
                }
            }
        //用户下麦
            -10028112 -> {
                val roomJoinInfo = JsonUtils.fromJson<MicGuestMessage>(messageInfo.content, MicGuestMessage::class.java) ?: return

                if (TextUtils.equals(roomJoinInfo.getGroup(), groupId)) {
                    MainHandler.post(Runnable {
                        showMicLeaveAnimation(roomJoinInfo)
                    })
                }
            }
        //连麦开关、麦序更新
            -10028111 -> {
                // Handled by handleRoomUpdateOf, which may finish the page or start broadcasting.
                val roomJoinInfo = JsonUtils.fromJson<MicGuestMessage>(messageInfo.content, MicGuestMessage::class.java) ?: return
                if (TextUtils.equals(roomJoinInfo.getGroup(), groupId)) {
                    MainHandler.post(Runnable {
                        handleRoomUpdateOf(roomJoinInfo)
                    })
                }
            }
        //礼物消息
            -10029110 -> {
                // Parsed against the current user and anchor ids; high-priority gifts are not
                // dispatched here.
                val giftInfo = GiftMessageParser.parseGiftMessage(
                        messageInfo.content, UserPrefs.getUserId(), roomInfo?.getAnchorVO()?.getUserID() ?: 0L)
                if (giftInfo != null && !giftInfo.highPriority) {
                    runOnUiThread {
                        getGiftController()?.dispatchGift(giftInfo)
                    }
                }
            }
            else -> {
                LogUtils.logDebug(TAG, "onReceiveNotification code not found")
            }

        }
    }

    private fun showMicJoinAnimation(roomJoinInfo: MicGuestMessage?) {
        micListPannelView?.onRefresh()
        if (isAnchor() && roomJoinInfo != null) {
            // The mic list refreshes for everyone. The join animation plays only while
            // isAnchor.
            val micUser = roomJoinInfo.findGuestOfUser()
            hostAnimationView?.showJoinAnimation(micUser)
        }
    }

    /**
     * Mirror of showMicJoinAnimation with the leave animation.
     */
    private fun showMicLeaveAnimation(roomJoinInfo: MicGuestMessage?) {
        micListPannelView?.onRefresh()
        if (isAnchor() && roomJoinInfo != null) {
            val micUser = roomJoinInfo.findGuestOfUser()
            hostAnimationView?.showLeaveAnimation(micUser)
        }
    }

    /**
     * Order matters: toasts, controller mic flag, room status, playback visibility, seat rebuild,
     * then handleRoomUpdate and the controller update read the rebuilt seats.
     */
    private fun handleMicUserEnter(roomJoinInfo: MicGuestMessage?) {
        if (roomJoinInfo == null) return
        checkTeacherDown(roomJoinInfo.getUserID())
        roomJoinInfo.getUserID()?.apply {
            chatController?.updateUserMic(this.toLong(), true)
        }

        // getAnchorId is the anchor uid. A seat list without the anchor marks the anchor as down
        // and hides the mic list before the seats are rebuilt.
        if (!roomJoinInfo.containsUser(getAnchorId().toLong())) {
            roomInfo?.setRoomStatusOff()
            micListPannelView?.visibility = View.GONE

            if (roomInfo?.isRoomStatusOff() == true) {
                tv_online_number?.text = ResourceUtils.format(R.string.poll_people_num, roomInfo?.getPvNum())
            } else {
                tv_online_number?.text = ResourceUtils.format(R.string.video_online_number, roomInfo?.getOnlineNum())
            }
        }

        updatePlayBackVisibility()

        // The seat list is cleared and refilled in place rather than replaced, because the same
        // MicSeatResponse is shared with videoPreView and chatController.
        mMicLayoutEntity.micSeats.clear()
        mMicLayoutEntity.micSeats.addAll(roomJoinInfo.buildSeatLayout(getAnchorId().toLong(), roomInfo?.isAllowMicrophone() ?: false))
        videoPreView?.updateMicLayout(mMicLayoutEntity, roomInfo?.isAnchorPresent())

        handleRoomUpdate(roomJoinInfo)
        chatController?.onSeatsUpdated(mMicLayoutEntity, -1L, true, false)
    }

    private fun checkTeacherDown(upMicStatus: Long?) {
        if (!isAnchor()) {
            // Non-anchor viewers are told when the user in the message is the anchor.
            if (upMicStatus == roomInfo?.getAnchorVO()?.getUserID()) {
                showToastRes(R.string.video_teacher_down_mic_user_tips)
            }
        }
    }

    /**
     * 上麦超时时切回观众
     */
    private fun handleRoomUpdate(roomJoinInfo: MicGuestMessage?) {
        // An audience member is left alone; any other role not listed in the seats drops to
        // audience, including NONE.
        if (currentRole == BaseLiveActivity.LiveRole.AUDIENCE) return

        if (roomJoinInfo != null && !roomJoinInfo.isSelfOnMic()) {
            switchToAudienceMode()
            showToastRes(R.string.video_up_mic_over_time)
        }
    }

    private fun handleRoomUpdateOf(roomJoinInfo: MicGuestMessage?) {
        // A change of the allow-mic switch finishes the page; with roomInfo null the values never
        // match, so the page also finishes.
        if (roomJoinInfo == null) return
        //连麦开关状态
        roomJoinInfo.getAllowMicrophone()?.let { allowTalk ->
            if (allowTalk != roomInfo?.isAllowMicrophone()) {
                showToastRes(R.string.video_allow_state_change)
                finish()
                return
            }
        }
        roomJoinInfo.getUserID()?.apply {
            chatController?.updateUserMic(this.toLong(), false)
        }

        // Anchor present means the room is on again: local audio is unmuted and the anchor sees
        // the mic list when mic is allowed.
        if (roomJoinInfo.containsUser(getAnchorId().toLong())) {
            roomInfo?.setRoomStatusOn()
            chatController?.muteLocalAudio(false)

            if (isAnchor()) {
                if (roomInfo?.isAllowMicrophone() == true) {
                    micListPannelView?.visibility = View.VISIBLE
                }
            }

            if (roomInfo?.isRoomStatusOff() == true) {
                tv_online_number?.text = ResourceUtils.format(R.string.poll_people_num, roomInfo?.getPvNum())
            } else {
                tv_online_number?.text = ResourceUtils.format(R.string.video_online_number, roomInfo?.getOnlineNum())
            }
        }

        updatePlayBackVisibility()

        val upMicInfo = roomJoinInfo.getGuestVOs()
        // An empty guest list leaves the seats unchanged; push starts only if this user is listed
        // and is also the message's user, e.g. guests A and me with user A gives no push.
        if (upMicInfo != null && CollectionUtils.isNotEmpty(upMicInfo)) {
            mMicLayoutEntity.micSeats.clear()
            mMicLayoutEntity.micSeats.addAll(
                    roomJoinInfo.buildSeatLayout(getAnchorId().toLong(), roomInfo?.isAllowMicrophone() ?: false))
            var isInMicSeats = false
            upMicInfo.forEach {
                if (it.getUserID() == MyBaseInfoCache.getInstance().getUserId()) {
                    isInMicSeats = true
                }
            }
            videoPreView?.updateMicLayout(mMicLayoutEntity, roomInfo?.isAnchorPresent())
            chatController?.onSeatsUpdated(mMicLayoutEntity, -1L, true, true)
            //自己在麦上且是本次上麦的用户时开始推流
            if (isInMicSeats) {
                val upMicUserId = roomJoinInfo.getUserID()
                if (upMicUserId != null && upMicUserId == MyBaseInfoCache.getInstance().getUserId()) {
                    checkPermissionAndUpMic()
                }
            }
        }
    }

    /**
     * The count from the socket info is stored as the online number, and the text changes only
     * while the room is live.
     */
    override fun onKicked(socketInfo: ImResponse?) {
        socketInfo?.apply {
            roomInfo?.setOnlineNum(socketInfo.countNum)
            if (roomInfo?.isRoomStatusOff() == false) {
                tv_online_number?.text = ResourceUtils.format(R.string.video_online_number, roomInfo?.getOnlineNum())
            }
        }
    }

    /**
     * Only the anchor reports, and the reply is ignored.
     */
    private fun updateLiveMicStatus(uid: Int) {
        if (isAnchor()) {
            // Reports status 1 for the given uid only while isAnchor.
            viewModel?.updateMicStatus(roomId, 1, uid.toLong())?.observe(this, Observer {

            })
        }
    }

    override fun showKickOffMicDialog(seat: VideoPosition?) {
        // Only offered while isAnchor. The request itself is sent only while the current user
        // holds a seat.
        if (seat != null && isAnchor()) {
            CommonDialog.Builder(getActivity())
                    .setContent(ResourceUtils.format(R.string.video_teacher_let_user_down_mic, seat.nickname))
                    .setPositiveButton(R.string.exit_yes, DialogListener.OnButtonClickListener { dialog, _ ->
                        dialog.dismiss()
                        requestDownMic(seat.userID)
                    })
                    .setNegativeButton(R.string.exit_no, DialogListener.OnButtonClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .build().show()
        }
    }

    /**
     * The mute flag changes only when the message concerns the current user.
     */
    override fun onGroupMessage(info: ImResponse?, isForbid: Boolean) {
        val user = info?.user
        if (user != null && user.userID == MyBaseInfoCache.getInstance().getUserId()) {
            roomInfo?.getAudienceVO()?.setForbidTalk(isForbid)
        }
    }

    /**
     * Leaving the queue reads mMicLayoutEntity and videoPreView, and the guide runnable is removed
     * so no dialog opens after destroy; leave reports depend on room status and none is sent
     * without room info.
     */
    override fun onDestroy() {
        super.onDestroy()
        chatClient?.unregister()
        EventBusUtils.unregister(this)
        leaveMicQueue()
        chatController?.destroy()
        MainHandler.removeCallbacks(hideGuideRunnable)
        videoPlayBackLayout?.releaseVideo()
        // Gift releases are queued with runOnUiThread.
        runOnUiThread {
            liveGiftManager?.release()
            giftController?.release()
        }

        audioFocusManager?.abandonFocus(this@VideoChatActivity)
        if (roomInfo?.isRoomStatusOff() == false) {
            ExpReporter.create().setEventId("app_livevideo_detail_live_leave")
                    .setExtra1(roomId.toString()).report()
        }
        if (roomInfo?.isRoomStatusOff() == true) {
            ExpReporter.create().setEventId("app_livevideo_detail_leave_enter")
                    .setExtra1(roomId.toString())
                    .setExtra2((videoPlayBackLayout?.getCurrentDuration()).toString()).report()
        }
    }

    /**
     * The anchor id is captured when the panel is built; if the room is not loaded yet it falls
     * back to the current user, and refreshRoomInfo later sets the receiver.
     */
    fun obtainLiveGiftManager(): LiveGiftPanel {
        if (liveGiftManager == null) {
            // Created lazily on first use with the gift controller, which also builds lazily. The
            // click handlers and refreshRoomInfo share this instance.
            liveGiftManager = LiveGiftPanel.COMPANION.createPanel(this@VideoChatActivity, getAnchorId().toLong(), roomId, getGiftController())
        }
        return liveGiftManager as LiveGiftPanel
    }

    private fun getGiftController(): GiftEffectDispatcher? {
        if (giftController == null) {
            // Built once around the gift effect layout, with no second argument.
            giftController = GiftEffectDispatcher(initGiftEffect(), null)
        }
        return giftController
    }

    private fun initGiftEffect(): GiftEffectLayout2 {
        // Hands the layout a 1 dp value in pixels and the effect size from the two helpers below.
        val width = DensityUtils.dp2px(1f)
        layout_live_video_gift_effect_2.setSeatGiftLayoutMetrics(width, getGiftEffectWidth(), getGiftEffectHeight())
        return layout_live_video_gift_effect_2
    }

    private fun getGiftEffectWidth(): Int {
        val margin = DensityUtils.dp2pxF(8f).toInt()
        // Screen width minus two 8 dp margins, scaled by 816/720; e.g. 1080 px at density 3 gives
        // 1032 px, then 1169 px.
        return ((DensityUtils.getScreenWidth(this@VideoChatActivity) - 2 * margin) * 816f / 720f).toInt()
    }

    private fun getGiftEffectHeight(): Int {
        val margin = DensityUtils.dp2pxF(8f).toInt()
        // Same inner width as above without scaling, e.g. 1032 px on a 1080 px screen.
        return DensityUtils.getScreenWidth(this@VideoChatActivity) - 2 * margin
    }

    override fun onStop() {
        super.onStop()
        // Runs when the screen is no longer visible; only a broadcaster on API 26 or higher starts
        // the service.
        startKeepAliveService()
    }

    /**
     * 退出时离开麦序
     */
    private fun leaveMicQueue() {
        // The queue is left if the user is the anchor, holds a seat or has a pending request, so
        // the server does not keep this user waiting after the page is gone.
        if (isAnchor() || mMicLayoutEntity.isSelfOnMic() || videoPreView.isMicRequested()) {
            viewModel?.leaveRoom(roomId)?.observe(this, Observer {})
        }
    }

    /**
     * 下麦
     */
    private fun requestDownMic(userId: Long) {
        // Sent only while the current user holds a seat, whatever userId is passed; status 0 here
        // and 1 in updateLiveMicStatus are the two values this class sends.
        if (mMicLayoutEntity.isSelfOnMic()) {
            viewModel?.updateMicStatus(roomId, 0, userId)?.observe(this, Observer {

            })
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeLive()
    }

    /**
     * Hides the floating view and stops other media, resumes replay if it applies and has not
     * started, unmutes by role, and requests audio focus.
     */
    private fun onResumeLive() {
        FloatingViewManager.getInstance().hide()
        MediaPlaybackManager.getInstance().stop()
        if (roomInfo?.isRoomStatusOff() == true && !roomInfo?.getMediaURL().isNullOrEmpty()) {
            if (videoPlayBackLayout?.isPlaybackStarted() == false) {
                videoPlayBackLayout?.resumeController()
            }
        }
        if (currentRole == BaseLiveActivity.LiveRole.BROADCASTER) {
            chatController?.muteLocalStreams(false)
        }

        if (currentRole == BaseLiveActivity.LiveRole.AUDIENCE) {
            chatController?.muteLocalAudio(false)
        }

        audioFocusManager?.requestFocus(this@VideoChatActivity) // 监听音频
    }

    /**
     * 切到后台时，主播启动保活服务
     */
    private fun startKeepAliveService() {
        // startForegroundService needs API 26, and the service runs only for a broadcaster.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (currentRole == BaseLiveActivity.LiveRole.BROADCASTER) {
                val intent = Intent(this, LiveKeepAliveNotificationService::class.java)
                startForegroundService(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        onPauseLive()
    }

    /**
     * 页面暂停时暂停回放和主播推流
     */
    private fun onPauseLive() {
        // Playback is always paused; a broadcaster mutes local streams, and an anchor broadcaster
        // also sends pleaseWait.
        videoPlayBackLayout?.pauseController()

        if (currentRole == BaseLiveActivity.LiveRole.BROADCASTER) {
            chatController?.muteLocalStreams(true)

            if (isAnchor()) {
                viewModel?.pleaseWait(roomId)?.observe(this, Observer {})
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        if (event == null) return

        // Nothing happens before a controller exists; otherwise it rejoins and reloads with
        // isFixed false, so the live room and tabs are rebuilt.
        chatController?.let {
            it.rejoin()
            refreshRoomInfo(false)
        }
    }
}
