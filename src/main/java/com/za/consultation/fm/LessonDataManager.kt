/*
 * Keeps one current audio lesson and keeps pooled player views, controller buttons and registered
 * listeners in step with it. A play request with a positive lesson ID goes to
 * FmRepository.loadLessonDetails with this object as the callback. onResult then stores the
 * returned lesson, builds or reuses a VodVideoView through createPlayerView, and notifies both
 * listener lists. Controller callbacks for progress, duration, play state and previous/next are
 * forwarded to listeners or turned into new load requests. All state lives in one process-wide
 * instance, so every screen sees the same current lesson.
 */
package com.za.consultation.fm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.za.consultation.R
import com.za.consultation.ZAApplication
import com.za.consultation.event.ConsultStatus
import com.za.consultation.fm.entity.LessonEntity
import com.za.consultation.fm.entity.LessonVo
import com.za.consultation.fm.repository.FmRepository
import com.za.consultation.framework.upgrade.install.ApkInstaller
import com.za.consultation.live.listener.AudioFocusManager
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.vodplayer.config.TalrerenPlayer
import com.za.consultation.vodplayer.config.PlayerOptions
import com.za.consultation.vodplayer.controller.FmController
import com.za.consultation.vodplayer.view.VodVideoView
import com.za.consultation.widget.dialog.CourseRedeemDialog
import com.za.consultation.widget.dialog.VerificationCodeDialog
import com.talreren.base.ActivityManager
import com.talreren.base.Resource
import com.talreren.base.util.ToastUtils
import com.talreren.device.UserPrefs
import com.talreren.framework.bus.EventBusUtils
import com.talreren.log.Logger

/**
 * 音频课程数据管理,单例模式
 */
class LessonDataManager : FmRepository.LessonDetailListener<LessonVo>,
    FmController.FmControllerListener {

    /**
     * getInstance hands out the holder's instance, which the JVM creates once, on first access to
     * SingletonHolder.
     */
    companion object {
        private val TAG = LessonDataManager::class.java.simpleName
        fun getInstance(): LessonDataManager = SingletonHolder.instance
    }

    /**
     * Private so that SingletonHolder is the only place an instance is built.
     */
    private constructor() {

    }

    private object SingletonHolder {
        val instance = LessonDataManager()
    }

    /**课程详情*/
    private var currentLesson: LessonEntity? = null
    /**
     * Plain ArrayLists: a listener added twice is notified twice, and a listener must not add or
     * remove listeners inside a callback, because forEach over an ArrayList would then throw
     * ConcurrentModificationException.
     */
    private val playerListeners = ArrayList<FmPlayerListener>()
    private val lessonListeners = ArrayList<LessonListener>()

    /**
     * Reports the unchanged current lesson, which is null if nothing has been loaded yet.
     */
    override fun onFinish() {
        lessonListeners.forEach {
            it.onLessonChanged(currentLesson)
        }
    }

    /**
     * Every player listener receives the fixed value 4 as the first argument of onTick, followed
     * by the duration.
     */
    override fun onDurationReady(duration: Long) {
        playerListeners.forEach {
            it.onTick(4, duration)
        }
    }

    /**
     * The incoming type and percent are dropped; listeners get the fixed value 4 with position and
     * duration only.
     */
    override fun onProgress(type: Int, percent: Int, position: Long, duration: Long) {
        playerListeners.forEach {
            it.onProgress(4, position, duration)
        }
    }

    fun addPlayerListener(listener: FmPlayerListener) {
        playerListeners.add(listener)
    }

    fun removePlayerListener(listener: FmPlayerListener) {
        playerListeners.remove(listener)
    }

    /**
     * Branch order decides the outcome: playing wins first, then a playable lesson resumes its
     * pooled player, then openType chooses a dialog, and anything else shows a toast. For example,
     * with playing false, isCanPlay 0, openType 3 and QualityCourseDetailsActivity on top, no
     * dialog and no toast appear. With no current lesson, playing pauses pooled player 0 and not
     * playing falls through to the toast.
     */
    override fun onPlayStateChanged(playing: Boolean) {
        when {
            playing -> {
                //暂停试听
                VideoViewPool.getInstance().getAndPause(currentLesson?.supremeLessonID ?: 0)
            }
            currentLesson?.isCanPlay == 1 -> {
                //继续播放
                VideoViewPool.getInstance().getAndPlay(currentLesson?.supremeLessonID ?: 0)
            }
            // Types 1 and 2 queue the verification dialog, but only when a lesson detail or
            // quality course screen is on top.
            currentLesson?.openType == 1 || currentLesson?.openType == 2 -> {
                val activity = ActivityManager.getInstance().topActivity
                if (activity != null && (activity is LessonDetailActivity
                            || activity is QualityCourseDetailsActivity)
                ) {
                    val dialog = VerificationCodeDialog(
                        activity,
                        currentLesson?.supremeCourseID,
                        currentLesson?.supremeLessonID,
                        currentLesson?.currentPrice,
                        currentLesson?.accountBalance,
                        currentLesson
                    )
                    DialogManager.getInstance().enqueue(dialog)
                }
            }
            // Type 3 queues the redeem dialog only on LessonDetailActivity; a missing course ID
            // becomes "0".
            currentLesson?.openType == 3 -> {
                val activity = ActivityManager.getInstance().topActivity
                if (activity != null && activity is LessonDetailActivity) {  //兑换
                    val dialog = CourseRedeemDialog(
                        activity, currentLesson?.supremeCourseID ?: "0",
                        currentLesson?.supremeLessonID ?: 0
                    )
                    DialogManager.getInstance().enqueue(dialog)
                }
            }
            else -> {
                val activity = ActivityManager.getInstance().topActivity
                if (activity != null) {
                    ToastUtils.showResId(activity, R.string.lesson_play_fail_tips)
                }

            }
        }
        // Lesson listeners hear the new state whichever branch ran above.
        lessonListeners.forEach {
            it.onPlayStateChanged(playing)
        }
    }

    override fun onPlayPause() {
        currentLesson?.let {
        }
    }

    /**
     * With an empty player pool, audio focus and the view cache are freed before loading; a
     * previousLessonID of 0 or less is logged and dropped by requestPlay.
     */
    override fun onPrevious() {
        if (!VideoViewPool.getInstance().hasPlayers()) {
            AudioFocusManager.getInstance().releaseAll()
            VodViewCache.getInstance().releaseAll()
        }

        currentLesson?.let {
            playLessonNow(it.previousLessonID)
        }
    }
    /**是否有上一节课 */
    fun hasPrevious(): Boolean {
        // A missing lesson counts as ID 0, so this returns false; hasNext follows the same rule.
        return (currentLesson?.previousLessonID ?: 0L) > 0
    }

    /**是否有下一节课 */
    fun hasNext(): Boolean {
        return (currentLesson?.nextLessonID ?: 0L) > 0
    }

    /**
     * Loads the next lesson with autoPlay true and passes prepare through; an ID of 0 or less is
     * rejected in requestPlayWithPrepare.
     */
    override fun onNext(prepare: Boolean) {
        if (!VideoViewPool.getInstance().hasPlayers()) {
            AudioFocusManager.getInstance().releaseAll()
            VodViewCache.getInstance().releaseAll()
        }

        currentLesson?.let {
            playAndPrepare(it.nextLessonID, prepare)
        }
    }

    /**
     * Read-only view of the current lesson; callers change it through setLesson, playItem or a
     * load result.
     */
    val lesson: LessonEntity?
        get() = currentLesson

    fun isLessonPlayable(): Boolean {
        return currentLesson?.isCanPlay == 1
    }

    /**
     * The load is asynchronous, so currentLesson only changes later in onResult; on
     * QualityCourseDetailsActivity a ConsultStatus event is posted first.
     */
    fun playLesson() {
        currentLesson?.let {
            val activity = ActivityManager.getInstance().topActivity
            if (activity is QualityCourseDetailsActivity) {
                val bus = ConsultStatus.Builder(4, it.supremeLessonID, true)
                    .setCode(1).setLabel(currentLesson?.thumbnailURL).build()
                EventBusUtils.post(bus)
            }
            playWithAutoStart(it.supremeLessonID, true)
        }

    }

    /**
     * 根据LessonID拉取课程信息
     */
    fun preloadLesson(lessonID: Long) {
        // Requests with autoPlay false, the same as playById.
        playWithAutoStart(lessonID, false)
    }

    /**
     * 立即播放目标课程
     */
    fun playLessonNow(lessonID: Long) {
        requestPlay(lessonID, true)
    }

    /**
     * IDs of 0 or less are logged and dropped with no callback, so listeners never hear about
     * them; prepare is sent as false.
     */
    fun requestPlay(lessonID: Long, autoPlay: Boolean) {
        if (lessonID <= 0) {
            Logger.error("supremeLessonID <= 0 is illegal!!!")
            return
        }

        FmRepository.INSTANCE.loadLessonDetails(lessonID, this, autoPlay, false)
    }

    fun requestPlayWithPrepare(lessonID: Long, autoPlay: Boolean, prepare: Boolean) {
        if (lessonID <= 0) {
            Logger.error("supremeLessonID <= 0 is illegal!!!")
            return
        }
        FmRepository.INSTANCE.loadLessonDetails(lessonID, this, autoPlay, prepare)
    }

    fun playWithAutoStart(lessonID: Long, autoStart: Boolean) {
        requestPlay(lessonID, autoStart)
    }

    fun playById(lessonID: Long) {
        requestPlay(lessonID, false)
    }

    fun playAndPrepare(lessonID: Long, prepare: Boolean) {
        requestPlayWithPrepare(lessonID, true, prepare)
    }

    /**
     * Replaces the current lesson without touching players, buttons or listeners.
     */
    fun setLesson(lessonEntity: LessonEntity) {
        currentLesson = lessonEntity
    }

    /**
     * Sets the lesson first, because createPlayerView reads currentLesson for the audition cap,
     * autostart and button state.
     */
    fun playItem(item: LessonEntity): VodVideoView? {
        currentLesson = item
        return createPlayerView(item.supremeLessonID, item.lessonURL, false, false)
    }

    /**
     * 根据Path
     */
    fun playWithPath(lessonId: Long, path: String?): VodVideoView? {
        // Leaves currentLesson as it is, so the new view still takes its cap and buttons from
        // whatever lesson is current.
        return createPlayerView(lessonId, path, false, false)
    }

    /**
     * 根据Path创建或复用播放器
     */
    fun createPlayerView(
        lessonId: Long,
        path: String?,
        playNow: Boolean,
        prepare: Boolean
    ): VodVideoView? {
        //立即播放时先释放所有播放器
        if (playNow) {
            // A release here means the pool lookup below finds nothing and a fresh player is
            // built.
            VideoViewPool.getInstance().releaseAll()
        }
        //优先查找缓存
        var vodVideoView = VideoViewPool.getInstance().getPlayer(lessonId)
        // Three outcomes: an empty path with no pooled player gets a bare player with a controller
        // and no URL, returned at once; a non-empty path with no pooled player is fully set up; a
        // pooled player is reused as it is, with only its buttons rebound.
        when {
            // TextUtils.isEmpty treats null and "" alike here.
            TextUtils.isEmpty(path) && vodVideoView == null -> {
                vodVideoView = VideoViewPool.getInstance().createPlayer(ZAApplication.getContext(), lessonId)
                val controller = FmController(ZAApplication.getContext())
                controller.setSource("fm_ec")
                controller.setFmControllerListener(this)
                vodVideoView?.setVideoController(controller)
                bindController(vodVideoView, currentLesson)
                return vodVideoView
            }
            vodVideoView == null -> {
                // Every pooled player is released before the new one is created.
                VideoViewPool.getInstance().releaseAll()
                var finalPath: String? = path
                // A non-null result from getFilePathByUrl replaces the given URL; otherwise the
                // URL is used as passed.
                val cachePath = ApkInstaller.getFilePathByUrl(path)
                if (cachePath != null) {
                    finalPath = cachePath
                }
                vodVideoView = VideoViewPool.getInstance().createPlayer(ZAApplication.getContext(), lessonId)
                val controller = FmController(ZAApplication.getContext())
                controller.setSource("fm_ec")
                controller.setFmControllerListener(this)
                // With auditionSeconds 30 the controller cap is 30 × 1000 = 30000; with 0 or no
                // lesson the cap is Int.MAX_VALUE.
                if ((currentLesson?.auditionSeconds ?: 0) > 0) {
                    //会有试听课程
                    controller.setMaxDuration((currentLesson?.auditionSeconds ?: 0) * 1000)
                } else {
                    controller.setMaxDuration(Int.MAX_VALUE)
                }
                vodVideoView?.setVideoController(controller)
                //音频播放
                Logger.info(TAG,"initPlayer by finalPath ="+finalPath)
                vodVideoView?.setUrl(finalPath)
                // Logged-in users get disablePreparedStart in their player options; guests do not.
                if (UserPrefs.isLoggedIn()) {
                    vodVideoView?.setPlayerConfig(
                        PlayerOptions.Builder().disablePreparedStart().withFullscreen().withPlayer(TalrerenPlayer(ZAApplication.getContext()))
                            .build()
                    )
                } else {
                    vodVideoView?.setPlayerConfig(
                        PlayerOptions.Builder().withFullscreen().withPlayer(TalrerenPlayer(ZAApplication.getContext()))
                            .build()
                    )
                }
                vodVideoView?.setVideoListener(controller)
                // Starts only for a playable lesson; otherwise progress tracking is stopped and
                // playback waits for the user.
                if (currentLesson != null && currentLesson!!.isCanPlay == 1) {
                    vodVideoView?.start()
                } else {
                    //不可播放状态
                    controller.stopProgressTracking()
                }
            }
        }
        // Reached both for a new player built from a path and for a reused pooled one.
        bindController(vodVideoView, currentLesson)
        return vodVideoView
    }

    /**
     * Requires a non-null lesson whenever the view has a controller, because lesson!! throws
     * otherwise, and the cast fails for controllers other than FmController. An ID of 0 or less
     * disables that direction.
     */
    fun bindController(vodVideoView: VodVideoView?, lesson: LessonEntity?) {
        if (vodVideoView != null && vodVideoView.getBaseVideoController() != null) {
            val controller = vodVideoView.getBaseVideoController() as FmController
            if (lesson!!.nextLessonID <= 0) {
                controller.showNextDisabled()
            } else {
                controller.showNextEnabled()
            }
            if (lesson.previousLessonID <= 0) {
                controller.showPreDisabled()
            } else {
                controller.showPreEnabled()
            }
        }
    }

    /**
     * Does nothing for a null value; a failure or empty data only reaches onResourceUpdated. For
     * example, if lesson 10 is playing and lesson 11 arrives with nextLessonID 0, lesson 10's
     * player first has next disabled, and only then does 11 become current and get its own view.
     */
    override fun onResult(
        resource: MutableLiveData<Resource<LessonVo>>,
        autoPlay: Boolean,
        prepare: Boolean
    ) {
        if (resource.value != null) {
            if (resource.value?.isSuccess() == true) {
                resource.value?.data?.let {
                    currentLesson?.let { current ->
                        //课程切换时调整原播放器上一节/下一节按钮的状态
                        bindController(VideoViewPool.getInstance().getPlayer(current.supremeLessonID), it.supremeLesson)
                    }
                    currentLesson = it.supremeLesson
                    currentLesson?.let { current ->
                        createPlayerView(
                            current.supremeLessonID,
                            current.lessonURL,
                            autoPlay,
                            prepare
                        )
                    }
                    lessonListeners.forEach {
                        it.onLessonChangedWithAutoPlay(currentLesson, prepare)
                    }
                    //通知控制器当前课程切换
                    playerListeners.forEach {
                        // These values are the same for every listener, since currentLesson does
                        // not change inside this loop.
                        val hasPre = (currentLesson?.previousLessonID ?: 0) > 0
                        val hasNext = (currentLesson?.nextLessonID ?: 0) > 0
                        val canPlay = currentLesson?.isCanPlay == 1
                        it.onStateChanged(hasPre, hasNext, canPlay)
                    }
                }

            }
            // Runs for every non-null resource, success or failure, after the other notifications.
            lessonListeners.forEach {
                it.onResourceUpdated(resource.value)
            }
        }
    }

    fun addLessonListener(listener: LessonListener) {
        lessonListeners.add(listener)
    }

    fun removeLessonListener(listener: LessonListener) {
        lessonListeners.remove(listener)
    }


    /**
     * onLessonChangedWithAutoPlay and onResourceUpdated come from onResult, onLessonChanged from
     * onFinish, and onPlayStateChanged from the controller's play-state callback.
     */
    interface LessonListener {
        /**支持自动播放的回调*/
        fun onLessonChangedWithAutoPlay(lesson: LessonEntity?, prepare: Boolean)

        fun onLessonChanged(lesson: LessonEntity?)
        fun onResourceUpdated(lesson: Resource<LessonVo>?)
        fun onPlayStateChanged(playing: Boolean)
    }
}
