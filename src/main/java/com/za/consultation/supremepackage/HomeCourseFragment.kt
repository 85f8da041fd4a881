/*
 * Runs the home "school" tab: an advert banner sits above one scrolling list, and each list
 * section (category header, audio list, video columns, package recommendations, main live room,
 * teachers, test papers, paged courses) is filled by its own LiveData request that pushes its data
 * into HomeCourseAdapter. loadAllData starts every request, both from initEvent and from
 * pull-to-refresh, while onLoadMore asks only for the next course page; pageIndex and courseList
 * keep the paging state between those calls. Playback is coordinated through the
 * MediaPlaybackManager singleton: EventBus events (ConsultStatus, InteractiveEvent, IntValueEvent)
 * add or remove a floating player and decide whether to open a live room, replay, course or group
 * at once or to ask the user first to stop what is playing. IM notifications, login events and
 * FM/lesson listeners feed the same state. initListener relies on the views captured in initData,
 * and its registrations are undone in onDestroyView and onDestroy.
 */
package com.za.consultation.supremepackage

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView
import com.popup.menu.base.model.entity.AudioType
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.ZAApplication
import com.za.consultation.alizm.viewmodel.CommonViewModel
import com.za.consultation.base.BaseHomeFragment
import com.za.consultation.common.options.OptionsListEntity
import com.za.consultation.common.options.OptionsEntity
import com.za.consultation.common.options.OptionsVo
import com.za.consultation.event.ConsultStatus
import com.za.consultation.event.LoginSuccessEvent
import com.za.consultation.event.IntValueEvent
import com.za.consultation.event.RoomJoinResult
import com.za.consultation.common.click
import com.za.consultation.fm.FmDataManager
import com.za.consultation.fm.LessonDataManager
import com.za.consultation.fm.entity.FmDetailsEntity
import com.za.consultation.fm.entity.FmEntity
import com.za.consultation.fm.entity.InfoFlowListEntity
import com.za.consultation.fm.entity.LessonEntity
import com.za.consultation.fm.entity.LessonVo
import com.za.consultation.framework.advert.AdvertPresenter
import com.za.consultation.framework.advert.contract.AdvertContract
import com.za.consultation.framework.advert.model.AdvertResponse
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.guard.LoginGuard
import com.za.consultation.home.MediaPlaybackManager
import com.za.consultation.home.adapter.LoopViewPagerAdapter
import com.za.consultation.home.entity.ChatIdsEntity
import com.za.consultation.home.entity.HomeEmotionTeacherEntity
import com.za.consultation.home.entity.HomeVoiceResponse
import com.za.consultation.home.entity.ItemListEntity
import com.za.consultation.home.entity.LiveInfo
import com.za.consultation.home.entity.TestPaperEntity
import com.za.consultation.home.viewmodel.HomeViewModel
import com.za.consultation.main.MainActivity
import com.za.consultation.supremepackage.adapter.HomeCourseAdapter
import com.za.consultation.supremepackage.course.CourseVideoList
import com.za.consultation.supremepackage.course.EmotionCourseFM
import com.za.consultation.supremepackage.course.EmotionCourseFMList
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList
import com.za.consultation.supremepackage.viewmodel.EmotionCourseViewModel
import com.za.consultation.ui.overall_dialog.manager.DialogDispatcher
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.ui.overall_dialog.model.LiveDialog
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.EnFloatingPlayerView
import com.za.consultation.widget.dialog.InteractiveDialog
import com.za.consultation.widget.popup.AudioTypePopupMenu
import com.talreren.MyBaseInfoCache
import com.talreren.SessionInfo
import com.talreren.android.im.business.ImConfig
import com.talreren.android.im.business.db.session.ChatMessageStore
import com.talreren.android.im.business.listener.NotificationListener
import com.talreren.android.im.business.entity.ContentMessage
import com.talreren.android.im.business.entity.ImResponse
import com.talreren.base.ActivityManager
import com.talreren.base.Resource
import com.talreren.base.util.CollectionUtils
import android.text.format.DateUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.PreferenceUtils
import com.talreren.base.util.ResourceUtil
import com.talreren.base.util.thread.MainHandler
import com.talreren.base.widget.BaseDialog
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.CommonDialogListeners
import com.talreren.base.widget.floatingview.FloatingViewManager
import com.talreren.device.UserPrefs
import com.talreren.event.InteractiveEvent
import com.talreren.framework.bus.EventBusUtils
import com.talreren.framework.manager.Action
import com.talreren.framework.manager.stack.ActionChain
import com.talreren.framework.request.ApiResponse.BaseResponse
import com.talreren.im.utils.JsonUtils
import com.talreren.binder.ViewBinder
import com.talreren.log.Logger
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import kotlinx.android.synthetic.main.home_course_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 首页学堂页面
 */
class HomeCourseFragment : BaseHomeFragment(), XRecyclerView.LoadingListener, FmDataManager.PlayStateListener,
    LessonDataManager.LessonListener, AdvertContract.AdvertView, HomeCourseAdapter.TitleMoreListener,
    HomeCourseAdapter.CourseClickListener, HomeCourseAdapter.LiveActionListener, HomeCourseAdapter.EmptyStateListener,
    EnFloatingPlayerView.EnFloatingListener {

    /**
     * BANNER_BLOCK is handed to the banner pager adapter, SHARE_FROM is the source for FM detail
     * pages and article URLs, CLICK_FROM is the source given to the article login guard, and
     * FROM_HOME_PAGE is the default navigation source.
     */
    companion object {
        private const val BANNER_BLOCK = "xuetang_banner"
        private const val SHARE_FROM = "daily_update"
        private const val CLICK_FROM = "xuetang_fm"
        private const val FROM_HOME_PAGE = "app_homepage"

        /**
         * IntValueEvent value that makes onReplayEvent release playback and remove the floating
         * view; any other value is ignored.
         */
        private const val REPLAY_PLAY = 1001
    }

    /**
     * Created on the first loadBanners call; because this fragment is its AdvertView, results come
     * back through onAdvertLoaded. NONE mode does no locking, so first access must come from a
     * single thread.
     */
    private val advertPresenter by lazy(LazyThreadSafetyMode.NONE) {
        AdvertPresenter(this)
    }

    //首页adapter操作类
    private val courseAdapter: HomeCourseAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // One adapter holds every list section; each observe method replaces only its own
        // section's data.
        HomeCourseAdapter()
    }

    /**
     * Live detail from the last successful main-live load; onReserveLiveEvent reserves only when
     * the event's room matches this one.
     */
    private var liveRoom: LiveInfo.LiveDetail? = null

    /**
     * Full main-live response; isCurrentLive compares notification room IDs against its
     * live.roomId, so before the first load no notification counts as the current live.
     */
    private var homeData: LiveInfo? = null

    /**
     * Last InteractiveEvent received; openLiveRoom uses its source as the navigation source once
     * and then clears it, falling back to FROM_HOME_PAGE.
     */
    private var pendingEvent: InteractiveEvent? = null

    /**
     * Sub-views of rv_emotion_course assigned in initData; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dragRecyclerView: DragRecyclerView
    private lateinit var viewPager: ViewPager
    private lateinit var viewGroup: ViewGroup
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loopPagerAdapter: LoopViewPagerAdapter
    /**
     * Latest banner response, stored even when it is null or has no adverts.
     */
    private var advertData: AdvertResponse? = null
    private lateinit var emotionCourseViewModel: EmotionCourseViewModel
    private lateinit var commonViewModel: CommonViewModel
    private lateinit var homeViewModel: HomeViewModel
    private var categoryId = 0
    /**
     * Category key chosen in the title popup; 0 means the "all" entry, and loadCoursePage then
     * sends null instead of a category.
     */
    private var courseId = 0
    /**
     * Options loaded by observeCategories; while this is null or empty, showTitleMenu returns
     * without opening a menu.
     */
    private var categories: ArrayList<OptionsEntity>? = null
    /**
     * Built with the application context rather than the fragment's, and attached to
     * FloatingViewManager by the ConsultStatus handler.
     */
    private val floatingPlayer = EnFloatingPlayerView(ZAApplication.getAppContext())
    /**
     * Flipped once when the menu opens and again when it is dismissed; it picks the arrow
     * drawable. It starts true, so the closed state shows the down arrow.
     */
    private var expanded = true
    /**
     * Accumulates course pages across load-more calls; it is cleared only when a page-1 response
     * arrives.
     */
    private var courseList = ArrayList<EmotionCourseFM>()

    override fun getLayoutResId(): Int {
        return R.layout.home_course_fragment
    }

    override fun initView() {
        titleBar.setTitleTextColor(R.color.color_333333)
        titleBar.setTitleText(ResourceUtil.getString(R.string.za_name))
        titleBar.setViewLineVisible(View.GONE)
        titleBar.setTitleTextSize(21f)
        titleBar.centerTitle()
        // The logo is drawn as a left compound drawable of the title text.
        setTitleIcon(R.drawable.home_logo)
    }

    private fun setTitleIcon(@DrawableRes icon: Int) {
        titleBar?.apply {
            val drawable = ResourceUtil.getDrawable(icon)
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTitle.setCompoundDrawables(drawable, null, null, null)
        }
    }

    override fun initEvent() {
        setPageName("xuetang")

        // All three ViewModels are scoped to this fragment, so they survive configuration changes
        // together with it.
        emotionCourseViewModel = ViewModelProviders.of(this).get(EmotionCourseViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // The profile is fetched only when a user token exists; guests get it later through
        // onLoginSuccessEvent.
        if (!TextUtils.isEmpty(UserPrefs.getUserToken())) {
            observeUserInfo()
        }
        // Starts every section load; on pull-to-refresh onRefresh calls the same method again.
        loadAllData()
    }

    override fun initData() {
        // These views come from the inflated layout and must be assigned before initListener uses
        // them.
        dragRecyclerView = rv_emotion_course.dragRecyclerView
        viewPager = rv_emotion_course.viewPager
        viewGroup = rv_emotion_course.indicators
    }

    override fun initListener() {
        //设置加载loading
        rv_emotion_course.setBannerLoading(View.VISIBLE)
        rv_emotion_course.setBannerAspectRatio(0.4f)

        //设置layoutManager
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        dragRecyclerView.layoutManager = layoutManager

        //设置recyclerView刷新、加载监听
        dragRecyclerView.setRefreshEnable(true)
        // Pull-to-refresh calls onRefresh, and scrolling to the end calls onLoadMore.
        dragRecyclerView.setOnLoadListener(this)

        //初始化轮播图
        loopPagerAdapter = LoopViewPagerAdapter(viewPager, viewGroup, BANNER_BLOCK)
        viewPager.adapter = loopPagerAdapter
        viewPager.addOnPageChangeListener(loopPagerAdapter)

        //设置course列表adapter
        dragRecyclerView.adapter = courseAdapter
        courseAdapter.setTitleMoreListener(this)
        rv_emotion_course.setBannerVisible(false)

        //添加IM消息通知监听
        ImConfig.register(notificationListener)
        // Registration also delivers any sticky InteractiveEvent to the sticky subscriber right
        // away; unregistration happens in onDestroyView.
        EventBusUtils.register(this)

        floatingPlayer.setEnFloatingListener(this)
        //检查fragment内RecyclerView是否为空
        courseAdapter.setEmptyStateListener(this)
        courseAdapter.setLiveActionListener(this)
        courseAdapter.setCourseClickListener(this)

        //注册FM、课程资源播放监听
        FmDataManager.getInstance().addPlayStateListener(this)
        LessonDataManager.getInstance().addLessonListener(this)

        // Opens whatever the manager holds as current media: type one opens the live room, type
        // three the FM detail and type four the course detail. The status's duration field is what
        // gets passed as the content ID; no other types are handled here.
        home_bottom_view.click {
            val consultId = MediaPlaybackManager.getInstance().getCurrentMediaRoomId()
            StatisticsReporter.reportPlayerPicButton(consultId, MediaPlaybackManager.getInstance().getMediaType())
            val status = MediaPlaybackManager.getInstance().getCurrentMedia()
            status?.let {
                when {
                    it.isTypeOne -> openLiveRoom(MediaPlaybackManager.getInstance().getCurrentMediaRoomId())
                    it.isTypeThree -> Navigator.openFmDetail(it.duration, FROM_HOME_PAGE)
                    it.isTypeFour -> Navigator.openCourseDetail(it.duration, FROM_HOME_PAGE, 0L)
                }
            }
        }

        // Opens the teacher page and reports an exposure event; the icon is shown or hidden by
        // observeTeacherIcon.
        iv_my_teacher.click {
            Navigator.openMyTeacher(context)
            ExpReporter.create().setEventId("app_homepage_icon").report()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(emptyNotifyEvent: LoginSuccessEvent?) {
        if (emptyNotifyEvent == null) {
            return
        }
        observeUserInfo()
        observeTeacherIcon()
        observeAdvertList()
        observeTeacherList()
    }

    private fun observeUserInfo() {
        // Copies profile fields into MyBaseInfoCache and then refreshes the header; the isAdded
        // check drops results that arrive after the fragment has detached.
        emotionCourseViewModel.getMineBaseProfile()?.observe(this, androidx.lifecycle.Observer<Resource<SessionInfo>> {
            if (isAdded) {
                if (it != null && it.isSuccess()) {
                    val userInfo = it.getData()
                    if (userInfo != null) {
                        MyBaseInfoCache.getInstance().setUserType(userInfo.userType)
                        MyBaseInfoCache.getInstance().setAbUserType(userInfo.abUserType)
                        MyBaseInfoCache.getInstance().setNickName(userInfo.nickName)
                        MyBaseInfoCache.getInstance().setAvatar(userInfo.avatar)
                        MyBaseInfoCache.getInstance().setModifiedAvatar(userInfo.modifiedAvatar)
                        MyBaseInfoCache.getInstance().setModifiedNickName(userInfo.modifiedNickName)
                        MyBaseInfoCache.getInstance().setRecommendParam(userInfo.recommendParam)
                        // Runs only after the cache is filled, so the header reads the new user
                        // type.
                        updateHeaderVisibility()
                    }
                }
            }
        })
    }

    private fun closeFloatingView() {
        // Removes the floating player from FloatingViewManager without touching playback; callers
        // release the player themselves first.
        FloatingViewManager.getInstance().remove()
    }

    override fun onCourseClick(courseId: Long, mediaType: Int) {
        // Type 16 opens the FM detail and reports a click; type 40 opens an article page; every
        // other type is ignored.
        when (mediaType) {
            16 -> {
                Navigator.openFmDetail(courseId, SHARE_FROM)
                StatisticsReporter.reportXuetangFmTuijianButton(courseId.toString())
            }
            40 -> {
                // 短文，登录后打开
                ActionChain.getInstance()
                    .setAction(object : Action {
                        override fun call() {
                            val urlByKey = ConfigLoader.getUrl(UrlKeys.UrlKeyType.APP_ARTICLE)
                            // The query string is appended with "&" when the configured URL
                            // already has one, e.g. "base?x=1" becomes
                            // "base?x=1&articleID=5&source=daily_update", and "base" becomes
                            // "base?articleID=5&source=daily_update".
                            val fromUrl = if (!urlByKey.isNullOrEmpty() && urlByKey.contains("?")) {
                                "$urlByKey&articleID=$courseId&source=$SHARE_FROM"
                            } else {
                                "$urlByKey?articleID=$courseId&source=$SHARE_FROM"
                            }
                            Navigator.openWebPage(context, fromUrl, true)
                        }
                    })
                    .addPrecondition(LoginGuard(ActivityManager.getInstance().getCurrentActivity(), CLICK_FROM))
                    .execute()
            }
        }
    }

    /**
     * Forwards every IM notification to handleNotification; it is registered in initListener and
     * unregistered in onDestroyView.
     */
    private val notificationListener = object : NotificationListener {
        override fun onReceiveNotification(message: ContentMessage?) {
            handleNotification(message)
        }
    }

    /**
     * Chooses a branch by message.code; a null message is ignored.
     */
    private fun handleNotification(message: ContentMessage?) {
        if (message == null) {
            return
        }
        // For this code and the next, the parsed room is compared with the current home live room,
        // and the handler returns when it is a different room.
        if (-100082000 == message.code) {
            val liveInfo = LiveInfo.parseMessage(message)
            if (liveInfo != null) {
                if (!isCurrentLive(liveInfo)) {
                    return
                }
            }
        } else if (-100081999 == message.code) {
            val liveInfo = LiveInfo.parseMessage(message)
            Logger.debug("onReceiveNotification mOnReceiveNotificationListener 11")
            if (liveInfo != null) {
                Logger.debug("onReceiveNotification mOnReceiveNotificationListener 22")
                if (!isCurrentLive(liveInfo)) {
                    return
                }
            }
        } else if (-100081002 == message.code) {
            // The content is parsed as ImResponse. Only when its error check passes and the
            // current media is a live stream does it release the player, show a toast and remove
            // the floating view.
            val response = JsonUtils.fromJson(message.content, ImResponse::class.java) as ImResponse?
            if (response != null && response.isErrorCode100081002()) {
                // The work is posted through MainHandler because the thread the IM callback runs
                // on is not known here, and the UI must be changed on the main thread.
                MainHandler.post(Runnable {
                    if (MediaPlaybackManager.getInstance().isLiveMedia()) {
                        MediaPlaybackManager.getInstance().release()
                        showToast(ResourceUtil.getString(R.string.voice_live_end))
                        closeFloatingView()
                    }
                })
            }
        } else if (-100081005 == message.code) {
            //直播开始通知
            Logger.debug("onReceiveNotification Live start content =" + message.content)
            MainHandler.post(Runnable {
                // The JSON content is shown as a LiveDialog; the cast to MainActivity throws if
                // the fragment sits in a different activity type.
                DialogDispatcher.getInstance().showDialogFromJson(
                    message.content,
                    activity as MainActivity?,
                    LiveDialog::class.java
                )
            })
        } else if (-100082006 == message.code || -100082007 == message.code) {
            Logger.debug("onReceiveNotification delete_p2p_chat_msg content =" + message.content)
            // The handler stops on empty content, before any JSON parsing.
            if (TextUtils.isEmpty(message.content)) {
                return
            }
            val chatIdsEntity = JsonUtils.fromJson(message.content, ChatIdsEntity::class.java) as ChatIdsEntity?
            if (chatIdsEntity != null) {
                val store = ChatMessageStore()
                val currentUserId = MyBaseInfoCache.getInstance().getUserId()
                val sendUserId = chatIdsEntity.getSenderID()
                // Chooses which conversation to mark: messages sent by someone else (or with no
                // sender) are under the sender's ID, and messages the current user sent are under
                // the receiver's ID. For example, with the current user 7, sender 7 and receiver
                // 9, conversation 9 is marked; with sender 9, conversation 9 is marked too.
                if (sendUserId == null || currentUserId != sendUserId) {
                    store.markMessagesDeleted(chatIdsEntity.getSenderID(), chatIdsEntity.getIds())
                } else {
                    store.markMessagesDeleted(chatIdsEntity.getReceiverID(), chatIdsEntity.getIds())
                }
            }
        }
    }

    /**
     * 判断该直播信息是否为当前用户所在直播间
     *
     * @return true：该直播是当前直播间，false：不是当前直播间
     */
    private fun isCurrentLive(liveInfo: LiveInfo.LiveDetail.MessageContent): Boolean {
        // Returns false whenever homeData or its live entry is null, so early notifications are
        // always treated as another room.
        return (homeData != null && homeData?.live != null
                && liveInfo.roomID == homeData?.live?.roomId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReplayEvent(intValueEvent: IntValueEvent?) {
        if (intValueEvent == null) {
            return
        }
        if (intValueEvent.value == REPLAY_PLAY) {
            MediaPlaybackManager.getInstance().release()
            closeFloatingView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(status: ConsultStatus?) {
        if (status == null) {
            return
        }
        if (status.enabled) {
            // 保存通知内容
            MediaPlaybackManager.getInstance().setCurrentMedia(status)
            // Status code 2 skips attaching the floating view, but the player UI below is still
            // updated.
            if (status.code != 2) {
                // 延迟显示悬浮窗
                MainHandler.postDelayed(Runnable {
                    FloatingViewManager.getInstance().remove()
                    FloatingViewManager.getInstance().add(floatingPlayer)
                }, 200L)
            }
            // The status duration is used as the media ID for the player.
            floatingPlayer.setMediaInfo(status.duration, status.type)
            floatingPlayer.refreshUi()
            floatingPlayer.expand()
            StatisticsReporter.reportPlayerEnter(status.duration.toString(), status.type)
        } else {
            if (MediaPlaybackManager.getInstance().getMediaType() != -1 && MediaPlaybackManager.getInstance().getMediaType() != status.type) {
                // 跳过处理不是当前播放的媒体类型消息
                return
            }
            MediaPlaybackManager.getInstance().setCurrentMedia(status)
            MediaPlaybackManager.getInstance().release()
            closeFloatingView()
        }
    }

    /**
     * Builds an InteractiveEvent of type 1000 with the home-page source and calls the sticky
     * handler directly instead of posting it through EventBus.
     */
    private fun setPendingEvent(liveDetail: LiveInfo.LiveDetail?) {
        if (liveDetail == null) {
            return
        }

        val event = InteractiveEvent()
        event.roomId = liveDetail.roomId
        event.source = FROM_HOME_PAGE
        event.type = 1000
        eventBus(event)
    }

    private fun showTitleMenu(view: TextView?) {
        // With no categories loaded, the menu does not open and the arrow does not change.
        if (CollectionUtils.isEmpty(categories)) {
            return
        }
        expanded = !expanded
        updateArrowImage(view)
        // The list starts with an "all" entry of ID 0, followed by each category as key/value. For
        // example, categories (3,"A") and (5,"B") give [0 all, 3 A, 5 B]; choosing B sets courseId
        // to 5 and reloads page 1.
        val audioTypeList = ArrayList<AudioType>(categories?.size ?: 0)
        audioTypeList.add(AudioType(0, ResourceUtil.getString(R.string.all_tips)))
        for (index in categories?.indices!!) {
            audioTypeList.add(AudioType(categories!![index].key, categories!![index].value))
        }
        if (view != null) {
            val popMenu = AudioTypePopupMenu.Builder(activity as MainActivity)
                .setData(audioTypeList)
                .setItemClickListener(object : ViewBinder<AudioType> {
                    override fun bind(v: View, item: AudioType) {
                        view.text = item.getName()
                        courseId = item.getId()
                        // Resetting to page 1 makes the next response clear courseList before
                        // adding the filtered courses.
                        pageIndex = 1
                        loadCoursePage()
                    }
                })
                .build()
            // The showAsDropDown overload that takes a gravity exists only from API 19, so older
            // devices use the offset form with a 12 dp upward shift.
            if (Build.VERSION.SDK_INT >= 19) {
                popMenu.showAsDropDown(
                    view,
                    DensityUtils.dp2px(-0f),
                    DensityUtils.dp2px(-0f), 0
                )
            } else {
                popMenu.showAsDropDown(view, DensityUtils.dp2px(0f), DensityUtils.dp2px(-12f))
            }
            // Dismissing the menu flips expanded back, so the arrow returns to its closed state.
            popMenu.setOnDismissListener {
                expanded = !expanded
                updateArrowImage(view)
            }
        }
    }

    private fun updateArrowImage(view: TextView?) {
        // The arrow is the right-hand compound drawable: down when expanded is true, up when it is
        // false, which is the state while the menu is open.
        view?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (expanded) R.drawable.ic_emotion_course_down else R.drawable.ic_emotion_course_up,
            0
        )
    }

    override fun onAdvertLoaded(response: AdvertResponse?) {
        // The banner load is part of a refresh, so its arrival ends the refresh animation even
        // when the response is null.
        dragRecyclerView.apply {
            //取消刷新动画效果
            dragRecyclerView.refreshComplete()
        }
        setAdvertData(response)
    }

    private fun setAdvertData(response: AdvertResponse?) {
        advertData = response
        showAdvertBanner(response)
    }

    private fun showAdvertBanner(response: AdvertResponse?) {
        // A null response or an empty advert list hides the banner completely rather than showing
        // an empty pager.
        if (response == null || CollectionUtils.isEmpty(response.getAdverts())) {
            rv_emotion_course?.setBannerVisible(false)
            return
        }
        loopPagerAdapter.setAdverts(response.getAdverts())
        rv_emotion_course?.setBannerVisible(true)
        rv_emotion_course?.setBannerLoading(View.GONE)
    }

    override fun onTitleMore(view: TextView?) {
        // The adapter passes the section title view, and the popup menu anchors to it and relabels
        // it.
        showTitleMenu(view)
    }

    override fun onLiveEnter(liveDetail: LiveInfo.LiveDetail?) {
        // Entering a live room from the list goes through the same routing as an InteractiveEvent.
        setPendingEvent(liveDetail)
    }

    override fun onLiveReserve(liveDetail: LiveInfo.LiveDetail?) {
        // A null live detail is ignored.
        liveDetail?.let { live ->
            reserveLive(live.roomId)
        }
    }

    /**
     * Undoes the view-time registrations from initListener and stops the banner auto-scroll before
     * the views go away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ImConfig.unregister(notificationListener)
        EventBusUtils.unregister(this)
        loopPagerAdapter.stop()
        dragRecyclerView.destroy()
    }

    /**
     * Removes the FM and lesson listeners and detaches the floating player's listener, so the
     * singletons stop calling back into this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        //FM、课程资源去除监听
        FmDataManager.getInstance().removePlayStateListener(this)
        LessonDataManager.getInstance().removeLessonListener(this)
        floatingPlayer.setEnFloatingListener(null)
    }

    /**
     * 获取广告列表信息
     */
    private fun loadBanners() {
        // Banner adverts arrive asynchronously in onAdvertLoaded, not through LiveData.
        advertPresenter.loadAdvert(1)
    }

    //获取弹窗广告信息
    private fun observeAdvertList() {
        // Only the first advert of a successful, non-empty response is offered as the startup
        // dialog.
        homeViewModel.loadAdverts(8)?.observe(this, androidx.lifecycle.Observer<Resource<AdvertResponse>> { resource ->
            if (resource.isSuccess()) {
                val response = resource.getData()
                val adArrays = response?.getAdverts()
                if (CollectionUtils.isNotEmpty(adArrays)) {
                    showStartupDialog(adArrays?.get(0))
                }
            }
        })
    }

    private fun showStartupDialog(advert: AdvertResponse.Advert?) {
        // 当天已展示过则不再展示
        if (DateUtils.isToday(
                PreferenceUtils.getLastShowTime(
                    context,
                    MyBaseInfoCache.getInstance().getUserId()
                )
            )
        ) {
            return
        }
        var interactiveDialog: InteractiveDialog? = null
        context?.let {
            interactiveDialog = InteractiveDialog(it)
        }

        // The show time is saved before the dialog is queued, so the daily limit counts from the
        // moment the dialog is queued.
        PreferenceUtils.saveLastShowTime(
            context,
            MyBaseInfoCache.getInstance().getUserId(),
            System.currentTimeMillis()
        )
        // 展示Dialog
        interactiveDialog?.loadBanner(advert?.advertURL)
        interactiveDialog?.setListener(AdvertDialogCallback(interactiveDialog, advert))
        // DialogManager queues the dialog, so it does not appear on top of other global dialogs.
        interactiveDialog?.let { dialog ->
            DialogManager.getInstance().enqueue(dialog)
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the fragment; it only
     * dismisses the dialog and routes the advert.
     */
    class AdvertDialogCallback(var dialog: InteractiveDialog?, var advert: AdvertResponse.Advert?) :
        InteractiveDialog.InteractiveDialogListener {
        override fun onClose() {
            if (dialog != null) {
                dialog?.dismiss()
            }
        }

        override fun onEnter() {

            if (dialog != null) {
                dialog?.dismiss()
            }

            ActionChain.getInstance()
                .setAction(object : Action {
                    override fun call() {
                        Router.open(advert, "")
                    }
                })
                .addPrecondition(LoginGuard(ActivityManager.getInstance().getCurrentActivity(), ""))
                .execute()
        }
    }

    override fun onResume() {
        super.onResume()
        // The countdown ticker runs only when the list has items; onEmptyState covers later
        // changes.
        if (!CollectionUtils.isEmpty(courseAdapter.getItems())) {
            MainHandler.postDelayed(refreshTask, 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the ticker while the page is not visible; onResume posts it again.
        MainHandler.getHandler().removeCallbacks(refreshTask)
    }

    private val refreshTask = object : Runnable {
        // Updates live countdowns once per second by posting itself again each time it runs;
        // removeCallbacks stops the chain.
        override fun run() {
            courseAdapter.updateLiveCountdowns()
            MainHandler.postDelayed(this, 1000)
        }
    }

    override fun onRefresh() {
        // Page 1 makes the course response replace the list instead of appending to it.
        pageIndex = 1
        loadAllData()
    }

    override fun onLoadMore() {
        // Loads only the course list; the other sections are not requested again.
        loadCoursePage()
    }

    /**
     * Next course page to request; it goes up only when a page returns at least one item.
     */
    private var pageIndex = 1

    private fun loadAllData() {
        // Every section load starts here at once; each section updates on its own as its response
        // arrives, in no fixed order.
        observeCategories()
        loadBanners()
        observeAudioList()
        loadCoursePage()
        observeSpecialColumns()
        observePackageRecommends()
        observeCourseBanner()
        observeSubjects()
        observeMainLive()
        observeTestPapers()
        observeTeacherIcon()
        observeTeacherList()
        observeAdvertList()
    }

    private fun observeCategories() {
        // Only a successful response replaces categories; a failure keeps the previous list.
        commonViewModel.loadCommonData(112)
            .observe(this, androidx.lifecycle.Observer<Resource<OptionsListEntity>> {
                if (it != null && it.isSuccess()) {
                    categories = it.getData()?.list
                }
            })
    }

    /**
     * 观察专栏列表数据
     */
    private fun observeSpecialColumns() {
        emotionCourseViewModel.getRecommendVideoCourseList(2)
            .observe(this, androidx.lifecycle.Observer<Resource<CourseVideoList>> {
                if (it != null && it.isSuccess()) {
                    // The adapter gets the data even when getData is null.
                    courseAdapter.setVideoListData(it.getData())
                }
            })
    }

    private fun observeAudioList() {
        emotionCourseViewModel.getInfoFlow(null, 3)
            .observe(this, androidx.lifecycle.Observer<Resource<InfoFlowListEntity>> {
            if (it.isSuccess()) {
                // Unlike the other observers, this one does not check for a null resource before
                // isSuccess.
                courseAdapter.setFmListData(it.getData())
            }
        })
    }

    /**
     * 首页综合课程列表
     */
    private fun loadCoursePage() {
        // A courseId of 0 ("all") is sent as a null category. Example: with courseId 0 and
        // pageIndex 1, a response of 10 items clears courseList, adds them and sets pageIndex to
        // 2; if hasNext is false, load-more is disabled.
        var selectedCategory: Int? = null
        if (courseId != 0) {
            selectedCategory = courseId
        }
        emotionCourseViewModel.getFmCourseList(categoryId, selectedCategory, pageIndex)
            .observe(this, androidx.lifecycle.Observer<Resource<EmotionCourseFMList>> {
                dragRecyclerView.apply {
                    // Both loading animations stop on every response, including failed ones.
                    refreshComplete()
                    loadMoreComplete()
                }
                if (it != null && it.isSuccess()) {
                    if (pageIndex == 1) {
                        courseList.clear()
                    }
                    it.getData()?.getList()?.let { courseEntities ->
                        if (courseEntities.size > 0) {
                            courseList.addAll(courseEntities)
                            pageIndex++
                        }
                    }
                    // The whole accumulated list is passed each time, along with the category
                    // captured when the request started.
                    courseAdapter.setVoiceCourses(courseList, selectedCategory?.toString())
                    // A missing hasNext counts as false, which turns load-more off.
                    dragRecyclerView.setMoreEnable(it.getData()?.getHasNext() ?: false)
                }
            })
    }

    /**
     * 观察tab列表数据
     */
    private fun observeSubjects() {
        emotionCourseViewModel.getHomeCourseRecommends().observe(this, androidx.lifecycle.Observer<Resource<ItemListEntity>> {
            if (it != null && it.isSuccess()) {
                courseAdapter.setCarouselData(it.getData())
            }
        })
    }

    /**
     * 观察首页直播数据
     */
    private fun observeMainLive() {
        emotionCourseViewModel.getMainLiveList().observe(this, androidx.lifecycle.Observer<Resource<LiveInfo>> {
            if (it != null && it.isSuccess()) {
                // Stores the response for isCurrentLive and the live room for reservation checks
                // before the adapter gets the data.
                homeData = it.getData()
                liveRoom = homeData?.live
                homeData?.let { data -> courseAdapter.setLiveData(data) }
            }
        })
    }

    /**
     * 观察导师课程推荐数据
     */
    private fun observePackageRecommends() {
        emotionCourseViewModel.getSupremePackagesRecommends().observe(this, androidx.lifecycle.Observer<Resource<SupremePackagesRecommendsList>> {
            if (it != null && it.isSuccess()) {
                courseAdapter.setPackageListData(it.getData())
            }
        })
    }

    private fun observeTeacherIcon() {
        // Guests have no token, so the teacher icon keeps its current visibility.
        if (TextUtils.isEmpty(UserPrefs.getUserToken())) {
            return
        }
        emotionCourseViewModel.getHomeEmotionTeacher().observe(this, androidx.lifecycle.Observer<Resource<HomeEmotionTeacherEntity>> {
            if (it != null && it.isSuccess()) {
                val eTeacherEntity = it.getData()
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                if (eTeacherEntity != null && eTeacherEntity.isTipShown()) {
                    iv_my_teacher?.visibility = View.VISIBLE
                } else {
                    iv_my_teacher?.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun observeTeacherList() {
        homeViewModel.loadRecommend(1, 4)
            ?.observe(this, androidx.lifecycle.Observer<Resource<HomeVoiceResponse>> {
                if (it != null && it.isSuccess()) {
                    // Called from loadAllData and again after login, so the teacher section can
                    // refresh twice in one session.
                    courseAdapter.setTeacherListData(it.getData())
                }
            })
    }

    private fun observeTestPapers() {
        emotionCourseViewModel.getTestPaper(1, 4)
            .observe(this, androidx.lifecycle.Observer<Resource<TestPaperEntity>> {
                if (it != null && it.isSuccess()) {
                    courseAdapter.setTestPaperData(it.getData())
                }
            })
    }

    private fun observeCourseBanner() {
        emotionCourseViewModel.getChannelOptions(109)
            .observe(this, androidx.lifecycle.Observer<Resource<OptionsVo>> {
                if (it != null && it.isSuccess()) {
                    // The channel options fill the adapter's header section.
                    courseAdapter.setHeaderData(it.getData())
                }
            })
    }

    /**
     * 预约直播
     */
    private fun reserveLive(liveId: Long) {
        // A toast appears only on failure; a successful reservation gives no feedback here.
        emotionCourseViewModel.reserveLive(liveId)
            .observe(this, androidx.lifecycle.Observer<Resource<BaseResponse>> {
                if (it != null && !it.isSuccess()) {
                    showToast(it.getMessage())
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReserveLiveEvent(roomJoinResult: RoomJoinResult?) {
        if (roomJoinResult == null) {
            return
        }
        if (roomJoinResult.result) {
            val live = liveRoom
            if (live != null && live.roomId == roomJoinResult.roomId) {
                reserveLive(roomJoinResult.roomId)
            }
        }
    }

    private fun openLiveRoom(roomId: Long) {
        // Stops current playback before navigating, then uses the pending event's source once and
        // clears it so later opens fall back to FROM_HOME_PAGE.
        MediaPlaybackManager.getInstance().stop()
        val event = pendingEvent
        if (event != null) {
            Navigator.openLiveRoom(roomId, event.source)
            pendingEvent = null
        } else {
            Navigator.openLiveRoom(roomId, FROM_HOME_PAGE)
        }
    }

    private fun openByResourceKey(roomId: Long, key: String) {
        // The key is passed to the playback screen as its source.
        Navigator.openVoicePlayBack(roomId, key)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventBus(event: InteractiveEvent?) {
        if (event == null) {
            return
        }
        pendingEvent = event
        if (pendingEvent?.isLiveType() == true) {
            if (MediaPlaybackManager.getInstance().isPlaying() && !MediaPlaybackManager.getInstance().isCurrentMedia(event.roomId)) {
                showEnterSchoolTips(event.roomId)
                return
            }
            // Any other live stream or media is stopped, and the floating view removed, before the
            // live room opens.
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            openLiveRoom(event.roomId)
        } else if (pendingEvent?.isPlaybackType() == true) {
            if (MediaPlaybackManager.getInstance().isPlaying() && !MediaPlaybackManager.getInstance().isCurrentMedia(event.roomId)) {
                showEnterSchoolKeyDialog(event.roomId, event.source)
                return
            }
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            openByResourceKey(event.roomId, event.source)
        } else if (pendingEvent?.isFmType() == true) {
            if (MediaPlaybackManager.getInstance().isPlaying()) {
                showEnterSchoolResource(event.contentId, event.commentId, event.source)
                return
            }
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            openCourseAt(event.contentId, event.commentId, event.source)
        } else if (pendingEvent?.isColumnType() == true) {
            if (MediaPlaybackManager.getInstance().isPlaying()) {
                showEnterSchoolRoom(event.courseId, event.commentId, event.source)
                return
            }
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            openCourseFromCategory(event.courseId, event.commentId, event.source)
        } else if (pendingEvent?.isCourseType() == true) {
            if (MediaPlaybackManager.getInstance().isPlaying()) {
                showEnterSchoolCourse(event.contentId, event.commentId, event.source)
                return
            }
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            openByResourceOnly(event.contentId, event.source, event.commentId)
        } else if (pendingEvent?.isGroupType() == true) {
            if (MediaPlaybackManager.getInstance().isPlaying()) {
                showEnterSchoolWithKey(event.roomId, event.source)
                return
            }
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            // Groups always open with the fixed "shouye_xiaozu" source instead of the event's
            // source.
            openGroupByKey(event.roomId, "shouye_xiaozu")
        } else if (pendingEvent?.isReplayType() == true) {
            stopOtherLive(event.roomId)
            stopOtherMedia(event.roomId)
            // Replay releases playback and removes the floating view unconditionally, even for the
            // same room.
            MediaPlaybackManager.getInstance().release()
            closeFloatingView()
            Navigator.openReplay(event.roomId)
        }
    }

    /**
     * 直播播放中且不是该直播间时，停止播放并关闭悬浮窗
     */
    private fun stopOtherLive(currentRoomId: Long) {
        // Does nothing when no live stream is playing or the playing stream is this room.
        if (MediaPlaybackManager.getInstance().isLivePlaying() && !MediaPlaybackManager.getInstance().isCurrentMedia(currentRoomId)) {
            MediaPlaybackManager.getInstance().release()
            closeFloatingView()
        }
    }

    /**
     * 媒体播放中且不是该直播间时，停止播放并关闭悬浮窗
     */
    private fun stopOtherMedia(currentRoomId: Long) {
        // Same rule as stopOtherLive, but checked against any media that is playing.
        if (MediaPlaybackManager.getInstance().isMediaPlaying() && !MediaPlaybackManager.getInstance().isCurrentMedia(currentRoomId)) {
            MediaPlaybackManager.getInstance().release()
            closeFloatingView()
        }
    }

    override fun onEmptyState(isEmpty: Boolean) {
        // Removing the ticker before posting it keeps repeated non-empty callbacks from starting
        // several tickers.
        if (!isEmpty) {
            MainHandler.getHandler().removeCallbacks(refreshTask)
            MainHandler.postDelayed(refreshTask, 1000)
        } else {
            MainHandler.getHandler().removeCallbacks(refreshTask)
        }
    }

    override fun onPosterClick() {
        // Like the bottom-view click, but type two also opens the live room and type five opens
        // voice playback with a fixed source.
        val consultId = MediaPlaybackManager.getInstance().getCurrentMediaRoomId()
        StatisticsReporter.reportPlayerPicButton(consultId, MediaPlaybackManager.getInstance().getMediaType())
        val status = MediaPlaybackManager.getInstance().getCurrentMedia()
        status?.let {
            when {
                it.isTypeOne || it.isTypeTwo -> openLiveRoom(MediaPlaybackManager.getInstance().getCurrentMediaRoomId())
                it.isTypeThree -> Navigator.openFmDetail(it.duration, FROM_HOME_PAGE)
                it.isTypeFour -> Navigator.openCourseDetail(it.duration, FROM_HOME_PAGE, 0L)
                it.isTypeFive -> Navigator.openVoicePlayBack(it.duration, "shouye_playback")
            }
        }
    }

    /**
     * The cancel listeners are stateless objects shared by every dialog of their kind; each one
     * only dismisses.
     */
    private object EnterSchoolTipsCancelListener : CommonDialogListeners.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showEnterSchoolTips(roomId: Long) {
        // Uses the foreground activity rather than the fragment's context; when there is none, no
        // dialog is shown.
        ActivityManager.getInstance().getCurrentActivity()?.let {
            CommonDialog.Builder(it)
                .setMessage(getString(R.string.live_tips))
                .setPositiveListener { dialog, _ ->
                    dialog.dismiss()
                    // Confirming releases the current playback and removes the floating view
                    // before opening the new room.
                    MediaPlaybackManager.getInstance().release()
                    closeFloatingView()
                    openLiveRoom(roomId)
                }
                .setNegativeListener(EnterSchoolTipsCancelListener)
                .build().showDialog()
        }
    }

    private object EnterSchoolResourceCancelListener : CommonDialogListeners.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showEnterSchoolResource(
        cid: Long,
        playbackType: Long,
        resourceKey: String
    ) {
        ActivityManager.getInstance().getCurrentActivity()?.let {
            CommonDialog.Builder(it)
                .setMessage(getString(R.string.enter_school_tips))
                .setPositiveListener { dialog, _ ->
                    dialog.dismiss()
                    MediaPlaybackManager.getInstance().release()
                    closeFloatingView()
                    openCourseAt(cid, playbackType, resourceKey)
                }
                .setNegativeListener(EnterSchoolResourceCancelListener)
                .build().showDialog()
        }
    }

    private object EnterSchoolRoomCancelListener : CommonDialogListeners.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showEnterSchoolRoom(liveId: Long,
                                    type: Long,
                                    resourceKey: String) {
        ActivityManager.getInstance().getCurrentActivity()?.let {
            CommonDialog.Builder(it)
                .setMessage(getString(R.string.enter_school_tips))
                .setPositiveListener { dialog, _ ->
                    dialog.dismiss()
                    MediaPlaybackManager.getInstance().release()
                    closeFloatingView()
                    // The arguments are forwarded to the column course screen in the same order.
                    openCourseFromCategory(liveId, type, resourceKey)
                }
                .setNegativeListener(EnterSchoolRoomCancelListener)
                .build().showDialog()
        }
    }

    private object ClosePlayerDialogListener : CommonDialogListeners.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showEnterSchoolCourse(liveId: Long,
                                      type: Long,
                                      resourceKey: String) {
        ActivityManager.getInstance().getCurrentActivity()?.let {
            CommonDialog.Builder(it)
                .setMessage(getString(R.string.enter_school_tips))
                .setPositiveListener { dialog, _ ->
                    dialog.dismiss()
                    MediaPlaybackManager.getInstance().release()
                    closeFloatingView()
                    // The argument order changes here: openByResourceOnly takes the key before the
                    // type.
                    openByResourceOnly(liveId, resourceKey, type)
                }
                .setNegativeListener(ClosePlayerDialogListener)
                .build().showDialog()
        }
    }

    private object EnterSchoolCancelListener : CommonDialogListeners.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showEnterSchoolKeyDialog(roomId: Long, key: String) {
        ActivityManager.getInstance().getCurrentActivity()?.let {
            CommonDialog.Builder(it)
                .setMessage(getString(R.string.live_tips))
                .setPositiveListener { dialog, _ ->
                    dialog.dismiss()
                    MediaPlaybackManager.getInstance().release()
                    closeFloatingView()
                    // Confirming opens playback by resource key after the current media is
                    // released.
                    openByResourceKey(roomId, key)
                }
                .setNegativeListener(EnterSchoolCancelListener)
                .build().showDialog()
        }
    }

    private object LiveTipsCancelListener : CommonDialogListeners.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showEnterSchoolWithKey(roomId: Long, key: String) {
        ActivityManager.getInstance().getCurrentActivity()?.let {
            CommonDialog.Builder(it)
                .setMessage(getString(R.string.enter_school_tips))
                .setPositiveListener { dialog, _ ->
                    dialog.dismiss()
                    MediaPlaybackManager.getInstance().release()
                    closeFloatingView()
                    // The key chosen by the caller is passed through as the group source.
                    openGroupByKey(roomId, key)
                }
                .setNegativeListener(LiveTipsCancelListener)
                .build().showDialog()
        }
    }

    private fun openCourseAt(liveId: Long, playbackType: Long, resourceKey: String) {
        // Each open method only forwards its arguments to Navigator in its parameter order.
        Navigator.openFmPlayer(liveId, playbackType, resourceKey)
    }

    private fun openCourseFromCategory(liveId: Long, type: Long, resourceKey: String) {
        Navigator.openColumnCourse(liveId, type, resourceKey)
    }

    private fun openByResourceOnly(liveId: Long, resourceKey: String, type: Long) {
        Navigator.openCourseDetail(liveId, resourceKey, type)
    }

    private fun openGroupByKey(roomId: Long, key: String) {
        Navigator.joinGroupLive(roomId, key)
    }

    /**
     * These FM and lesson callbacks are required by the listener interfaces and do nothing here.
     */
    override fun onPlayStateChanged(isPlaying: Boolean) {}

    override fun onPlayingChanged(isPlaying: Boolean) {}

    override fun onCourseResult(result: Resource<FmDetailsEntity>?) {}

    override fun onSkip() {}

    override fun onCourseChanged(entity: FmEntity?) {
        // Runs only while FM is playing: it builds an enabled type-3 status with code 1, the FM ID
        // and the thumbnail as label, stores it as current media and redraws the floating player.
        val consultStatus: ConsultStatus?
        entity?.let {
            if (MediaPlaybackManager.getInstance().isFmPlaying()) {
                val builder = ConsultStatus.Builder(3, it.getFmID(), true)
                consultStatus = builder.setCode(1).setLabel(it.getFmThumbnailURL())
                    .build()
                MediaPlaybackManager.getInstance().setCurrentMedia(consultStatus)
                floatingPlayer.refreshUi()
            }
        }
    }

    override fun onResourceUpdated(result: Resource<LessonVo>?) {}

    override fun onLessonChanged(lesson: LessonEntity?) {}

    override fun onLessonChangedWithAutoPlay(
        lesson: LessonEntity?,
        isFirst: Boolean
    ) {
        // Runs only while audio is playing: it stores an enabled type-4 status for the lesson and
        // redraws the player. A lesson whose getIsCanPlay is not 1 gets code 2 (for example 0
        // gives 2), and 1 gives code 1; this path does not go through the ConsultStatus handler.
        val consultStatus: ConsultStatus?
        lesson?.let {
            if (MediaPlaybackManager.getInstance().isAudioPlaying()) {
                val builder = ConsultStatus.Builder(4, it.getSupremeLessonID(), true)
                consultStatus = builder.setCode(
                    if (it.getIsCanPlay() != 1)
                        2
                    else 1
                ).setLabel(it.getThumbnailURL())
                    .build()
                MediaPlaybackManager.getInstance().setCurrentMedia(consultStatus)
                floatingPlayer.refreshUi()
            }
        }
    }
}
