/*
 * Shows a consultation feedback form. The constructor inflates the layout, styles the info rows,
 * sizes the scroll area against the bottom bar, and wires up the star bar and the submit button.
 * bind fills the rows and stars from a FeedBackDetail. Submitting checks the star count and passes
 * it, with the typed text, to the listener set through setNormalFeedBackDetailsListener. Views are
 * found through findCachedView, which keeps findViewById results by id.
 */
package com.za.consultation.feedback

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.za.consultation.R
import com.za.consultation.feedback.model.FeedBackDetail
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.ItemLayout
import com.za.consultation.widget.StarBar
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.base.util.ViewUtils

class NormalFeedBackDetailsView : FrameLayout {
    var mConsulateID: String? = ""

    var mListener: OnSubmitListener? = null

    fun setNormalFeedBackDetailsListener(listener: OnSubmitListener) {
        this.mListener = listener
    }

    /**
     * Holds the last star value the star listener accepted. Once it is positive, a change to zero
     * or less is reset to one star.
     */
    var mMark: Float = 0f

    constructor(context: Context, consulateID: String) : super(context) {
        this.mConsulateID = consulateID
        LayoutInflater.from(context).inflate(R.layout.feed_back_details_actiivty_normal, this)
        findCachedView<ItemLayout>(R.id.il_feeback_phone)
            .apply {
                setBackGround(R.drawable.bg_left_round_white_10dp)
                setTitleSize(14f)
            }
        findCachedView<ItemLayout>(R.id.il_feeback_name)
            .apply {
                setTitleSize(14f)
            }
        findCachedView<ItemLayout>(R.id.il_feeback_time)
            .apply {
                setTitleSize(14f)
            }
        findCachedView<ItemLayout>(R.id.il_feeback_agree)
            .apply {
                setTitleSize(14f)
            }

        findCachedView<ItemLayout>(R.id.il_feeback_phone).setBottomLineRightMargin(
                DensityUtils.dp2px(15f))
        findCachedView<ItemLayout>(R.id.il_feeback_name).setBottomLineRightMargin(
                DensityUtils.dp2px(15f))
        findCachedView<ItemLayout>(R.id.il_feeback_time).setBottomLineRightMargin(
                DensityUtils.dp2px(15f))

        // Runs after layout, so the heights are measured. The bottom bar keeps its measured height
        // with weight 0, and the scroll view gets the root height minus that height. For example,
        // a 1920 px root and a 200 px bar leave 1720 px for the scroll view.
        findCachedView<ScrollView>(R.id.scrollView).post {
            var height = rootView.height
            var bottomLayoutParams =
                findCachedView<LinearLayout>(R.id.lin_bottom).layoutParams as LinearLayout.LayoutParams
            var bottomHeight = findCachedView<LinearLayout>(R.id.lin_bottom).height
            bottomLayoutParams.weight = 0f
            bottomLayoutParams.height = bottomHeight
            findCachedView<LinearLayout>(R.id.lin_bottom).layoutParams = bottomLayoutParams

            var svLayoutParams =
                findCachedView<ScrollView>(R.id.scrollView).layoutParams as LinearLayout.LayoutParams
            svLayoutParams.weight = 1f
            svLayoutParams.height = height - bottomHeight

            findCachedView<ScrollView>(R.id.scrollView).layoutParams = svLayoutParams
        }


        findCachedView<StarBar>(R.id.starBar).setOnStarChangeListener(object :
                StarBar.OnStarChangeListener {
            override fun onStarChange(f: Float) {
                // mMark is not changed in this branch, so it keeps the last positive value.
                if (f <= 0 && mMark > 0) {
                    findCachedView<StarBar>(R.id.starBar).starMark = 1f
                } else {
                    mMark = f
                }

            }
        })
        ViewUtils.setThrottledClickListener(findCachedView<TextView>(R.id.tv_sumbit), View.OnClickListener {
            StatisticsReporter.reportMySpaceReviewSubmitButton(mConsulateID)
            // toInt truncates the rating: 0.5 becomes 0 and is rejected with a toast, while 3.5 is
            // sent as 3.
            val star = findCachedView<StarBar>(R.id.starBar).starMark.toInt()
            if (star <= 0) {
                ToastUtils.showText(context,
                        ResourceUtils.getString(R.string.consultation_feedback_star_tip))
                return@OnClickListener
            }
            var content = findCachedView<EditText?>(R.id.tv_edit)?.text.toString()

            if (TextUtils.isEmpty(content)) {
                content = ""
            }
            // Nothing is submitted when no listener has been set.
            mListener?.onSubmit(star, content)


        })
    }

    /**
     * Fills the phone, name and period rows and sets the star bar. It works on the layout inflated
     * in the constructor.
     */
    fun bind(entity: FeedBackDetail) {
        findCachedView<ItemLayout>(R.id.il_feeback_phone).setRightContent(entity.phone)
        findCachedView<ItemLayout>(R.id.il_feeback_name).setRightContent(entity.nickName)
        findCachedView<ItemLayout>(R.id.il_feeback_time).setRightContent(entity.consulatePeriod)
        findCachedView<StarBar>(R.id.starBar).starMark = entity.star.toFloat()
    }

    interface OnSubmitListener {
        fun onSubmit(score: Int, content: String)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Caches each lookup by id. A null result is stored but looked up again on the next call. The
     * cast to V is unchecked, so a wrong type shows up as a ClassCastException where the result is
     * used.
     */
    fun <V : View?> findCachedView(id: Int): V {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as V
    }

}
