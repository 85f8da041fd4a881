/*
 * Shows one poll option as a bordered row with a title, a percentage label and a bar. The bar's
 * width is a share of a full width kept in the static
 * InterlocutionIssuesDetailActivity.selectedIndex, which all rows share. initView inflates the
 * layout and, when that field is still 0, posts a read of the row's width into it. updateProgress
 * posts its work so it runs after layout; the work sizes or animates the bar, shows or hides the
 * percentage and recolours the row. setClickListener forwards taps with the option id stored by
 * the latest updateProgress, unless clickDisabled is set.
 */
package com.za.consultation.poll.widget

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.interlocution.activity.InterlocutionIssuesDetailActivity
import com.talreren.MyBaseInfoCache
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewsUtil
import me.yintaibing.universaldrawable.UniversalDrawableFactory

/**
 * 投票结果条目
 */
class PollResultItemView(context: Context) : FrameLayout(context) {

    private var titleView: TextView? = null
    private var percentView: TextView? = null
    private var progressView: View? = null
    private var rootLayout: ConstraintLayout? = null
    /**
     * Set from isOpen inside updateProgress; while true, taps on the row are not forwarded to the
     * listener.
     */
    private var clickDisabled = false
    // 选项Id
    private var itemId: Long = 0L
    private var clickListener: ClickListener? = null

    interface ClickListener {
        fun onItemClick(itemId: Long)
    }

    init {
        initView(context)
    }

    fun initView(context: Context) {
        val contentView =
            LayoutInflater.from(context)
                .inflate(R.layout.poll_result_item_view, this, true)
        titleView = ViewsUtil.findView(contentView, R.id.tv_title)
        percentView = ViewsUtil.findView(contentView, R.id.tv_precent)
        rootLayout = ViewsUtil.findView(contentView, R.id.root_view)
        progressView = ViewsUtil.findView(contentView, R.id.progress)

        // 初始化UI
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).strokeWidth(
            DensityUtils.dpToPx(1f)
        ).colorStroke(ResourceUtils.getColor(R.color.color_ECECEC)).radius(
            DensityUtils.dpToPx(2f)
        ).asBackground(rootLayout)


        // 记录条目宽度，作为进度条的满宽
        if (InterlocutionIssuesDetailActivity.selectedIndex == 0) {
            // The width is only known after layout, so it is read in a posted task. A width of 0
            // leaves the field unset, and the next row or updateProgress tries again.
            progressView?.post {
                InterlocutionIssuesDetailActivity.selectedIndex = rootLayout?.width ?: 0
            }
        }
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    /**
     *  更新进度
     *  @param  isOpen 是否公开，公开则都可见，否则仅当前登录用户可见
     */
    fun updateProgress(
        percent: Int,
        isSelected: Boolean,
        isOpen: Boolean,
        userId: Long,
        itemId: Long,
        isNeedAnim: Boolean) {
        // All of this runs in a task posted to the bar, so it follows layout. If progressView is
        // null the task is never posted and nothing is updated, including clickDisabled and
        // itemId.
        progressView?.post {
            this.clickDisabled = isOpen
            this.itemId = itemId
            // Falls back to measuredWidth when the width recorded from initView is still 0.
            if (InterlocutionIssuesDetailActivity.selectedIndex == 0) {
                InterlocutionIssuesDetailActivity.selectedIndex = rootLayout?.measuredWidth ?: 0
            }
            // Results are visible to everyone for an open poll; otherwise only when userId matches
            // the logged-in user's id.
            val canVisible = isOpen || userId == MyBaseInfoCache.getInstance().userId
            // A 0 percent or hidden result makes the bar INVISIBLE, so it still keeps its place in
            // the layout.
            if (percent != 0 && canVisible) {
                progressView?.visibility = View.VISIBLE
                // 需要执行动画
                if (isNeedAnim) {
                    // For example, 35 percent of a 600 px full width gives 0.35 * 600 = 210 px.
                    val newWidth =
                        ((percent * 1f) / 100 * InterlocutionIssuesDetailActivity.selectedIndex).toInt()

                    val valueAnimator = ValueAnimator.ofInt(0, newWidth)
                    // Each frame writes the animated value back through layoutParams, so the bar
                    // grows from 0 to newWidth over 800 ms.
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Int
                        val layoutParams = progressView?.layoutParams
                        layoutParams?.width = value
                        progressView?.layoutParams = layoutParams
                    }
                    valueAnimator.duration = 800
                    valueAnimator.start()
                } else { // 不需要动画为 百分比 填充
                    val newWidth =
                        ((percent * 1f) / 100 * InterlocutionIssuesDetailActivity.selectedIndex).toInt()

                    val layoutParams = progressView?.layoutParams
                    layoutParams?.width = newWidth
                    progressView?.layoutParams = layoutParams
                }
            } else {
                progressView?.visibility = View.INVISIBLE
            }
            // When hidden, the label is GONE rather than INVISIBLE, so it gives up its space.
            if (canVisible) {
                findViewById<TextView>(R.id.tv_precent)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_precent)?.text = "${percent}%"
            } else {
                findViewById<TextView>(R.id.tv_precent)?.visibility = View.GONE
            }

            // 选中
            if (isSelected) {
                // Selected rows get the highlight colour on the title and bar and a 2 dp border in
                // the bar colour; unselected rows get grey. Both branches set all three, so a
                // reused row drops its previous look.
                findViewById<TextView>(R.id.tv_title)?.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A))
                progressView?.setBackgroundResource(R.color.colorFFE2E1)
                // 改变边框颜色
                UniversalDrawableFactory.createStateless().shape(1).fillMode(2).strokeWidth(
                    DensityUtils.dpToPx(2f)
                ).colorStroke(ResourceUtils.getColor(R.color.colorFFE2E1)).radius(
                    DensityUtils.dpToPx(2f)
                ).asBackground(rootLayout)
            } else {
                findViewById<TextView>(R.id.tv_title)?.setTextColor(ResourceUtils.getColor(R.color.color_666666))
                UniversalDrawableFactory.createStateless().shape(1).fillMode(2).strokeWidth(
                    DensityUtils.dpToPx(2f)
                ).colorStroke(ResourceUtils.getColor(R.color.color_ECECEC)).radius(
                    DensityUtils.dpToPx(2f)
                ).asBackground(rootLayout)
                progressView?.setBackgroundResource(R.color.color_ECECEC)
            }
        }
    }

    /**
     * The click lambda reads clickDisabled and itemId at tap time, so it uses the values from the
     * most recently run updateProgress task. Before any has run, itemId is 0 and clicks pass
     * through.
     */
    fun setClickListener(listener: ClickListener?) {
        this.clickListener = listener
        rootLayout?.let {
            it.clickWithTrigger {
                if (!clickDisabled) clickListener?.onItemClick(itemId)
            }
        }
    }
}
