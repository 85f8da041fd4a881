/*
 * A floating mini-player that shows the current media's play state, cover, title, progress and
 * previous/next availability, and switches between an expanded width and a narrow collapsed strip.
 * While attached it listens to three player managers and the event bus; state callbacks lead to
 * refreshUi, and progress callbacks update the seek bar and time labels only for the media type
 * now playing. Touches are handled by hand in onTouchEvent: a short press is hit-tested against
 * child views to run poster, close, play/pause, next or previous actions. An auto-hide task
 * collapses the expanded view five seconds after release, and the width animation keeps the right
 * edge pinned when the view is not on the left side.
 */
package com.za.consultation.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.za.consultation.R
import com.za.consultation.event.SwitchToForegroundEvent
import com.za.consultation.event.PlayStateChangeEvent
import com.za.consultation.fm.FmDataManager
import com.za.consultation.fm.FmPlayerListener
import com.za.consultation.fm.LessonDataManager
import com.za.consultation.fm.VideoViewPool
import com.za.consultation.fm.VodViewCache
import com.za.consultation.home.MediaPlaybackManager
import com.za.consultation.message.voice.MediaManager
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.vodplayer.VodPlayerManager
import com.za.consultation.widget.dialog.VerificationCodeDialog
import com.talreren.base.ActivityStackManager
import com.talreren.base.util.handler.MainHandler
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.widget.floatingview.FloatingMagnetView
import com.talreren.base.widget.floatingview.FloatingViewManager
import com.talreren.framework.bus.EventBusUtils
import com.talreren.log.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Formatter
import java.util.Locale

class EnFloatingPlayerView(context: Context) : FloatingMagnetView(context),
    FmPlayerListener {

    /**
     * 展开时的宽度
     */
    private val expandedWidth = DensityUtils.dpToPx(258f)

    /**
     * 收起窄条的宽度
     */
    private val collapsedWidth = DensityUtils.dpToPx(93f)

    /**
     * 展开后自动收起延迟 5 s
     */
    private val hideDelay = 5000L

    /**
     * 动画时长
     */
    private val animDuration = 500L

    /**
     * 是否展开
     */
    private var expanded = true

    /** 共用 StringBuilder 和 Formatter */
    private val timeBuilder = StringBuilder()
    /**
     * Writes into timeBuilder; formatTime clears the builder before each call, so each returned
     * string holds only that call's output.
     */
    private val formatter: Formatter? = Formatter(timeBuilder, Locale.getDefault())

    /**
     * Time of the last ACTION_DOWN; isClick measures the press length from it.
     */
    private var lastTouchTime = 0L
    /**
     * In milliseconds: down at 1000 and up at 1120 gives 120 < 150, a click; up at 1200 gives 200,
     * not a click.
     */
    private val clickTimeout = 150

    /**
     * 动画是否进行中
     */
    private var animating = false

    /**
     * Set only by setMediaInfo and used only in StatisticsReporter calls; the UI branches on
     * MediaPlaybackManager's mediaType instead.
     */
    private var mediaId = 0L
    private var mediaType = 0

    init {
        // Every findViewById below depends on ids from this layout; most lookups use ?. so a
        // missing view is skipped, but toggleExpand uses !!.
        LayoutInflater.from(context).inflate(R.layout.player_container_view, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removals in onDetachedFromWindow, so player callbacks and bus events
        // reach this view only while it is attached.
        FmDataManager.getInstance().addProgressListener(this)
        LessonDataManager.getInstance().addPlayerListener(this)
        VodPlayerManager.getInstance().addListener(this)
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FmDataManager.getInstance().removeProgressListener(this)
        LessonDataManager.getInstance().removePlayerListener(this)
        VodPlayerManager.getInstance().removeListener(this)
        EventBusUtils.unregister(this)
    }

    override fun onStateChanged(
        videoPlayerState: Boolean,
        livePlayerState: Boolean,
        liveAppointRoomId: Boolean
    ) {
        // All three flags are ignored; any state change triggers a full refresh.
        refreshUi()
    }

    override fun onTick(type: Int, duration: Long) {
        // Ticks for a type other than the current media are dropped, so another player cannot
        // overwrite the bar. Durations are milliseconds, since formatTime divides by 1000.
        if (type == MediaPlaybackManager.getInstance().mediaType) {
            findViewById<NoDragSeekBar>(R.id.seekBar)?.let {
                it.max = duration.toInt()
            }
            findViewById<TextView>(R.id.tvTotalTime)?.text = formatTime(duration)
            refreshUi()
        }
    }

    override fun onProgress(type: Int, current: Long, duration: Long) {
        // Unlike onTick this does not call refreshUi, so frequent progress updates touch only the
        // bar and two labels.
        if (type == MediaPlaybackManager.getInstance().mediaType) {
            findViewById<NoDragSeekBar>(R.id.seekBar)?.let {
                it.progress = current.toInt()
            }
            findViewById<TextView>(R.id.tvPlayedTime)?.let {
                it.text = formatTime(current)
            }
            findViewById<TextView>(R.id.tvTotalTime)?.text = formatTime(duration)
        }
    }

    /**
     * Delivered on the main thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSwitchToForeGroundEvent(event: SwitchToForegroundEvent?) {
        if (event == null) return
        refreshUi()
    }

    /**
     * One shared instance, so removeCallbacks can cancel any earlier posted auto-hide before a new
     * one is posted.
     */
    private val autoHideTask = AutoHideRunnable()

    inner class AutoHideRunnable : Runnable {
        override fun run() {
            // Collapses only if still expanded when it fires; a view already collapsed by a tap
            // stays as is.
            if (expanded) {
                toggleExpand()
            }
        }
    }

    /**
     * 处理悬浮球点击 & 按钮点击
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The base class sees every event first; its result is ignored and this method returns
        // true for all events, consuming the whole gesture.
        super.onTouchEvent(event)
        event ?: return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchTime = System.currentTimeMillis()
                // Cancels a pending auto-hide so the view does not collapse in the middle of a
                // touch.
                MainHandler.removeCallbacks(autoHideTask)
            }
            MotionEvent.ACTION_UP -> {
                if (expanded) {
                    // Re-arms auto-hide on every release while expanded, including releases that
                    // end a drag.
                    MainHandler.postDelayed(autoHideTask, hideDelay)
                }
                // Targets are tested in the order poster, close, play, next, previous, and the
                // first hit returns; a short tap on none of them does nothing more. Dimmed buttons
                // are not checked here, so they still act.
                if (isClick()) {
                    dispatchClick()
                    // 处理按钮点击
                    // poster
                    if (isTouchInside(findViewById(R.id.iv_poster), event)) {
                        // When expanded, a poster tap goes to the listener; when collapsed, the
                        // same tap only expands.
                        if (expanded) {
                            // 展开时封面点击回调监听
                            StatisticsReporter.reportPlayerPicButton(mediaId, mediaType)
                            mListener?.onPosterClick()
                        } else {
                            // 收起时展开
                            toggleExpand()
                        }
                        return true
                    }

                    // close
                    if (isTouchInside(findViewById(R.id.iv_close), event)) {
                        StatisticsReporter.reportPlayerCloseButton(mediaId, mediaType)
                        // Sets play state 3, releases playback, removes the floating view, then
                        // broadcasts the change, in that order.
                        MediaPlaybackManager.getInstance().setPlayState(3)
                        MediaPlaybackManager.getInstance().release()
                        FloatingViewManager.getInstance().remove()
                        EventBusUtils.post(PlayStateChangeEvent())
                        return true
                    }

                    // play
                    if (isTouchInside(findViewById(R.id.iv_play), event)) {
                        StatisticsReporter.reportPlayerPlayButton(mediaId, mediaType)
                        if (MediaPlaybackManager.getInstance().isPlaying()) {
                            MediaPlaybackManager.getInstance().pause()
                            findViewById<LottieAnimationView>(R.id.lottie_animation_view)?.pauseAnimation()
                        } else {
                            // Audio lessons that are not playable open a verification dialog on
                            // the top activity instead of playing; with no top activity nothing
                            // opens. The refresh and event below still run on every path.
                            if (MediaPlaybackManager.getInstance().isAudioMedia
                                    && !LessonDataManager.getInstance().isLessonPlayable()) {
                                ActivityStackManager.getInstance().topActivity?.let {
                                    val verificationDialog = VerificationCodeDialog(
                                            it,
                                            LessonDataManager.getInstance().lesson?.supremeCourseID,
                                            LessonDataManager.getInstance().lesson?.supremeLessonID,
                                            LessonDataManager.getInstance().lesson?.currentPrice,
                                            LessonDataManager.getInstance().lesson?.accountBalance,
                                            LessonDataManager.getInstance().lesson)
                                    DialogManager.getInstance().enqueue(verificationDialog)
                                }
                            } else {
                                MediaPlaybackManager.getInstance().play()
                                findViewById<LottieAnimationView>(R.id.lottie_animation_view)?.resumeAnimation()
                            }
                        }
                        refreshUi()
                        EventBusUtils.post(PlayStateChangeEvent())
                        return true
                    }

                    // next
                    if (isTouchInside(findViewById(R.id.iv_next), event)) {
                        StatisticsReporter.reportPlayerNextButton(mediaId, mediaType)
                        // Only FM and audio media step forward; for other types the tap is just
                        // reported and the UI refreshed.
                        when {
                            MediaPlaybackManager.getInstance().isFmMedia -> {
                                FmDataManager.getInstance().onNext(false)
                            }
                            MediaPlaybackManager.getInstance().isAudioMedia -> {
                                LessonDataManager.getInstance().onNext(false)
                            }
                        }
                        refreshUi()
                        return true
                    }

                    // pre
                    if (isTouchInside(findViewById(R.id.iv_pre), event)) {
                        StatisticsReporter.reportPlayerLastButton(mediaId, mediaType)
                        when {
                            MediaPlaybackManager.getInstance().isFmMedia -> {
                                FmDataManager.getInstance().onPrevious()
                            }
                            MediaPlaybackManager.getInstance().isAudioMedia -> {
                                LessonDataManager.getInstance().onPrevious()
                            }
                        }
                        refreshUi()
                        return true
                    }
                }
            }
        }
        return true
    }

    /**
     * 展开状态下点击窗体外区域收起
     */
    override fun handleTouch(event: MotionEvent?) {
        // Only ACTION_DOWN outside the view counts; moves and releases never collapse it.
        event ?: return
        if (event.action != MotionEvent.ACTION_DOWN) return
        // 在悬浮球内点击直接返回
        if (isTouchInside(this, event)) return
        if (expanded) {
            toggleExpand()
            return
        }
    }

    private fun isTouchInside(view: View?, event: MotionEvent): Boolean {
        // Compares event x/y with the view's x/y and size, which are in its parent's coordinates;
        // the comparisons are strict, so a point on an edge is outside.
        view ?: return false
        val viewX = view.x
        val viewY = view.y
        return event.x > viewX && event.x < (viewX + view.width)
                && event.y > viewY && event.y < (viewY + view.height)
    }

    override fun isClick(): Boolean {
        // True only while the press lasted under clickTimeout, measured from ACTION_DOWN to now.
        return (System.currentTimeMillis() - lastTouchTime) < clickTimeout
    }

    fun expand() {
        // Returns if already expanded or animating, so the flip below always sets expanded to
        // true. Unlike toggleExpand the width jumps without animation.
        if (expanded || animating) return

        expanded = !expanded
        if (expanded) {
            MainHandler.removeCallbacks(autoHideTask)
            MainHandler.postDelayed(autoHideTask, hideDelay)
        }

        val container = findViewById<ConstraintLayout>(R.id.enPlayContainer)
        // If the container is missing, expanded and the auto-hide task are already set, but the
        // width stays unchanged.
        container ?: return

        container.layoutParams?.let {
            it.width = expandedWidth
            container.requestLayout()
            // The 13 is pixels, not dp: screen 1080 px and expandedWidth 774 px give targetX 1080
            // - 774 - 13 = 293.
            val targetX = (DensityUtils.getScreenWidth(context) - expandedWidth - 13)
            if (!isOnLeftSide) {
                // The move waits 100 ms, after the width change has been requested.
                MainHandler.postDelayed(DelayedWidthRunnable(targetX, container, this@EnFloatingPlayerView), 100)
            }
        }
    }

    /**
     * targetX is passed straight to animateToX.
     */
    private class DelayedWidthRunnable(
        private val targetX: Int,
        private val layout: ConstraintLayout,
        private val view: EnFloatingPlayerView
    ) : Runnable {
        override fun run() {
            // Moves the outer view; the layout field is not read here.
            view.animateToX(targetX * 1f)
        }
    }

    /**
     * 点击触发展开/收起动画
     */
    private fun toggleExpand() {
        // A toggle during a running animation is dropped.
        if (animating) return

        // Direction comes from the state before the flip below.
        val animation = if (expanded) {
            ValueAnimator.ofFloat(expandedWidth * 1f, collapsedWidth * 1f)
        } else {
            ValueAnimator.ofFloat(collapsedWidth * 1f, expandedWidth * 1f)
        }
        // The flag flips at once, so getViewWidth reports the target width for the whole
        // animation.
        expanded = !expanded
        animating = true
        if (expanded) {
            MainHandler.removeCallbacks(autoHideTask)
            MainHandler.postDelayed(autoHideTask, hideDelay)
        }
        // 500 / 2 = 250 ms.
        animation.duration = animDuration / 2
        animation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Each frame sets the container width and, on the right side, moves x so the right
                // edge stays 13 px from the screen edge: width 500 gives x = screen width - 513.
                val value = animation.animatedValue as Float
                // 1. 动画过程内更新宽度
                val container = findViewById<ConstraintLayout>(R.id.enPlayContainer)
                val width = value.toInt()
                setViewWidth(container!!, width)
                // 不在左侧时同步调整 x
                val targetX = (DensityUtils.getScreenWidth(context) - width - 13)
                if (!isOnLeftSide) {
                    animateToX(targetX * 1f)
                }

                // 动画结束回调
                if (animation.animatedFraction == 1f) {
                    Logger.info("animation.animatedFraction == 1f isExpand =$expanded")
                    animating = false
                    MainHandler.postDelayed({
                        snapToEdge()
                    }, 100)
                }
            }
        })
        animation.start()
    }

    fun setViewWidth(view: View, width: Int) {
        // No effect when the view has no layout params.
        view.layoutParams?.let {
            it.width = width
            view.requestLayout()
        }
    }

    override fun getViewWidth(): Int {
        // Gives the width of the current state, not the width at the present animation frame.
        return if (expanded) expandedWidth else collapsedWidth
    }

    override fun onAttach() {
        // ui
        refreshUi()

        // Snaps after animDuration (500 ms) and arms the auto-hide task if expanded.
        MainHandler.postDelayed({ snapToEdge() }, animDuration)
        if (expanded) {
            MainHandler.removeCallbacks(autoHideTask)
            MainHandler.postDelayed(autoHideTask, hideDelay)
        }
    }

    override fun onDetach() {
        refreshUi()
    }

    override fun onRemove() {
        refreshUi()
    }

    /**
     * Only feeds the statistics calls in onTouchEvent.
     */
    fun setMediaInfo(mId: Long, mType: Int) {
        this.mediaId = mId
        this.mediaType = mType
    }

    fun refreshUi() {
        try {
            // Posted on every call, so each matching onTick and each state change also broadcasts;
            // the play button path posts twice. Any exception in the body is logged and the rest
            // of the refresh is skipped.
            EventBusUtils.post(PlayStateChangeEvent())
            // play & pause
            if (MediaPlaybackManager.getInstance().isPlaying()) {
                findViewById<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.en_play_play)
                findViewById<LottieAnimationView>(R.id.lottie_animation_view)?.playAnimation()
                MediaManager.stop()
            } else {
                findViewById<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.en_play_pause)
                findViewById<LottieAnimationView>(R.id.lottie_animation_view)?.pauseAnimation()
            }

            // cover
            if (!TextUtils.isEmpty(MediaPlaybackManager.getInstance().currentUrl)) {
                val ivPoster = findViewById<ImageView>(R.id.iv_poster)
                ImageDisplayUtils.displayRoundImage(ivPoster, MediaPlaybackManager.getInstance().currentUrl, DensityUtils.dpToPx(
                    14f
                ), R.drawable.img_avatar_default_circle
                )
            }

            // Type 1 clears the bar and shows dashes; 2 and 5 read duration from VodPlayerManager;
            // 3 reads it from VodViewCache with FmDataManager arrows; 4 reads it from
            // VideoViewPool with LessonDataManager arrows; other types change nothing. Alpha 0.4
            // only dims a button.
            when (MediaPlaybackManager.getInstance().mediaType) {
                1 -> {
                    // title
                    findViewById<TextView>(R.id.tv_title)?.text = ResourceUtils.getString(R.string.home_live)
                    // bar
                    findViewById<NoDragSeekBar>(R.id.seekBar)?.progress = 0
                    findViewById<TextView>(R.id.tvPlayedTime)?.text = "--:--"
                    findViewById<TextView>(R.id.tvTotalTime)?.text = "--:--"

                    // 上一节 / 下一节
                    findViewById<ImageView>(R.id.iv_pre)?.alpha = 0.4f
                    findViewById<ImageView>(R.id.iv_next)?.alpha = 0.4f
                }

                2, 5 -> {
                    // title
                    findViewById<TextView>(R.id.tv_title)?.text = ResourceUtils.getString(R.string.home_live)
                    // This chain has no null checks; an exception raised here ends in the catch
                    // below.
                    val videoTime = VodPlayerManager.getInstance().getVideoView(MediaPlaybackManager.getInstance().currentMediaRoomId).baseVideoController.getDuration()
                    // bar
                    findViewById<TextView>(R.id.tvTotalTime)?.text = formatTime(videoTime)
                    findViewById<NoDragSeekBar>(R.id.seekBar)?.max = videoTime.toInt()

                    // 上一节 / 下一节
                    findViewById<ImageView>(R.id.iv_pre)?.alpha = 0.4f
                    findViewById<ImageView>(R.id.iv_next)?.alpha = 0.4f
                }

                3 -> {
                    // title
                    findViewById<TextView>(R.id.tv_title)?.text = "FM"
                    // Falls back to 0 when no cached view or controller exists, giving "00:00" and
                    // a seek bar max of 0.
                    val videoTime = VodViewCache.getInstance().getView(MediaPlaybackManager.getInstance().currentMediaRoomId)?.baseVideoController?.duration ?: 0L
                    // bar
                    findViewById<TextView>(R.id.tvTotalTime)?.text = formatTime(videoTime)
                    findViewById<NoDragSeekBar>(R.id.seekBar)?.max = videoTime.toInt()

                    // 上一节
                    if (FmDataManager.getInstance().hasPrevious()) {
                        findViewById<ImageView>(R.id.iv_pre)?.alpha = 1f
                    } else {
                        findViewById<ImageView>(R.id.iv_pre)?.alpha = 0.4f
                    }
                    // 下一节
                    if (FmDataManager.getInstance().hasNext()) {
                        findViewById<ImageView>(R.id.iv_next)?.alpha = 1f
                    } else {
                        findViewById<ImageView>(R.id.iv_next)?.alpha = 0.4f
                    }
                }

                4 -> {
                    // title
                    findViewById<TextView>(R.id.tv_title)?.text = "FM"
                    // Same fallback to 0 as the FM branch, with arrows driven by
                    // LessonDataManager.
                    val videoTime = VideoViewPool.getInstance().getPlayer(MediaPlaybackManager.getInstance().currentMediaRoomId)?.baseVideoController?.duration ?: 0L
                    // bar
                    findViewById<TextView>(R.id.tvTotalTime)?.text = formatTime(videoTime)
                    findViewById<NoDragSeekBar>(R.id.seekBar)?.max = videoTime.toInt()

                    // 上一节
                    if (LessonDataManager.getInstance().hasPrevious()) {
                        findViewById<ImageView>(R.id.iv_pre)?.alpha = 1f
                    } else {
                        findViewById<ImageView>(R.id.iv_pre)?.alpha = 0.4f
                    }
                    // 下一节
                    if (LessonDataManager.getInstance().hasNext()) {
                        findViewById<ImageView>(R.id.iv_next)?.alpha = 1f
                    } else {
                        findViewById<ImageView>(R.id.iv_next)?.alpha = 0.4f
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }

    }

    /**
     * Milliseconds to minutes:seconds: 125000 gives 125 s, "02:05"; 6005000 gives 100 min 5 s, so
     * minutes widen to three digits, "100:05".
     */
    protected fun formatTime(time: Long): String {
        val totalSeconds = time / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60
        // Clearing the shared builder keeps earlier results out of this one.
        timeBuilder.setLength(0)
        return if (minutes > 99) {
            formatter?.format("%03d:%02d", minutes, seconds).toString()
        } else {
            formatter?.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * onPosterClick is called only for a short tap on the poster while expanded.
     */
    interface EnFloatingListener {
        fun onPosterClick()
    }

    /**
     * Public and also set by setEnFloatingListener; null means poster taps are reported but not
     * forwarded.
     */
    var mListener: EnFloatingListener? = null
    fun setEnFloatingListener(listener: EnFloatingListener?) {
        this.mListener = listener
    }
}
