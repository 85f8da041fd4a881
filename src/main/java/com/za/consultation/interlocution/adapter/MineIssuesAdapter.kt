/*
 * Binds each of the user's own questions into a list row showing author, type tag, text, counts,
 * review status, up to three images, an optional poll summary and an optional topic link. The
 * RecyclerView calls onCreateItemViewHolder and then onBindItemViewHolder, which passes rows of
 * the matching holder type to bindItem. bindItem fills every view on each bind because holders are
 * recycled, and it reads the review state through getStatusText and its small status-code checks.
 * Clicks lead to the question detail, to the main tab filtered by the question type, to the poll
 * list, or to the topic page.
 */
package com.za.consultation.interlocution.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.framework.moments.MomentsMediaConfig
import com.za.consultation.interlocution.model.InterlocutionQuestion
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.poll.widget.PollResultView
import com.za.consultation.utils.FormatUtils
import com.za.consultation.utils.ImageDisplayUtils
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.module.ModuleType
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import com.talreren.widget.DrawableCenterTextView
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class MineIssuesAdapter : BaseRecyclerAdapter<InterlocutionQuestion>() {

    /**
     * Every view type gets the same holder, inflated from mine_question_list_item without
     * attaching it to the parent.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return RecommendIssuesHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.mine_question_list_item, parent, false)
        )
    }

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, item: InterlocutionQuestion, position: Int) {
        if (holder is RecommendIssuesHolder) {
            bindItem(holder, item)
        }
    }

    private fun bindItem(holder: RecommendIssuesHolder, item: InterlocutionQuestion?) {
        ImageDisplayUtils.displayAvatar(holder.avatar, item?.questionAvatar)
        ImageDisplayUtils.displayImage(holder.typeIcon, item?.questionTypeIconURL, R.drawable.icon_inter_tag)
        holder.tag.text = item?.questionTypeName
        holder.date.text = item?.publishTime
        holder.content.text = item?.content
        holder.userName.text = item?.questionNickName
        // Null counts fall back to 0 before formatting, so a row never shows empty like and
        // comment counts.
        holder.likeCount.text = FormatUtils.formatCount(item?.applaudNum ?: 0L)
        holder.commentCount.text = FormatUtils.formatCount(item?.answerNum ?: 0L)
        // A null item becomes auditStatus -1 and imagePass 0; -1 matches none of the status
        // checks, so the status text is empty.
        holder.status.text = getStatusText(item?.auditStatus ?: -1, item?.imagePass ?: 0, holder)

        holder.itemView.setOnClickListener {
            // Missing ids fall back to -1; the last two arguments are fixed for every row in this
            // list.
            Navigator.openQuestionDetail(item?.questionID ?: -1L, item?.questionTypeID ?: -1L, "", "question")
        }

        // The throttled listener limits repeated taps; the app provider is looked up by its router
        // path on each click and asked to switch to the interlocution tab for this question's
        // type.
        ViewUtils.setThrottledClickListener(holder.typeLayout, View.OnClickListener {
            var service = Router.findService("/app/provider/AppProvider") as IAppProvider
            service?.showMainTab(ModuleType.INTER_LOCUTION.ordinal, item?.questionTypeID ?: -1L, "")
        })

        // Both branches set visibility because a recycled holder may still show the image grid of
        // an earlier row.
        if (!AppUtils.isCollectionEmpty(item?.imageURLs)) {
            holder.setupPicList(holder, item)
        } else {
            holder.picList.visibility = View.GONE
        }

        // The background is rebuilt on every bind; both gradient colours are the same, so the poll
        // row gets a uniform fill with 12dp corners.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
            .colorGradient(ResourceUtils.getColor(R.color.color_f5f5f5), ResourceUtils.getColor(R.color.color_f5f5f5))
            .linearGradientOrientation(0).radius(DensityUtils.dp2px(12f))
            .asBackground(holder.pollView)
        // question type 1 is a poll
        if (item?.questionType == 1) {
            // The listener is reattached on each bind, so every poll row opens the same poll list
            // no matter which question it belongs to.
            holder.pollView.clickWithTrigger { Navigator.openPollList() }
            holder.pollView.visibility = View.VISIBLE
            holder.pollResultView.visibility = View.VISIBLE
            holder.pollResultView.bindData(item.voteOptions, item.isVoted, item.voteTotalNum, item.questionUserID)
        } else {
            holder.pollView.visibility = View.GONE
            holder.pollResultView.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(item?.questionTopicName)) {
            holder.topicTitle.text = item?.questionTopicName
            holder.topicTitle.visibility = View.VISIBLE
        } else {
            holder.topicTitle.visibility = View.GONE
        }
        // The click handler is attached even when the topic title is hidden; when tapped it
        // reports an event tagged "vote" for polls or "question" otherwise, and then opens the
        // topic, using -1 if the topic id is missing.
        holder.topicTitle.clickWithTrigger {
            ExpReporter.create().setExpParams2("app_wenda_list_tag_btn")
                .setExpParams4(item?.questionTypeSortName)
                .setExpParams1(if (item?.questionType == 1) "vote" else "question")
                .report()
            Navigator.openTopic(item?.questionTopicID ?: -1, item?.questionTopicName ?: null)
        }
    }

    /**
     * All child views are found once, when the holder is built; with !! a missing id throws at
     * creation instead of failing during a later bind.
     */
    inner class RecommendIssuesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.iv_useravathor)!!
        val userName: TextView = itemView.findViewById(R.id.tv_username)!!
        val content: TextView = itemView.findViewById(R.id.tv_content)!!
        val likeCount: TextView = itemView.findViewById(R.id.tv_like)!!
        val commentCount: TextView = itemView.findViewById(R.id.tv_comment)!!
        val rootView: ConstraintLayout = itemView.findViewById(R.id.root_view)!!
        val date: TextView = itemView.findViewById(R.id.tv_date)!!
        val typeIcon: ImageView = itemView.findViewById(R.id.iv_type_icon)!!
        val tag: TextView = itemView.findViewById(R.id.tv_tag)!!
        val typeLayout: LinearLayout = itemView.findViewById(R.id.ll_type)!!
        val picList: RecyclerView = itemView.findViewById(R.id.rv_pic)!!
        val status: TextView = itemView.findViewById(R.id.tv_status)!!
        val pollResultView: PollResultView = itemView.findViewById(R.id.pollResultView)!!
        val pollView: DrawableCenterTextView = itemView.findViewById(R.id.tv_poll)!!
        val topicTitle: TextView = itemView.findViewById(R.id.tv_topic_title)!!

        fun setupPicList(holder: RecommendIssuesHolder, item: InterlocutionQuestion?) {
            // Each bind creates a new image adapter that shows at most three images, with the span
            // count taken from MomentsMediaConfig.maxMediaCount.
            var adapter = ImageChooseAdapter()
            adapter.setMaxCount(3)
            adapter.setItemWidth(MomentsMediaConfig.gridItemHeight)
            val gridLayoutManager = GridLayoutManager(holder.picList.context, MomentsMediaConfig.maxMediaCount)
            holder.picList.layoutManager = gridLayoutManager
            holder.picList.adapter = adapter
            holder.picList.visibility = View.VISIBLE
            adapter.replaceAll(adapter.toImageItems(item?.imageURLs), true)
        }
    }

    // Text shown for the review state of the question and its images
    private fun getStatusText(status: Int, imagePass: Int, holder: RecommendIssuesHolder): String {
        // The image check wins over the other states: auditStatus 1 with imagePass 0 gives the
        // image-failure text, and 1 with any other imagePass gives "". Status 0 gives the
        // reviewing text, 2 gives the failure text, and any other code gives "".
        var temp: String = ""
        if (isImageChecking(status)) {
            if (isImageFailed(imagePass)) {
                temp = ResourceUtils.getString(R.string.inter_locution_review_image_fail)
            }
        } else if (isReviewing(status)) {
            temp = ResourceUtils.getString(R.string.inter_locution_reviewing)
        } else if (isFailed(status)) {
            temp = holder.status.getContext().getString(R.string.inter_locution_review_fail)
        }
        return temp
    }

    /**
     * The status codes used here are 0 for reviewing, 1 for the image check and 2 for failed; for
     * imagePass, 0 means the images failed.
     */
    private fun isFailed(status: Int): Boolean = status == 2

    private fun isReviewing(status: Int): Boolean = status == 0

    private fun isImageChecking(status: Int): Boolean = status == 1

    private fun isImageFailed(status: Int): Boolean = status == 0
}
