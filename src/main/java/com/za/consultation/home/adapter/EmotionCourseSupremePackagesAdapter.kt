/*
 * Lists recommended course packages in a RecyclerView, one row per package. setItems replaces the
 * whole list and redraws it. Each bind fills a holder with a cropped thumbnail, texts formatted
 * from the package's counts and price, and a variable number of description lines. It then wires
 * the row to open the package details and report the tap. Only one row layout exists, so the
 * view-type check and the holder-type check both lead to the same path.
 */
package com.za.consultation.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.supremepackage.course.TeacherRecommends
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.network.model.BaseModel

class EmotionCourseSupremePackagesAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as BaseModel, but setItems only ever adds TeacherRecommends, which the cast in
     * onBindViewHolder relies on.
     */
    private val items = mutableListOf<BaseModel>()

    companion object {
        private var teacherViewType = 1
        private const val SPAN_COUNT = 2
    }

    /**
     * Clears and refills rather than diffing; notifyDataSetChanged rebinds every row, which also
     * updates which row counts as last for the divider.
     */
    fun setItems(entity: List<TeacherRecommends>) {
        items.clear()
        items.addAll(entity)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every entry added through setItems is a TeacherRecommends, so this returns teacherViewType
     * (1) for each position; -1 is reached only for some other BaseModel subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is TeacherRecommends -> teacherViewType
            else -> -1
        }
    }

    /**
     * viewType is ignored, so every row inflates the same layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.emotion_course_teacher_recommend_item,viewGroup,false).run {
            SupremeRecommendsHolder(this)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val recommend = items[position]
        when {
            viewHolder is SupremeRecommendsHolder -> bindHolder(viewHolder,recommend as TeacherRecommends, position)
        }
    }

    private fun bindHolder(holder: SupremeRecommendsHolder?, recommend: TeacherRecommends, position: Int) {
        holder?.apply {
            // Requests a 72×72 center-cropped image URL and rounds its corners by 8dp converted to
            // pixels; if loading fails, the default teacher drawable is shown.
            ImageDisplayUtils.displayImageWithFallback(
                    picture,
                    ImageUrlUtils.centerCropUrl(recommend.thumbnailURL, 72, 72),
                    DensityUtils.dp2px(8f),
                    R.drawable.teacher_img_default)
            title.text = recommend.packageName
            setDescriptions(recommend.courseNameList)
            // These three strings are format resources filled with the course count, the current
            // price and the buy count, in that order.
            lookOther.text = ResourceUtils.getString(R.string.emotion_course_look_all_course,recommend.courseNum)
            eCoin.text = ResourceUtils.getString(R.string.zq_coin,recommend.currentPrice)
            leanNum.text = ResourceUtils.getString(R.string.supreme_package_buy_num,recommend.payNum)
            // the last item hides its divider
            divider.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
            // The listener is replaced on each bind, so a recycled row opens the package it
            // currently shows; "course_list" is passed as the source, and the ID is reported as a
            // string.
            ViewUtils.setOnClickListener(itemView, View.OnClickListener {
                Navigator.toSupremePackageDetails(recommend.supremePackageID,"course_list")
                StatisticsReporter.reportXuetangZhuanjiaLijianButton(recommend.supremePackageID.toString())
            })
        }
    }

    /**
     * Looks up its child views once at creation, so each bind reuses them instead of searching
     * again.
     */
    class SupremeRecommendsHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = ViewUtils.findView(itemView, R.id.iv_picture)
        val title: TextView = ViewUtils.findView(itemView, R.id.tv_title)
        private val descContainer: LinearLayout = ViewUtils.findView(itemView, R.id.ll_desc)
        val eCoin: TextView = ViewUtils.findView(itemView, R.id.tv_e_coin)
        val leanNum: TextView = ViewUtils.findView(itemView, R.id.tv_lean_num)
        val lookOther: TextView = ViewUtils.findView(itemView, R.id.tv_look_other)
        val divider: View = ViewUtils.findView(itemView, R.id.v_line)

        /**
         * Holders are reused, so old lines are removed first; otherwise a recycled row would also
         * show the previous package's descriptions. An empty list leaves the container empty.
         */
        fun setDescriptions(descList: MutableList<String>) {
            descContainer.removeAllViews()
            if (!AppUtils.isCollectionEmpty(descList)) {
                descList.forEach {
                    // Inflated with a null parent, so layout_ attributes on the item's root are
                    // dropped and addView applies LinearLayout defaults; if tv_desc is not found,
                    // the blank view is still added.
                    val descView = LayoutInflater.from(descContainer.context).inflate(R.layout.emotion_course_teacher_recommend_desc_item, null, false)
                    descView.findViewById<TextView>(R.id.tv_desc)?.apply {
                        text = it
                        setTextColor(ResourceUtils.getColor(R.color.color_999999))
                    }
                    descContainer.addView(descView)
                }
            }
        }
    }
}
