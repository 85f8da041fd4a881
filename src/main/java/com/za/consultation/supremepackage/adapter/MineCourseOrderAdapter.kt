/*
 * Binds the user's order list in two row layouts: single courses (type 22) and packages (type 24).
 * createItemViewHolder builds a CourseOrderHolder for viewType BUSINESS_TYPE_COURSE and a
 * SupremePackageOrderHolder for any other viewType. bindItem picks the bind method from the item's
 * requestCode, so the two choices must agree, or the holder cast fails. Each holder finds its
 * views once and styles its tips label in init. Binding fills the texts, loads a 100dp
 * centre-cropped cover and sets a click that opens the course or the package detail.
 */
package com.za.consultation.supremepackage.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.supremepackage.course.MineCourseOrder
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewsUtil
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class MineCourseOrderAdapter : BaseRecyclerAdapter<MineCourseOrder>() {
    /**
     * A null item, or a requestCode other than 22 or 24, is left unbound, so the holder keeps what
     * it showed before.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder?, item: MineCourseOrder?, position: Int) {
        if (item?.requestCode == 22) {
            // The cast relies on the view type for this position having produced a
            // CourseOrderHolder.
            bindCourseHolder(holder as CourseOrderHolder, item)
        } else if (item?.requestCode == 24) {
            bindPackageHolder(holder as SupremePackageOrderHolder, item)
        }
    }

    override fun createItemViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(group?.context)

        // Any viewType other than BUSINESS_TYPE_COURSE gets the package layout, including 24 and
        // unknown values.
        return when (viewType) {
            BUSINESS_TYPE_COURSE -> {
                val rootView = inflater.inflate(R.layout.mine_course_order_item, group, false)
                CourseOrderHolder(rootView)
            }
            else -> {
                val rootView =
                    inflater.inflate(R.layout.mine_supreme_package_order_item, group, false)
                SupremePackageOrderHolder(rootView)
            }
        }
    }

    /**
     * Caches the views of one course row; tipsDesc is styled once and never touched on bind.
     */
    private class CourseOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = ViewsUtil.findView(itemView, R.id.iv_picture)
        val title: TextView = ViewsUtil.findView(itemView, R.id.tv_title)
        val desc: TextView = ViewsUtil.findView(itemView, R.id.tv_desc)
        private val tipsDesc: TextView = ViewsUtil.findView(itemView, R.id.tv_tips_desc)
        val tag: TextView = ViewsUtil.findView(itemView, R.id.tv_tag)
        val eCoin: TextView = ViewsUtil.findView(itemView, R.id.tv_e_coin)
        val leanNum: TextView = ViewsUtil.findView(itemView, R.id.tv_lean_num)

        /**
         * Runs once per created holder rather than per bind, since the background does not depend
         * on item data.
         */
        init {
            setTagBackground(tipsDesc, R.color.color_ff8d4c)
        }


        // Solid background with the left corners rounded
        fun setTagBackground(
            tvTag: TextView,
            evenColor: Int
        ) {
            UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(evenColor), ResourceUtils.getColor(evenColor))
                .linearGradientOrientation(0)
                .radius(
                    DensityUtils.dpToPx(8F),
                    0,
                    DensityUtils.dpToPx(8F),
                    0
                )
                .asBackground(tvTag)
        }
    }

    private fun bindCourseHolder(holder: CourseOrderHolder, item: MineCourseOrder?) {
        // Requests a cover cropped to 100dp square, drawn with 8dp corners, falling back to
        // teacher_img_default.
        ImageDisplayUtils.displayImageWithFallback(
            holder.cover,
            ImageUrlUtils.centerCropUrl(
                item?.thumbnailURL,
                DensityUtils.dpToPx(100F),
                DensityUtils.dpToPx(100F)
            ),
            DensityUtils.dpToPx(8F),
            R.drawable.teacher_img_default
        )
        holder.title.text = item?.title
        holder.desc.text = item?.desc
        // An empty or null type name hides the tag, so a recycled row does not keep the previous
        // item's tag.
        if (!TextUtils.isEmpty(item?.courseTypeName)) {
            holder.tag.text = item?.courseTypeName
            holder.tag.visibility = View.VISIBLE
        } else {
            holder.tag.visibility = View.GONE
        }
        // payNum is formatted into the buy-count string resource.
        holder.leanNum.text =
            ResourceUtils.getString(R.string.supreme_package_buy_num, item?.payNum)
        holder.eCoin.text = item?.labelName

        holder.itemView.clickWithTrigger {
            // Opens the course by its business id as a string.
            Navigator.openCourse(item?.businessID.toString(), "", true)
        }
    }

    /**
     * Caches the views of one package row; descLayout holds one inflated row per course name.
     */
    private class SupremePackageOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = ViewsUtil.findView(itemView, R.id.iv_picture)
        val title: TextView = ViewsUtil.findView(itemView, R.id.tv_title)
        private val descLayout: LinearLayout = ViewsUtil.findView(itemView, R.id.ll_desc)
        private val tipsDesc: TextView = ViewsUtil.findView(itemView, R.id.tv_tips_desc)
        val eCoin: TextView = ViewsUtil.findView(itemView, R.id.tv_e_coin)
        val leanNum: TextView = ViewsUtil.findView(itemView, R.id.tv_lean_num)

        init {
            setTagBackground(tipsDesc, R.color.color_e3a944)
        }

        // Solid background with the left corners rounded
        fun setTagBackground(
            tvTag: TextView,
            evenColor: Int
        ) {
            UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(evenColor), ResourceUtils.getColor(evenColor))
                .linearGradientOrientation(0)
                .radius(
                    DensityUtils.dpToPx(8F),
                    0,
                    DensityUtils.dpToPx(8F),
                    0
                )
                .asBackground(tvTag)
        }

        /**
         * Rebuilds the rows from scratch on every bind. A recycled holder that showed 3 names and
         * is rebound to 2 ends with 2 rows, and an empty list leaves the layout empty.
         */
        fun setDescList(descList: List<String>) {
            descLayout.removeAllViews()
            if (!AppUtils.isCollectionEmpty(descList)) {
                for (desc in descList) {
                    val descRootView = LayoutInflater.from(descLayout.context)
                        .inflate(R.layout.supreme_package_order_title_item, null, false)

                    // The !! fails at once if the row layout lacks tv_desc.
                    val descView = descRootView.findViewById<TextView>(R.id.tv_desc)!!
                    descView.text = desc

                    descLayout.addView(descRootView)
                }
            }
        }
    }

    private fun bindPackageHolder(holder: SupremePackageOrderHolder, item: MineCourseOrder?) {
        ImageDisplayUtils.displayImageWithFallback(
            holder.cover,
            ImageUrlUtils.centerCropUrl(
                item?.thumbnailURL,
                DensityUtils.dpToPx(100F),
                DensityUtils.dpToPx(100F)
            ),
            DensityUtils.dpToPx(8F),
            R.drawable.teacher_img_default
        )
        holder.title.text = item?.title
        holder.leanNum.text =
            ResourceUtils.getString(R.string.supreme_package_buy_num, item?.payNum)
        // A null name list is treated as empty, which clears the description rows.
        holder.setDescList(item?.courseNameList ?: arrayListOf())
        holder.eCoin.text = item?.labelName

        holder.itemView.clickWithTrigger {
            // A missing id is reported and navigated as 0.
            StatisticsReporter.reportMySpaceMyCourseDetailButton(item?.businessID ?: 0L)
            Navigator.toSupremePackageDetails(item?.businessID ?: 0L, "")
        }
    }


    /**
     * Business types that select the row layout; bindItem also compares against these values as
     * literals 22 and 24.
     */
    companion object {
        const val BUSINESS_TYPE_SUPREME_PACKAGE = 24
        const val BUSINESS_TYPE_COURSE = 22
    }
}
