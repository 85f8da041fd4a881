/*
 * Adapter that fills a RecyclerView with question rows and footer rows. It fills question rows
 * with the author, text, tag, counts, images, vote results and topic, and leaves footer rows
 * unbound. The two setters change adapter fields that the click lambdas read when the click
 * happens, not when the row is bound, so later calls affect rows already on screen. Because rows
 * are recycled, every optional view has its visibility set on both branches so it never keeps the
 * state of a previous question.
 */
package com.za.consultation.poll.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.framework.moments.MomentsMediaConfig
import com.za.consultation.interlocution.adapter.ImageChooseAdapter
import com.za.consultation.interlocution.model.InterlocutionQuestion
import com.za.consultation.poll.widget.PollResultView
import com.za.consultation.utils.FormatUtils
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.DisEnableClickRecyclerView
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ViewUtils
import com.talreren.statistics.event.ExpReporter
import com.talreren.widget.DrawableCenterTextView

class PollListAdapter : BaseRecyclerAdapter<InterlocutionQuestion>() {
    /**
     * Passed as the last argument of openQuestionDetail when a row is tapped.
     */
    private var pollType = "question"
    /**
     * When empty, the vote statistic is reported with the source "asklist" instead.
     */
    private var pollSource = ""
    /**
     * Acts as a gate for two click handlers. With -1, the topic title opens the topic and the vote
     * button does nothing. With any other value, including null, the topic title does nothing and
     * the vote button opens the poll list.
     */
    private var selectedIndex: Int? = -1

    fun setTypeAndSource(type: String, source: String) {
        pollType = type
        pollSource = source
    }

    fun setSelectedIndex(index: Int?) {
        this.selectedIndex = index;
    }

    /**
     * Footer holders fail the type check, so nothing is bound to them.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder?, item: InterlocutionQuestion?, position: Int) {
        if (holder is InterlocutionHolder) {
            bindInterlocution(holder, item)
        }
    }


    /**
     * View type 0 gets a question row; every other value gets a footer row.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            InterlocutionHolder(
                LayoutInflater.from(parent?.context).inflate(R.layout.home_interlocution_list_item, parent, false)
            )
        } else {
            FooterHolder(
                LayoutInflater.from(parent?.context).inflate(R.layout.home_footer_item, parent, false)
            )
        }
    }

    /**
     * A null question still binds: the texts become null and both counts fall back to 0L.
     */
    private fun bindInterlocution(holder: InterlocutionHolder, question: InterlocutionQuestion?) {
        holder.apply {
            //头像
            ImageDisplayUtils.displayCircleImage(
                avatarView,
                ImageUrlUtils.centerCropSquareUrl(question?.questionAvatar, DensityUtils.dp2px(30f)),
                R.drawable.img_avatar_default_circle
            )
            //用户名
            usernameView.text = question?.questionNickName
            //内容
            contentView.text = question?.content
            // icon_inter_tag is passed as the default image when the question has no icon URL.
            ImageDisplayUtils.displayImage(
                tagIcon,
                question?.questionTypeIconURL,
                R.drawable.icon_inter_tag
            )
            //标签
            tagTextView.text = question?.questionTypeName
            //点赞数量
            likeView.text = FormatUtils.formatCount(question?.applaudNum ?: 0L)
            //评论数量
            commentView.text = FormatUtils.formatCount(question?.answerNum ?: 0L)
            //点击监听
            ViewUtils.setThrottledClickListener(tagLayout, InterlocutionClickListener(question))
            // Tapping the row first reports a statistic, but only for vote questions (questionType
            // 1). It then opens the detail screen, with missing IDs sent as 0.
            ViewUtils.setThrottledClickListener(rootView, View.OnClickListener {
                if (question?.questionType == 1) {
                    StatisticsReporter.reportWendaVoteButton(if (TextUtils.isEmpty(pollSource)) "asklist" else pollSource)
                }
                Navigator.openQuestionDetail(
                    question?.questionID ?: 0L,
                    question?.questionTypeID ?: 0L,
                    "asklist",
                    pollType
                )
            })
            //内容图片
            if (!AppUtils.isCollectionEmpty(question?.imageURLs)) {
                bindImages(holder, question)
            } else {
                // Hidden explicitly so a recycled row does not keep the previous question's
                // images.
                picRecyclerView.visibility = View.GONE
            }

            // Inside this branch question is known to be non-null, because a null question makes
            // the comparison false; that is why the calls below use plain dot access.
            if (question?.questionType == 1) {
                pollButton.setOnClickListener {
                    // Reads the current selectedIndex at click time, so the default -1 leaves this
                    // button inert.
                    if (selectedIndex == null || selectedIndex != -1) {
                        Navigator.openPollList()
                    }
                }
                // On non-vote rows the button is hidden, but any listener from an earlier bind
                // stays attached to it.
                pollButton.visibility = View.VISIBLE
                pollResultView.visibility = View.VISIBLE
                // Passes the vote options, whether the user has voted, the total vote count and
                // the author's user ID.
                pollResultView.bindData(question.voteOptions, question.isVoted, question.voteTotalNum, question.questionUserID)
            } else {
                pollButton.visibility = View.GONE
                pollResultView.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(question?.questionTopicName)) {
                topicTitleView.text = question?.questionTopicName
                topicTitleView.visibility = View.VISIBLE
            } else {
                topicTitleView.visibility = View.GONE
            }

            // The listener is attached even when the title is hidden. Any selectedIndex other than
            // -1, null included, stops it before the report and navigation.
            topicTitleView.clickWithTrigger {
                if (selectedIndex != -1) {
                    return@clickWithTrigger
                }
                ExpReporter.create()
                    .setExpParams2("app_wenda_list_tag_btn")
                    .setExpParams4(question?.questionTypeSortName)
                    .setExpParams1(
                        if (question?.questionType == 1) {
                            "vote"
                        } else "question"
                    )
                    .report()
                // A missing topic ID is sent as -1.
                var id: Int = question?.questionTopicID ?: -1
                Navigator.openTopic(id, question?.questionTopicName)
            }
        }
    }

    /**
     * Builds a new image adapter and grid layout manager on each bind. The grid shows at most 3
     * images, and its column count is MomentsMediaConfig.maxMediaCount.
     */
    private fun bindImages(holder: InterlocutionHolder, question: InterlocutionQuestion?) {
        var adapter = ImageChooseAdapter()
        adapter.setMaxCount(3)
        // The item width is taken from the config's grid item height.
        adapter.setItemWidth(MomentsMediaConfig.gridItemHeight)
        var layoutManager = GridLayoutManager(
            holder.picRecyclerView.context,
            MomentsMediaConfig.maxMediaCount
        )
        holder.picRecyclerView.layoutManager = layoutManager
        holder.picRecyclerView.adapter = adapter
        holder.picRecyclerView.visibility = View.VISIBLE
        holder.picRecyclerView.isFocusableInTouchMode = false
        holder.picRecyclerView.requestFocus()

        adapter.replaceAll(adapter.toImageItems(question?.imageURLs), true)
    }

    /**
     * Looks up each child view once per holder. The !! throws if an ID is absent from the inflated
     * layout. root_view and tv_content come from other modules' R classes.
     */
    class InterlocutionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(com.talreren.third_lib.R.id.root_view)!!
        val tagLayout: LinearLayout = itemView.findViewById(R.id.lin_tag)!!
        val avatarView: SimpleDraweeView = itemView.findViewById(R.id.iv_useravathor)!!
        val usernameView: TextView = itemView.findViewById(R.id.tv_username)!!
        val contentView: TextView = itemView.findViewById(com.talreren.R.id.tv_content)!!
        val tagIcon: ImageView = itemView.findViewById(R.id.iv_tag)!!
        val tagTextView: TextView = itemView.findViewById(R.id.tv_tag)!!
        val likeView: TextView = itemView.findViewById(R.id.tv_like)!!
        val commentView: TextView = itemView.findViewById(R.id.tv_comment)!!
        val picRecyclerView: DisEnableClickRecyclerView = itemView.findViewById(R.id.rv_pic)!!
        val pollResultView: PollResultView = itemView.findViewById(R.id.pollResultView)!!
        val pollButton: DrawableCenterTextView = itemView.findViewById(R.id.tv_poll)!!
        val topicTitleView: TextView = itemView.findViewById(R.id.tv_topic_title)!!
    }

    /**
     * Holds the footer layout; the adapter binds no data to it.
     */
    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object
}
