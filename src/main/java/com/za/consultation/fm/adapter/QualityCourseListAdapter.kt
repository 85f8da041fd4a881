/*
 * Binds lesson rows into a RecyclerView list, showing each lesson's name, duration, play count and
 * publish time, and highlights rows that VideoViewPool holds a player for. Tapping the play icon
 * first sends logged-out users to a LoginGuard precondition on ActionChain. For logged-in users
 * the tap pauses, resumes or starts playback, and each change is posted as a ConsultStatus event.
 * Lessons that are not playable get a verification dialog, a redeem dialog or a toast instead. A
 * fresh start runs through playLesson, and a confirmation dialog comes first when live playback is
 * active. Tapping the row itself opens the lesson through Navigator, and the last row gets an
 * extra bottom margin that is computed once at construction.
 */
package com.za.consultation.fm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.event.ConsultStatus
import com.za.consultation.fm.LessonDataManager
import com.za.consultation.fm.LessonDetailActivity
import com.za.consultation.fm.VideoViewPool
import com.za.consultation.fm.VodViewCache
import com.za.consultation.fm.entity.LessonEntity
import com.za.consultation.fm.entity.QualityCourseEntity
import com.za.consultation.guard.LoginGuard
import com.za.consultation.home.MediaPlaybackManager
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.dialog.CourseRedeemDialog
import com.za.consultation.widget.dialog.VerificationCodeDialog
import com.talreren.base.ActivityStackManager
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.base.util.ViewUtils
import com.talreren.base.util.handler.MainHandler
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.DialogActions
import com.talreren.framework.bus.EventBusUtils
import com.talreren.framework.manager.Action
import com.talreren.framework.manager.stack.ActionChain
import com.talreren.device.UserPrefs

/**
 * courseData is read only in init to size the last row's margin; currentPrice and accountBalance
 * are only passed through to VerificationCodeDialog, and source only to Navigator.openLesson.
 */
class QualityCourseListAdapter(val source: String, val currentPrice: String?, val accountBalance: String?, private var courseData: QualityCourseEntity?) :
    BaseRecyclerAdapter<LessonEntity>() {
    /**
     * Pixel margin placed under the last row's bottom line; it is assigned once in init and never
     * changed afterwards.
     */
    private var bottomMarginPx: Int? = 0

    init {
        var marginPx = 0
        // m1 is 64dp only when the course has isOpen == 0 and openType 1 or 2; a null courseData
        // or any other openType gives 0.
        val m1 = if (courseData?.isOpen == 0 && (courseData?.openType == 1 || courseData?.openType == 2)) DensityUtils.dp2px(64f) else 0
        // A null supremePackageID yields m1, so only the base margin is added.
        marginPx = courseData?.supremePackageID?.let {
            // The extra 34dp is added only when supremePackageID is positive and the 64dp base
            // applies. For example, isOpen=0, openType=2 and supremePackageID=5 give
            // dp2px(64)+dp2px(34), while supremePackageID=0 leaves dp2px(64).
            if (it > 0 && m1 > 0) {
                m1 + DensityUtils.dp2px(34f)
            } else m1
        } ?: m1
        bottomMarginPx = marginPx
    }

    /**
     * Holders are recycled, so every branch sets the margin, title color and icon explicitly and
     * clears state left by the item bound before.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder?, item: LessonEntity?, position: Int) {
        if (viewHolder is QualityCourseListItemHolder) {
            viewHolder.titleView.text = item?.lessonName
            viewHolder.subtitleView.text = item?.duration
            viewHolder.playCountView.text = item?.lessonPlayNum
            viewHolder.updateTimeView.text = item?.publishTime
            var params: ConstraintLayout.LayoutParams = viewHolder.bottomLineView.layoutParams as ConstraintLayout.LayoutParams
            // Setting 0 on the other rows matters because a holder that once showed the last row
            // can be reused at another position.
            if (position == dataSize - 1) {
                params.bottomMargin = bottomMarginPx ?: 0
            } else {
                params.bottomMargin = 0
            }
            // A null item or lesson id is looked up as id 0. Comparing the nullable results with
            // true treats null like false.
            if (VideoViewPool.getInstance().getPlayer(item?.supremeLessonID ?: 0) != null) {
                //当前播放中的课程
                viewHolder.titleView
                    .setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A))
                // A pooled player that is neither playing nor paused keeps the red title but shows
                // the red play icon.
                if (VideoViewPool.getInstance()
                        .isPlayingOrPaused(item?.supremeLessonID ?: 0) == true
                ) {
                    viewHolder.playIconView.setImageResource(R.drawable.fm_voice_playing)
                } else {
                    viewHolder.playIconView
                        .setImageResource(R.drawable.fm_voice_play_red)
                }
            } else {
                viewHolder.titleView
                    .setTextColor(ResourceUtils.getColor(R.color.color_ff000000))
                viewHolder.playIconView
                    .setImageResource(R.drawable.lesson_pause_icon)
            }
            // Taps on the icon are throttled with a 500 ms interval, separately from the row's own
            // click listener below.
            ViewUtils.setThrottledClickListenerWithInterval(
                viewHolder.playIconView,
                500,
                object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        // The queued action's call() is empty, so passing the login guard starts
                        // no playback; the user has to tap again afterwards.
                        if (!UserPrefs.isLoggedIn()) {
                            var action = ActionChain.getInstance().addAction(
                                object : Action {
                                    override fun call() {
                                    }
                                }
                            )

                            action.addPrecondition(
                                LoginGuard(
                                    ActivityStackManager.getInstance().topActivity,
                                    "fm_ec"
                                )
                            ).runNext()
                            return
                        }
                        if (VideoViewPool.getInstance()
                                .isPlayingOrPaused(item?.supremeLessonID ?: 0) == true
                        ) {
                            //判断当前点击的是不是正在播放的视频
                            VideoViewPool.getInstance().getAndPause(item?.supremeLessonID ?: 0)
                            // Pausing posts a ConsultStatus with code 2 and the thumbnail URL as
                            // label; the start paths below post the same shape with code 1.
                            EventBusUtils.post(
                                ConsultStatus.Builder(
                                    4, item?.supremeLessonID
                                        ?: 0,
                                    true
                                ).setCode(2)
                                    .setLabel(item?.thumbnailURL).build()
                            )
                            viewHolder.playIconView.setImageResource(R.drawable.fm_voice_play_red)
                        } else {
                            // No pooled player for this lesson means a fresh start. While live
                            // playback runs, the user is asked first through
                            // showEnterSchoolDialog; otherwise playLesson runs at once.
                            if (!VideoViewPool.getInstance()
                                    .containsPlayer(item?.supremeLessonID ?: 0)
                            ) {
                                StatisticsReporter.reportFmEcListPlayButton(
                                    item?.supremeCourseID,
                                    item?.supremeLessonID?.toString()
                                )
                                if (MediaPlaybackManager.getInstance().isLivePlaying) {
                                    showEnterSchoolDialog(item, viewHolder)
                                } else {
                                    playLesson(item, viewHolder)
                                }
                            } else {
                                //判断当前是否可播放
                                StatisticsReporter.reportFmEcListPlayButton(
                                    item?.supremeCourseID,
                                    item?.supremeLessonID?.toString()
                                )
                                // A pooled player resumes only when isCanPlay is 1. Otherwise the
                                // verification dialog is queued whatever the openType, unlike
                                // playLesson, which checks openType first.
                                if (item?.isCanPlay == 1) {
                                    VideoViewPool.getInstance().getAndPlay(item.supremeLessonID)
                                    EventBusUtils.post(
                                        ConsultStatus.Builder(
                                            4,
                                            item.supremeLessonID,
                                            true
                                        ).setCode(1)
                                            .setLabel(item.thumbnailURL).build()
                                    )
                                    viewHolder.playIconView.setImageResource(R.drawable.fm_voice_playing)
                                } else {
                                    DialogManager.getInstance().enqueue(
                                        VerificationCodeDialog(
                                            ActivityStackManager.getInstance().topActivity,
                                            item?.supremeCourseID,
                                            item?.supremeLessonID,
                                            this@QualityCourseListAdapter.currentPrice,
                                            accountBalance,
                                            item
                                        )
                                    )
                                }
                            }
                        }
                    }
                })

            // Row clicks open the lesson with id 0 when the item or its id is null, and pass the
            // adapter's source along.
            ViewUtils.setThrottledClickListener(viewHolder.rootView, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Navigator.openLesson(
                        item?.supremeLessonID ?: 0,
                        item?.lessonURL,
                        0,
                        this@QualityCourseListAdapter.source
                    )
                }
            })
        }
    }

    /**
     * Releases VodViewCache before checking anything, even when the lesson then turns out not to
     * be playable.
     */
    fun playLesson(
        item: LessonEntity?,
        viewHolder: QualityCourseListItemHolder?
    ) {
        VodViewCache.getInstance().releaseAll()
        if (item?.isCanPlay == 1) {
            // Releasing every pooled player before LessonDataManager starts this item stops any
            // other lesson first. The null-safe start skips silently if playItem returns null.
            VideoViewPool.getInstance().releaseAll()
            LessonDataManager.getInstance().playItem(item)?.start()
            // preloadLesson gets the current lesson's id and is called only when the item has no
            // positive nextLessonID.
            if (item.nextLessonID <= 0) {
                LessonDataManager.getInstance().preloadLesson(item.supremeLessonID)
            }
            EventBusUtils.post(
                ConsultStatus.Builder(
                    4, item.supremeLessonID, true
                ).setCode(1)
                    .setLabel(item.thumbnailURL).build()
            )
            viewHolder?.playIconView?.setImageResource(R.drawable.fm_voice_playing)
            // The delayed full refresh rebinds every row, so the previously playing lesson loses
            // its red title and icon; the icon set just above updates the tapped row at once.
            MainHandler.postDelayed(Runnable { this@QualityCourseListAdapter.notifyDataSetChanged() },500)

        } else if (item?.openType == 1 || item?.openType == 2) {
            DialogManager.getInstance().enqueue(
                VerificationCodeDialog(
                    ActivityStackManager.getInstance().topActivity,
                    item.supremeCourseID,
                    item.supremeLessonID,
                    this@QualityCourseListAdapter.currentPrice,
                    accountBalance,
                    item
                )
            )
        } else if(item?.openType == 3){
            val activity = ActivityStackManager.getInstance().topActivity
            if (activity is LessonDetailActivity) {
                DialogManager.getInstance()
                    .enqueue(
                        CourseRedeemDialog(
                            activity,
                            item.supremeCourseID, item.supremeLessonID
                        )
                    )
            }
        } else {
            ToastUtils.showResId(
                viewHolder?.playIconView?.getContext(),
                R.string.lesson_play_fail_tips
            )
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        val root =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.quality_course_list_item, parent, false)
        return QualityCourseListItemHolder(root)
    }

    /**
     * Looks up all row views once at construction so bindItem can reuse them. The title id comes
     * from a different R class than the other ids.
     */
    class QualityCourseListItemHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView: TextView = ViewUtils.findView(rootView, com.talreren.third_lib.R.id.tv_title)
        val subtitleView: TextView = ViewUtils.findView(rootView, R.id.tv_sub_des)
        val playCountView: TextView = ViewUtils.findView(rootView, R.id.tv_play_count)
        val updateTimeView: TextView = ViewUtils.findView(rootView, R.id.tv_update_time)
        val playIconView: ImageView = ViewUtils.findView(rootView, R.id.iv_play)
        val bottomLineView: View = ViewUtils.findView(rootView, R.id.bottom_line)
    }

    private fun showEnterSchoolDialog(
        item: LessonEntity?,
        viewHolder: QualityCourseListItemHolder?
    ) {
        // With no top activity the method returns without a dialog, so the tap does nothing.
        val activity = ActivityStackManager.getInstance().topActivity ?: return
        CommonDialog.Builder(activity)
            .setMessage(ResourceUtils.getString(R.string.enter_school_tips))
            .setPositiveButton(object : DialogActions.OnClickListener {
                override fun onClick(dialog: CommonDialog, which: Int) {
                    dialog.dismiss()
                    // Confirming releases MediaPlaybackManager before playLesson, so live playback
                    // is stopped before the lesson starts; the negative button only closes the
                    // dialog.
                    MediaPlaybackManager.getInstance().release()
                    playLesson(item, viewHolder)
                }
            })
            .setNegativeButton(object : DialogActions.OnClickListener {
                override fun onClick(dialog: CommonDialog, which: Int) {
                    dialog.dismiss()
                }
            })
            .build().show()
    }
}
