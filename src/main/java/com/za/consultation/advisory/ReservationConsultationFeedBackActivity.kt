/*
 * Shows a rating-and-comment form for one consultation order, identified by orderId. initViewData
 * styles the views, starts loadTeacherInfo and wires the star bar and the submit button.
 * loadTeacherInfo fetches the order and fills the counselor card and the detail rows. Submitting
 * sends the rating and text through ConsultationViewModel. On success it posts an OrderIdEvent and
 * closes the screen. A failed load shows the network error view, and onReload repeats the load.
 */
package com.za.consultation.advisory

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.za.consultation.R
import com.za.consultation.advisory.viewmodel.ConsultationViewModel
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.common.loadCircle
import com.za.consultation.event.OrderIdEvent
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.BoldTextView
import com.za.consultation.widget.ItemLayout
import com.za.consultation.widget.StarBar
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.framework.bus.EventBusUtils
import com.talreren.router.Router
import me.yintaibing.universaldrawable.UniversalDrawableFactory

/**
 * 描述：预约咨询反馈评价
 *
 */
class ReservationConsultationFeedBackActivity : BaseTitleActivity() {
    /**
     * Order key used both to fetch the order details and to submit the comment; it stays 0 unless
     * it is assigned from outside.
     */
    @JvmField
    var orderId = 0L
    /**
     * Last star value accepted from the bar; once it is positive, the listener keeps the bar from
     * dropping back to zero.
     */
    private var starScore = 0.0f
    private var consultationViewModel: ConsultationViewModel? = null
    @JvmField
    var consultingServiceType: Int = 1//1:咨询服务，其他:倾诉

    /**
     * Tag passed to every statistics report. initViewData derives it: consultingServiceType 1
     * gives "service", and any other value, such as 2, gives "confide".
     */
    private var serviceType = "service"

    override fun getLayoutId(): Int {
        return R.layout.reservation_consultation_feedback_activity
    }

    override fun initData() {
        // The view model is scoped to this activity, and later calls use it null-safely, so
        // nothing loads or submits until it is assigned here.
        consultationViewModel = ViewModelProviders.of(this).get(ConsultationViewModel::class.java)
        // 初始化一些数据
        Router.injectServices(this)
    }

    override fun findViews() {

    }

    override fun bindListener() {

    }

    override fun initViewData() {
        serviceType = if (consultingServiceType == 1) {
            "service"
        } else {
            "confide"
        }
        UniversalDrawableFactory.createStateless().shape(1)
                .colorFill(ResourceUtils.getColor(R.color.color_fafafa))
                .radius(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0, 0)
                .asBackground(findViewById<View>(R.id.bg_view))
        UniversalDrawableFactory.createStateless().shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(22f))
                .asBackground(findViewById<TextView>(R.id.tv_sumbit))
        StatisticsReporter.reportServiceCommentEnter(serviceType)
        loadTeacherInfo()
        showLoading()
        titleBar?.setTitleText(R.string.consultation_comment)
        findViewById<ItemLayout>(R.id.il_feeback_phone)!!.setTitleSize(14f)
        findViewById<ItemLayout>(R.id.il_feeback_name)!!.setTitleSize(14f)
        findViewById<ItemLayout>(R.id.il_feeback_time)!!.setTitleSize(14f)
        findViewById<ItemLayout>(R.id.il_feeback_agree)!!.setTitleSize(14f)
        findViewById<ItemLayout>(R.id.il_feeback_money)!!.setTitleSize(14f)

        findViewById<ItemLayout>(R.id.il_feeback_phone)!!.setBottomLineRightMargin(DensityUtils.dp2px(15f))
        findViewById<ItemLayout>(R.id.il_feeback_name)!!.setBottomLineRightMargin(DensityUtils.dp2px(15f))
        findViewById<ItemLayout>(R.id.il_feeback_time)!!.setBottomLineRightMargin(DensityUtils.dp2px(15f))
        // After a 1000 ms delay, once layout heights are available, lin_bottom is sized to the
        // rootView height minus the top block so it fills the rest of the screen. For example, a
        // 1920 px root and a 700 px top give 1220 px.
        findViewById<ScrollView>(R.id.scrollView)!!.postDelayed({
            val rootLayout = findViewById<LinearLayout>(R.id.rootView)!!
            val height = rootLayout.height
            val bottomLayout = findViewById<LinearLayout>(R.id.lin_bottom)!!
            val params = bottomLayout.layoutParams as LinearLayout.LayoutParams
            val topLayout = findViewById<ConstraintLayout>(R.id.constraintlayout_top)!!
            params.height = height - topLayout.height
            findViewById<LinearLayout>(R.id.lin_bottom)!!.apply {
                layoutParams = params
            }
        }, 1000)
        // A drop to zero after a positive score is undone by setting the bar back to 1 star, so a
        // rating cannot be cleared once it is given. In that case starScore keeps its earlier
        // value.
        findViewById<StarBar>(R.id.starBar)!!.setOnStarChangeListener {
            if (it <= 0.0f && starScore > 0.0f) {
                findViewById<StarBar>(R.id.starBar)!!.setStarMark(1.0f)
            } else {
                starScore = it
            }
        }
        findViewById<TextView>(R.id.tv_sumbit)!!.clickWithTrigger {
            StatisticsReporter.reportServiceCommentButton(serviceType)
            // The star mark is truncated to an int, so 3.5 is sent as 3 and anything below 1 is
            // treated as no rating.
            val rating = findViewById<StarBar>(R.id.starBar)!!.starMark.toInt()
            if (rating <= 0) {
                ToastUtils.showResId(this, R.string.no_start_tips)
                return@clickWithTrigger
            }
            val content = findViewById<EditText>(R.id.tv_edit)?.text.toString()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showResId(this, R.string.please_enter_comment)
                return@clickWithTrigger
            }
            // Each tap observes a fresh result from submitComment. On success, EventBus
            // subscribers receive this orderId before the activity finishes. Otherwise the
            // server's message is shown.
            consultationViewModel?.submitComment(orderId, rating, content)?.observe(this, Observer {
                if (it?.isSuccess == true) {
                    StatisticsReporter.reportServiceCommentSuccess(serviceType)
                    ToastUtils.showText(this, ResourceUtils.getString(R.string.sumbit_consultation_comment_success))
                    EventBusUtils.post(OrderIdEvent(orderId))
                    finish()
                } else {
                    ToastUtils.showText(this, it?.message)
                }
            })
        }
    }

    /**
     * Retry entry from the error view: it runs the same load and loading indicator as the first
     * display.
     */
    override fun onReload() {
        super.onReload()
        loadTeacherInfo()
        showLoading()
    }

    fun loadTeacherInfo() {
        consultationViewModel?.loadOrderById(orderId)
                ?.observe(this, Observer {
                    // The loading indicator is hidden for every result, including a null one.
                    hideLoading()
                    if (it?.isSuccess == true) {
                        it.data?.vo?.let {
                            findViewById<ImageView>(R.id.iv_poster)?.loadCircle(it.acceptedUserAvatarURL, DensityUtils.dp2px(4f), R.drawable.comment_img_default)
                            findViewById<BoldTextView>(R.id.tv_teacher_name)?.text = it.acceptedUserNickName
                            findViewById<TextView>(R.id.tv_teacher_desc)?.text = it.acceptedUserAbstracts
                            findViewById<TextView>(R.id.tv_count)?.text = ResourceUtils.formatString(R.string.consultingservicenum_money, it.consultingServiceNum)
                            findViewById<ItemLayout>(R.id.il_feeback_phone)?.setRightContent(it.consultingServiceTypeName)
                            findViewById<ItemLayout>(R.id.il_feeback_time)?.setRightContent(it.consultingDuration)
                            findViewById<ItemLayout>(R.id.il_feeback_name)?.setRightContent(it.consultingServiceTime)
                            findViewById<ItemLayout>(R.id.il_feeback_money)?.setRightContent(it.currentPrice)

                            // The hint is picked from the loaded order's own type, not from
                            // consultingServiceType. Type 2 gets the confide wording.
                            if (it.consultingServiceType == 2) {
                                findViewById<EditText>(R.id.tv_edit)?.hint = ResourceUtils.getString(R.string.pour_out_feed_back_hint)
                            }
                        }
                    } else if (it != null) {
                        showNetErrorView()
                    }
                })
    }

    companion object {
        @JvmStatic
        private val TAG = ReservationConsultationFeedBackActivity::class.java.simpleName
    }
}
