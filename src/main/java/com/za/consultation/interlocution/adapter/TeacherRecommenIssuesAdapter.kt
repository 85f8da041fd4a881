/*
 * Shows a date-grouped list of recommended questions in a RecyclerView. Each InterlocutionQuestion
 * becomes either a full question card or, when its questionID is -1, a placeholder row. Both bind
 * paths compare an item's createTime with the previous item in dataList to decide whether to show
 * a date header and a 10dp top gap, so a header appears once per run of consecutive equal dates.
 * The placeholder's message depends on whether its date equals todayDate. Tapping a card opens the
 * question detail, and tapping its tag switches the main tab through a router-provided service.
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
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.interlocution.model.InterlocutionQuestion
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.utils.FormatUtils
import com.za.consultation.utils.ImageDisplayUtils
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.module.ModuleType
import com.talreren.router.Router
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 老师推荐问题
 */
class TeacherRecommenIssuesAdapter : BaseRecyclerAdapter<InterlocutionQuestion>() {
    /**
     * The pattern gives a four-digit year, month and day joined by dashes; createTime only matches
     * todayDate in bindEmptyHolder when it has exactly this shape.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Computed once when the adapter is created, so it stays the same for the adapter's lifetime
     * even if the list stays on screen past midnight.
     */
    private val todayDate = dateFormat.format(Date())

    /**
     * A viewType of -1 inflates the placeholder layout, and any other value inflates the question
     * card; attachToRoot is false so the RecyclerView attaches the view itself.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == -1) {
            RecommetIssuesEmptyHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.interlocution_teacher_question_empty_list_item, parent, false))
        } else {
            RecommetIssuesHolder(LayoutInflater.from(parent?.context).inflate(R.layout.interlocution_teacher_question_list_item, parent, false))
        }
    }

    /**
     * The bind path is chosen by questionID, not by holder type. If the holder's class does not
     * match the item kind, the row is left unbound and keeps whatever it showed before.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder?, item: InterlocutionQuestion, position: Int) {
        if (item.questionID != -1L) {
            if (holder is RecommetIssuesHolder) {
                bindHolder(holder, item, position)
            }
        } else {
            if (holder is RecommetIssuesEmptyHolder) {
                bindEmptyHolder(holder, item, position)
            }
        }
    }

    /**
     * A placeholder shows a header and a message only when it starts a new date. A later
     * placeholder on the same date collapses to a zero-margin row with both views gone.
     */
    private fun bindEmptyHolder(holder: RecommetIssuesEmptyHolder, item: InterlocutionQuestion?, position: Int) {
        if (!TextUtils.isEmpty(item?.createTime)) {
            when (position) {
                0 -> {
                    val dateText = StringBuilder().run {
                        // Drops the first five characters (the year and its dash in a yyyy-MM-dd
                        // value), then adds two spaces and the weekday from FormatUtils. A null
                        // createTime, or one of five characters or fewer, gives an empty date
                        // part.
                        append(if (item?.createTime?.length ?: 0 > 5) item?.createTime?.substring(5) else "").append("  ").apply { append(FormatUtils.weekdayOf(item?.createTime)) }
                        toString()
                    }
                    holder.dateView.text = dateText
                    holder.dateView.visibility = View.VISIBLE
                    holder.content.visibility = View.VISIBLE
                    // One string is shown when the placeholder's date equals today and the other
                    // on any other date.
                    if (!FormatUtils.isEqualNonEmpty(item?.createTime, todayDate)) {
                        holder.content.text = ResourceUtils.getString(R.string.no_recommend_question)
                    } else {
                        holder.content.text = ResourceUtils.getString(R.string.no_recommend_again_later)
                    }
                    // The first row never gets the gap, so the list starts flush with the top.
                    setTopMargin(holder.rootView, 0)
                }
                else -> {
                    // 与上一项日期不同时显示日期标题
                    if (dataList[position - 1].createTime != item?.createTime) {
                        val dateText = StringBuilder().run {
                            append(if (item?.createTime?.length ?: 0 > 5) item?.createTime?.substring(5) else "").append("  ").apply { append(FormatUtils.weekdayOf(item?.createTime)) }
                            toString()
                        }
                        holder.dateView.text = dateText
                        holder.dateView.visibility = View.VISIBLE
                        holder.content.visibility = View.VISIBLE
                        if (!FormatUtils.isEqualNonEmpty(item?.createTime, todayDate)) {
                            holder.content.text = ResourceUtils.getString(R.string.no_recommend_question)
                        } else {
                            holder.content.text = ResourceUtils.getString(R.string.no_recommend_again_later)
                        }
                        // For example, createTimes A, A, B give a header with margin 0 at position
                        // 0, no header at 1, and a header with a 10dp gap at 2.
                        setTopMargin(holder.rootView, DensityUtils.dpToPx(10F).toInt())
                    } else {
                        holder.dateView.visibility = View.GONE
                        holder.content.visibility = View.GONE
                        setTopMargin(holder.rootView, 0)
                    }
                }
            }
        } else {
            // Without a createTime no header can be built. Every view state is reset because a
            // recycled holder may still carry a previous row's header, message or margin.
            holder.dateView.visibility = View.GONE
            setTopMargin(holder.rootView, 0)
            holder.content.visibility = View.GONE
        }
    }

    /**
     * Fills the card fields, then applies the same date-header rule as placeholders. It never
     * changes the content view's visibility, so the question text is left as the layout or an
     * earlier bind set it.
     */
    private fun bindHolder(holder: RecommetIssuesHolder, item: InterlocutionQuestion?, position: Int) {
        ImageDisplayUtils.displayAvatar(holder.avatar, item?.questionAvatar)
        holder.content.text = item?.content
        holder.userName.text = item?.questionNickName
        // Counts fall back to 0 when the item is null and are then formatted by FormatUtils.
        holder.like.text = FormatUtils.formatCount(item?.applaudNum ?: 0)
        holder.comment.text = FormatUtils.formatCount(item?.answerNum ?: 0)
        holder.tagText.text = item?.questionTypeName
        // Only the exact value 1 shows the teacher-answer icon; any other value, or a null item,
        // hides it.
        if (item?.isTeacherAnswer == 1) {
            holder.teacherAnswerIcon.visibility = View.VISIBLE
        } else {
            holder.teacherAnswerIcon.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item?.createTime)) {
            when (position) {
                0 -> {
                    val dateText = StringBuilder().run {
                        append(if (item?.createTime?.length ?: 0 > 5) item?.createTime?.substring(5) else "").append("  ").apply { append(FormatUtils.weekdayOf(item?.createTime)) }
                        toString()
                    }
                    holder.dateView.text = dateText
                    holder.dateView.visibility = View.VISIBLE
                    setTopMargin(holder.rootView, 0)
                }
                else -> {
                    // 与上一项日期不同时显示日期标题
                    if (dataList[position - 1].createTime != item?.createTime) {
                        val dateText = StringBuilder().run {
                            append(if (item?.createTime?.length ?: 0 > 5) item?.createTime?.substring(5) else "").append("  ").apply { append(FormatUtils.weekdayOf(item?.createTime)) }
                            toString()
                        }
                        holder.dateView.text = dateText
                        holder.dateView.visibility = View.VISIBLE
                        setTopMargin(holder.rootView, DensityUtils.dpToPx(10F).toInt())
                    } else {
                        holder.dateView.visibility = View.GONE
                        setTopMargin(holder.rootView, 0)
                    }
                }
            }
        } else {
            // Every header state is reset because a recycled card may still carry a previous row's
            // header or gap.
            holder.dateView.visibility = View.GONE
            setTopMargin(holder.rootView, 0)
        }

        ImageDisplayUtils.displayImage(holder.tagIcon, item?.questionTypeIconURL)

        // The listeners are reassigned on every bind, so a recycled card always acts for its
        // current item. A missing ID falls back to -1 and a missing type to 0.
        holder.rootView.setOnClickListener {
            Navigator.openQuestionDetail(item?.questionID ?: -1, item?.questionTypeID
                    ?: 0, "", "question")
        }

        // Looks up the app provider by its route path and asks it to show the interlocution
        // module's tab by enum ordinal, passing this question's type ID or -1.
        holder.tagLayout.setOnClickListener {
            (Router.findService("/app/provider/AppProvider") as IAppProvider)?.apply {
                showMainTab(ModuleType.INTER_LOCUTION.ordinal, item?.questionTypeID
                        ?: -1, "")
            }
        }
    }

    class RecommetIssuesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! on each lookup makes a layout that lacks any of these IDs throw when the holder
         * is created, rather than later at bind time.
         */
        val avatar = itemView.findViewById<SimpleDraweeView>(R.id.iv_useravathor)!!
        val userName = itemView.findViewById<TextView>(R.id.tv_username)!!
        val content = itemView.findViewById<TextView>(R.id.tv_content)!!
        val like = itemView.findViewById<TextView>(R.id.tv_like)!!
        val comment = itemView.findViewById<TextView>(R.id.tv_comment)!!
        val rootView = itemView.findViewById<ConstraintLayout>(R.id.root_view)!!
        val tagText = itemView.findViewById<TextView>(R.id.tv_tag)!!
        val tagIcon = itemView.findViewById<ImageView>(R.id.iv_tag)!!
        val tagLayout = itemView.findViewById<LinearLayout>(R.id.ll_tag)!!
        val teacherAnswerIcon = itemView.findViewById<ImageView>(R.id.iv_teacher_answer)!!
        val dateView = itemView.findViewById<TextView>(R.id.tv_date)!!
    }

    class RecommetIssuesEmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The placeholder layout needs only these three views, which use the same IDs as in the
         * card layout.
         */
        val content = itemView.findViewById<TextView>(R.id.tv_content)!!
        val rootView = itemView.findViewById<ConstraintLayout>(R.id.root_view)!!
        val dateView = itemView.findViewById<TextView>(R.id.tv_date)!!
    }

    /**
     * Replaces the view's layout params each time with new LinearLayout params of full width and
     * wrapped height. Any other params from XML are dropped, and only the top margin varies.
     */
    private fun setTopMargin(layout: ConstraintLayout, margin: Int) {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, margin, 0, 0)
        layout.layoutParams = params
    }
}
