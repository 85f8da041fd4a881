/*
 * Shows the home page's question list and turns each question into a card with avatar, text, tag,
 * counts, optional image grid, optional poll and optional topic title. createItemViewHolder picks
 * the layout from the view type, and the base adapter then calls bindItem with the item for each
 * position. Only InterlocutionHolder rows are filled, so footer rows keep their inflated layout
 * unchanged. Since holders are recycled, each bind sets every optional view to visible or gone and
 * replaces the click listeners, so each listener captures the question of the current bind.
 */
package com.za.consultation.home.adapter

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
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.poll.widget.PollResultView
import com.za.consultation.utils.FormatUtils
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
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

/**
 * 首页-问答信息列表
 */
class HomeInterAdapter : BaseRecyclerAdapter<InterlocutionQuestion?>() {

    /**
     * View type ITEM_TYPE_NORMAL (0) inflates a question card; any other value inflates the
     * footer.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_NORMAL) {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.home_interlocution_list_item, parent, false)
            InterlocutionHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.home_interlocution_footer_item, parent, false)
            FooterHolder(itemView)
        }
    }

    /**
     * Footer holders fall through untouched, so no data is ever bound to them.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder?, item: InterlocutionQuestion?, position: Int) {
        if (viewHolder is InterlocutionHolder) {
            bindItem(viewHolder, item)
        }
    }

    private fun bindItem(viewHolder: InterlocutionHolder, question: InterlocutionQuestion?) {
        // The avatar is asked for as a center-cropped square 30dp wide, converted to pixels for
        // this screen.
        ImageDisplayUtils.displayCircleImage(viewHolder.avatar,
            ImageUrlUtils.centerCropSquareUrl(question?.questionAvatar, DensityUtils.dpToPx(30f)),
            R.drawable.img_avatar_default_circle)
        viewHolder.usernameView.text = question?.questionNickName
        viewHolder.contentView.text = question?.content

        ImageDisplayUtils.displayImage(viewHolder.tagIcon, question?.questionTypeIconURL, R.drawable.icon_inter_tag)
        viewHolder.tagView.text = question?.questionTypeName
        // A null question or count shows as the formatted value of 0.
        viewHolder.likeView.text = FormatUtils.formatCount(question?.applaudNum ?: 0)
        viewHolder.commentView.text = FormatUtils.formatCount(question?.answerNum ?: 0)
        ViewUtils.setThrottledClickListener(viewHolder.tagContainer, View.OnClickListener {
            val serviceName = "/app/provider/AppProvider"
            val appProvider = Router.findService(serviceName) as IAppProvider
            // Opens the main tab for the question module, filtered by this question's type ID, or
            // -1 when the question has none.
            appProvider.showMainTab(ModuleType.INTER_LOCUTION.ordinal, question?.questionTypeID ?: -1, "")
        })
        ViewUtils.setThrottledClickListener(viewHolder.rootView, View.OnClickListener {
            // Questions of type 1 are polls and report an extra statistic before the detail page
            // opens.
            if (question?.questionType == 1) {
                StatisticsReporter.reportWendaVoteButton("shouye_asklist")
            }
            val questionId = question?.questionID ?: 0;
            // Falls back to 0 for both the question ID and the type ID when they are missing.
            Navigator.openQuestionDetail(questionId, question?.questionTypeID ?: 0, "shouye_asklist", "question")
        })

        //bind images
        if (!AppUtils.isCollectionEmpty(question?.imageURLs)) {
            bindPictures(viewHolder, question)
        } else {
            // Must be hidden explicitly, because a recycled holder may still show a previous
            // question's images.
            viewHolder.picRecycler.visibility = View.GONE
        }

        // Inside this branch question is non-null, since a null receiver makes the left side null,
        // which never equals 1.
        if (question?.questionType == 1) {
            viewHolder.pollView.clickWithTrigger { Navigator.openPollList() }
            viewHolder.pollView.visibility = View.VISIBLE
            val pollResultView = viewHolder.pollResultView
            pollResultView.visibility = View.VISIBLE
            pollResultView.bindData(question.voteOptions, question.isVoted, question.voteTotalNum, question.questionUserID)
        } else {
            viewHolder.pollView.visibility = View.GONE
            viewHolder.pollResultView.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(question?.questionTopicName)) {
            viewHolder.topicTitleView.text = question?.questionTopicName
            viewHolder.topicTitleView.visibility = View.VISIBLE
        } else {
            viewHolder.topicTitleView.visibility = View.GONE
        }
        // The listener is set even when the title is hidden; the report labels the question "vote"
        // for type 1 and "question" otherwise, and the topic ID falls back to -1.
        viewHolder.topicTitleView.clickWithTrigger {
            ExpReporter.create().setExpParams2("app_wenda_list_tag_btn").setExpParams4(question?.questionTypeSortName).setExpParams1(if (question?.questionType == 1) "vote" else "question").report()
            Navigator.openTopic(question?.questionTopicID ?: -1, question?.questionTopicName)
        }
    }

    /**
     * Builds a fresh grid adapter on every bind instead of reusing the one already attached, which
     * caps the grid at 3 images.
     */
    private fun bindPictures(viewHolder: InterlocutionHolder, question: InterlocutionQuestion?) {
        val gridAdapter: ImageChooseAdapter = ImageChooseAdapter()
        gridAdapter.setMaxCount(3)
        gridAdapter.setItemWidth(MomentsMediaConfig.gridItemHeight)

        // The span count comes from the shared media config, so the image row matches the grid
        // used for moments.
        val gridLayoutManager = GridLayoutManager(viewHolder.picRecycler.context, MomentsMediaConfig.maxMediaCount)
        viewHolder.picRecycler.layoutManager = gridLayoutManager
        viewHolder.picRecycler.adapter = gridAdapter
        viewHolder.picRecycler.visibility = View.VISIBLE
        gridAdapter.replaceAll(gridAdapter.toImageItems(question?.imageURLs), true)
    }

    class InterlocutionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Unlike the other views this lookup has no !!, so a layout without root_view yields a
         * null rootView. Each lookup below throws when its ID is absent from the layout.
         */
        val rootView = itemView.findViewById<View>(R.id.root_view)
        val tagContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lin_tag)!!
        val avatar: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.iv_useravathor)!!
        val usernameView: TextView = itemView.findViewById<TextView>(R.id.tv_username)!!
        val contentView: TextView = itemView.findViewById<TextView>(R.id.tv_content)!!
        val tagIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_tag)!!
        val tagView: TextView = itemView.findViewById<TextView>(R.id.tv_tag)!!
        val likeView: TextView = itemView.findViewById<TextView>(R.id.tv_like)!!
        val commentView: TextView = itemView.findViewById<TextView>(R.id.tv_comment)!!
        val picRecycler: DisEnableClickRecyclerView = itemView.findViewById<DisEnableClickRecyclerView>(R.id.rv_pic)!!
        val pollResultView: PollResultView = itemView.findViewById<PollResultView>(R.id.pollResultView)!!
        val pollView: TextView = itemView.findViewById<TextView>(R.id.tv_poll)!!
        val topicTitleView: TextView = itemView.findViewById<TextView>(R.id.tv_topic_title)!!

        init {
            // Gives the poll label a rounded background, 12dp corner radius, with both gradient
            // ends set to the same color so it renders as a solid fill.
            UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_f5f5f5), ResourceUtils.getColor(R.color.color_f5f5f5))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dpToPx(12f))
                .asBackground(pollView)
        }
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Any other value returned as the view type selects the footer layout.
         */
        const val ITEM_TYPE_NORMAL = 0
    }

}
