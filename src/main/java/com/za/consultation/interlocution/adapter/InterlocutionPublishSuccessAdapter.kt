/*
 * Turns a list of InterlocutionQuestion records into cards showing author, text, category tag,
 * counts, optional images, an optional poll and an optional topic title. RecyclerView calls
 * createItemViewHolder to inflate a card, then bindItem, which hands the holder to bindEntity to
 * fill it and attach click handlers. The holder finds its child views once, and bindEntity writes
 * them again on every bind. Item taps go to the listener set through setOnItemClickListener. Tag,
 * poll and topic taps navigate by themselves, without the listener.
 */
package com.za.consultation.interlocution.adapter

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
import com.za.consultation.interlocution.model.InterlocutionQuestion
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.poll.widget.PollResultView
import com.za.consultation.utils.FormatUtils
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.widget.DisEnableClickRecyclerView
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.module.ModuleType
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class InterlocutionPublishSuccessAdapter : BaseRecyclerAdapter<InterlocutionQuestion>() {

    /**
     * Only setOnItemClickListener can assign this; while it is null, tapping a card does nothing.
     */
    var listener: OnItemClickListener? = null
        private set

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Holders of any other type are skipped without binding; a null question still binds, with
     * each field falling back to null, 0 or -1.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, question: InterlocutionQuestion?, index: Int) {
        if (holder !is InterlocutionHolder) return
        bindEntity(holder, index, question)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            R.layout.interlocution_publish_success_item, parent, false
        )
        return InterlocutionHolder(view)
    }

    /**
     * Each optional section sets both VISIBLE and GONE, because holders are recycled; dropping an
     * else branch would leave a previous question's images, poll or topic on the reused card.
     */
    private fun bindEntity(holder: InterlocutionHolder, index: Int, question: InterlocutionQuestion?) {
        // The avatar URL asks for a center-cropped square sized to 30dp in pixels, with the
        // default circle as placeholder.
        ImageDisplayUtils.displayCircleImage(
            holder.avatarView,
            ImageUrlUtils.centerCropSquareUrl(question?.questionAvatar, DensityUtils.dp2px(30f)),
            R.drawable.img_avatar_default_circle
        )

        holder.usernameView.text = question?.questionNickName
        holder.contentView.text = question?.content

        ImageDisplayUtils.displayImage(holder.tagIconView, question?.questionTypeIconURL, R.drawable.icon_inter_tag)
        holder.tagView.text = question?.questionTypeName

        // Missing counts display as formatCount(0).
        holder.likeView.text = FormatUtils.formatCount(question?.applaudNum ?: 0L)
        holder.commentView.text = FormatUtils.formatCount(question?.answerNum ?: 0L)

        // The tag tap looks up the app provider through the router and switches to the
        // INTER_LOCUTION main tab by its ordinal, passing the question type ID or -1 when absent.
        ViewUtils.setThrottledClickListener(holder.tagLayout, View.OnClickListener {
            val provider = Router.findService("/app/provider/AppProvider") as IAppProvider
            provider.showMainTab(ModuleType.INTER_LOCUTION.ordinal, question?.questionTypeID
                    ?: -1L, "")
        })

        // listener is read when the tap happens, not at bind time, so a listener set after binding
        // still receives the tap.
        ViewUtils.setThrottledClickListener(holder.rootView, View.OnClickListener {
            if (listener != null) {
                listener?.let {
                    it.onItemClick(question)
                }
            }
        })

        // The image grid is built only when AppUtils reports the URL list as non-empty; otherwise
        // the grid is hidden.
        if (!AppUtils.isCollectionEmpty(question?.imageURLs)) {
            setupImageList(holder, question)
        } else {
            holder.picList.setVisibility(View.GONE)
        }

        // questionType 1 marks a poll: the poll label opens the poll list and the result view gets
        // the options, voted flag, total votes and asker ID.
        if (question != null && question.questionType == 1) {
            holder.pollView.clickWithTrigger { Navigator.openPollList() }
            holder.pollView.visibility = View.VISIBLE
            holder.pollResultView.visibility = View.VISIBLE
            holder.pollResultView.bindData(
                question.voteOptions,
                question.isVoted,
                question.voteTotalNum,
                question.questionUserID
            )
        } else {
            holder.pollView.visibility = View.GONE
            holder.pollResultView.visibility = View.GONE
        }

        // The topic title shows only for a non-empty topic name.
        if (!TextUtils.isEmpty(question?.questionTopicName)) {
            holder.topicTitleView.text = question?.questionTopicName
            holder.topicTitleView.visibility = View.VISIBLE
        } else {
            holder.topicTitleView.visibility = View.GONE
        }

        // The handler is attached even when the title is hidden; the event's first parameter is
        // "vote" for type 1 and "question" otherwise, and a missing topic ID opens as -1.
        holder.topicTitleView.clickWithTrigger {
            // Report the topic tag click, then open the topic
            ExpReporter.create().setExpParams2("app_wenda_list_tag_btn").setExpParams4(question?.questionTypeSortName)
                .setExpParams1(
                    if (question?.questionType == 1) "vote" else "question"
                ).report()
            Navigator.openTopic(question?.questionTopicID ?: -1, question?.questionTopicName)
        }
    }

    /**
     * Each bind creates a new adapter and grid layout manager, so images from the previously bound
     * question are replaced rather than merged.
     */
    private fun setupImageList(holder: InterlocutionHolder, question: InterlocutionQuestion?) {
        val chooseAdapter = ImageChooseAdapter()
        chooseAdapter.setMaxCount(3)
        chooseAdapter.setItemWidth(MomentsMediaConfig.gridItemHeight)
        // The span count is MomentsMediaConfig.maxMediaCount, while the adapter is capped at 3
        // items.
        val layoutManager = GridLayoutManager(holder.picList.getContext(), MomentsMediaConfig.maxMediaCount)
        holder.picList.setLayoutManager(layoutManager)
        holder.picList.setAdapter(chooseAdapter)
        holder.picList.setVisibility(View.VISIBLE)
        chooseAdapter.replaceAll(chooseAdapter.toImageItems(question?.imageURLs), true)
    }

    /**
     * The !! on each lookup makes a layout missing any of these IDs fail when the holder is
     * created, not later during binding.
     */
    class InterlocutionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.root_view)!!
        val tagLayout: LinearLayout = itemView.findViewById(R.id.lin_tag)!!
        val avatarView: SimpleDraweeView = itemView.findViewById(R.id.iv_useravathor)!!
        val usernameView: TextView = itemView.findViewById(R.id.tv_username)!!
        val contentView: TextView = itemView.findViewById(R.id.tv_content)!!
        val tagIconView: ImageView = itemView.findViewById(R.id.iv_tag)!!
        val tagView: TextView = itemView.findViewById(R.id.tv_tag)!!
        val likeView: TextView = itemView.findViewById(R.id.tv_like)!!
        val commentView: TextView = itemView.findViewById(R.id.tv_comment)!!
        val picList: DisEnableClickRecyclerView = itemView.findViewById(R.id.rv_pic)!!
        val pollResultView: PollResultView = itemView.findViewById(R.id.pollResultView)!!
        val pollView: TextView = itemView.findViewById(R.id.tv_poll)!!
        val topicTitleView: TextView = itemView.findViewById(R.id.tv_topic_title)!!

        /**
         * The poll label's 12dp rounded background is built once per holder, so binds do not
         * recreate it.
         */
        init {
            UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_f5f5f5), ResourceUtils.getColor(R.color.color_f5f5f5))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(12f))
                .asBackground(pollView)
        }
    }

    /**
     * The callback receives the bound question as-is, which may be null.
     */
    interface OnItemClickListener {
        fun onItemClick(question: InterlocutionQuestion?)
    }
}
