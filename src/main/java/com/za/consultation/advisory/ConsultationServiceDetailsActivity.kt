/*
 * Shows a single consultation service order: it fetches the order by id through
 * ConsultationViewModel, fills the detail views and switches the bottom bar and action button by
 * the order's step status. initData sets up pull-to-refresh and styling, starts the first load and
 * builds the pay bar. A reload, a pull, a matching payment-success event or a matching feedback
 * event each call loadOrderDetail again. Its observer runs bindOrder and then updateStatus, and
 * bindOrder in turn requests the status descriptions that showTips renders as linked or plain
 * text. Values cached from the last loaded order (teacher and customer-service ids, service type,
 * status labels) feed the chat, agreement and statistics handlers.
 */
package com.za.consultation.advisory

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.ImmersionBar
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.advisory.order.ConsultationServiceOrderEntity
import com.za.consultation.advisory.viewmodel.ConsultationViewModel
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.common.loadCircle
import com.za.consultation.common.loadDownOnlyImage
import com.za.consultation.common.removeSelf
import com.za.consultation.event.OrderIdEvent
import com.za.consultation.event.PayOnLineSuccessEvent
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.mine.model.DepositDescEntity
import com.za.consultation.mine.model.DescListEntity
import com.za.consultation.utils.RichTextFormatter
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.ptr.PtrFrameLayout
import com.za.consultation.widget.ptr.PtrHandler
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.CollectionUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.handler.MainHandler
import com.talreren.module.ModuleType
import com.talreren.framework.bus.EventBusUtils
import com.talreren.router.Router
import kotlinx.android.synthetic.main.consultation_service_details_activity.*
import me.yintaibing.universaldrawable.UniversalDrawableFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsultationServiceDetailsActivity : BaseTitleActivity() {
    /**
     * Set from the "orderID" extra by the Autowired injector; a null value is requested as 0 when
     * loading.
     */
    @JvmField
    var orderId: Long? = 0L
    /**
     * Starts as the "orderNO" extra, is replaced by each loaded order's orderNO, and is the key
     * that payment-success events are matched against.
     */
    @JvmField
    var orderNo: String = ""
    /**
     * Copied from the loaded order; 2 selects the pour-out agreement URL, and any other value
     * selects the phone-counsel one.
     */
    private var consultingServiceType: Int = 1
    /**
     * Statistics label set in updateStatus: "service" when the order type is 1, otherwise
     * "confide"; stays "service" until an order loads.
     */
    private var serviceType = "service"
    /**
     * Statistics label derived from the step status in updateStatus; empty until the first order
     * loads, and an unmapped status keeps the previous label.
     */
    private var orderStatus: String = ""
    private var extraInfo = ""
    private var extraTag = ""

    /**
     * When true, the first successful load of an unpaid order (status 0) opens payment and clears
     * the flag, so later refreshes don't open it again.
     */
    @JvmField
    var autoPopPay: Boolean = false
    // ---------------------组件---------------------
    private var bottomBar: LinearLayout? = null
    /**
     * Built in createPayBar; bindOrder replaces its text and click action according to the order
     * status.
     */
    private var payButton: TextView? = null

    /**
     * Created in initViews; the ?. calls make loads no-ops before that.
     */
    private var viewModel: ConsultationViewModel? = null
    /**
     * Chat target copied from the last loaded order; these stay 0 or empty until a load succeeds.
     */
    private var teacherId: Long = 0L
    private var kefuId: Long = 0L
    private var kefuName: String = ""
    private var kefuAvatar: String = ""

    override fun getLayoutId(): Int {
        return R.layout.consultation_service_details_activity
    }

    override fun initViews() {
        viewModel = ViewModelProviders.of(this).get(ConsultationViewModel::class.java)
        Router.injectServices(this)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun bindListeners() {
        btn_back.clickWithTrigger {
            finish()
        }
        // Opens chat with the cached teacher and customer-service ids; the button only becomes
        // visible after a successful load through showChatButton.
        tv_chat?.clickWithTrigger {
            StatisticsReporter.reportServiceChatButton(serviceType, "serviceinformation")
            // 跳转聊天页
            Navigator.toChatAs(
                teacherId,
                kefuId,
                kefuName,
                "",
                false,
                "ReservationConsultationActivity"
            )
        }
        // Picks the agreement page from the cached service type and reports the tap with the
        // current status label.
        tv_agree.clickWithTrigger {
            val url = if (consultingServiceType == 2) {
                ConfigLoader.getUrl(UrlKeys.UrlKeyType.AGREEMENT_POUR_OUT)
            } else {
                ConfigLoader.getUrl(UrlKeys.UrlKeyType.AGREEMENT_PHONE_COUNSEL)
            }
            Navigator.toWebView(this, url, true)
            StatisticsReporter.reportServiceProtocolButton(
                serviceType, orderStatus
            )
        }
    }

    override fun initImmersionBar() {
        immersionBar = ImmersionBar
            .with(this)
        immersionBar
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    override fun findViews() {
    }

    override fun initData() {
        // Refresh is allowed only when the scroll view sits at the top, so a downward drag
        // mid-page scrolls instead; each refresh reloads the order, and that load's observer ends
        // the refresh.
        pfl_content.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return sv_content.scrollY == 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadOrderDetail()
            }
        })
        pfl_content.header.setBackgroundColor(ResourceUtils.getColor(R.color.color_FF8363))
        pfl_content.header.setTitleTextViewColor(R.color.white)
        pfl_content.header.setProgressBarColor(R.color.white)
        pfl_content.header.setHeaderRotateViewBg(R.drawable.ic_pulltorefresh_arrow_white)

        il_feeback_phone.setTitleSize(14f)
        il_feeback_name.setTitleSize(14f)
        il_feeback_time.setTitleSize(14f)
        il_feeback_agree.setTitleSize(14f)
        il_name.setTitleSize(14f)
        il_age.setTitleSize(14f)
        il_phone.setTitleSize(14f)
        il_marital_status.setTitleSize(14f)
        il_comment_agree.setTitleSize(14f)
        il_order_number.setTitleSize(14f)
        il_order_time.setTitleSize(14f)
        il_confirm_time.setTitleSize(14f)
        il_comment_time.setTitleSize(14f)
        val imgLayoutParams = iv_status?.layoutParams
        // Height is 20% of the screen width minus 42dp; e.g. a 1080px screen at density 3 gives
        // (1080 - 126) * 0.2 = 190.8, truncated to 190px.
        imgLayoutParams?.height = ((DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(42f)) * 0.2f).toInt()
        imgLayoutParams?.let { iv_status?.layoutParams = it }

        // Both gradient ends are the same white, so the action button gets a solid rounded
        // background with 13dp corners.
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .fillMode(2)
            .colorGradient(ResourceUtils.getColor(R.color.color_white), ResourceUtils.getColor(R.color.color_white))
            .linearGradientOrientation(0)
            .radius(DensityUtils.dp2px(13f))
            .asBackground(tv_reservation)

        // Only the top-left and top-right corners are rounded by 8dp; the bottom corners stay
        // square.
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .colorFill(ResourceUtils.getColor(R.color.color_fafafa))
            .radius(
                DensityUtils.dp2px(8f),
                DensityUtils.dp2px(8f),
                0,
                0
            )
            .asBackground(bg_view)
        showLoadingView()
        loadOrderDetail()
        // The bar is only built here; it stays detached until bindOrder calls showPayBar.
        createPayBar()
    }

    /**
     * Shows the loading view again and repeats the order request.
     */
    override fun onReload() {
        super.onReload()
        showLoadingView()
        loadOrderDetail()
    }

    /**
     * Hides the base title bar and reveals the chat button on each successful load.
     */
    private fun showChatButton() {
        setTitleBarVisible(false)
        tv_chat?.visibility = View.VISIBLE
    }

    // 加载订单详情
    fun loadOrderDetail() {
        // Each call observes the LiveData returned by loadOrderById. A null emission is ignored
        // and does not end a running refresh. Any other result ends the refresh, then either binds
        // the order and shows content or shows the network error view.
        viewModel?.loadOrderById(orderId ?: 0L)?.observe(this@ConsultationServiceDetailsActivity, Observer {
            when (it) {
                null -> {
                }
                else -> {
                    pfl_content?.refreshComplete()
                    if (it.isSuccess()) {
                        showChatButton()
                        it.data?.vo?.let { order ->
                            bindOrder(order = order)
                            // Runs after bindOrder; click handlers set there read serviceType and
                            // orderStatus when tapped, so they see the labels updated here.
                            updateStatus(order = order)
                            // Reported after updateStatus so it carries this order's labels.
                            StatisticsReporter.reportServicePaymentEnter(serviceType, orderStatus)
                        }
                        if (autoPopPay) {
                            it.data?.vo?.let { order ->
                                if (order.consultingServiceStepNoStatus == 0) {
                                    autoPopPay = false
                                    Navigator.openPayment(
                                        5, "", "", "", orderNo
                                    )
                                }
                            }
                        }
                        // Content is shown even when the response has no order data.
                        showContent()
                    } else {
                        showNetErrorView()
                    }
                }
            }
        })
    }

    private fun updateStatus(order: ConsultationServiceOrderEntity) {
        serviceType = if (order.consultingServiceType == 1) {
            "service"
        } else {
            "confide"
        }

        // Maps step status codes to statistics labels; e.g. 7 gives "consultfinish", while an
        // unlisted code such as 10 keeps the previous orderStatus.
        orderStatus = when (order.consultingServiceStepNoStatus) {
            0 -> "unpaid" // 待付款
            1 -> "payment"
            2 -> "confirmed" // 已接单
            3 -> "orderfail" // 接单失败
            4 -> "servicecancel"
            5 -> "servicerefund"
            6 -> "refundfinish" // 退款完成
            7 -> "consultfinish" // 咨询完成
            8 -> "commentfinish" // 评价完成
            9 -> "servicecancel"
            99 -> "overtime" // 接单超时
            else -> orderStatus
        }
    }

    /**
     * Caches chat and type data, requests descriptions for this type and status, and fills every
     * detail row. It then chooses the bottom bar and action button by status: 0 shows the pay bar,
     * 99 shows a timeout bar leading to the consult tab, 7 shows a comment button, 3 shows a
     * booking button, and any other status hides the bar.
     */
    private fun bindOrder(order: ConsultationServiceOrderEntity) {

        teacherId = order.teacherID
        kefuId = order.kefuID
        kefuName = order.kefuName
        kefuAvatar = order.kefuAvatar
        consultingServiceType = order.consultingServiceType

        loadDescriptions(
            type = order.consultingServiceType, status = order.consultingServiceStepNoStatus
        )
        iv_poster?.let {
            loadCircle(
                it,
                order.acceptedUserAvatarURL,
                DensityUtils.dp2px(4f),
                R.drawable.comment_img_default
            )
        }
        tv_teacher_name?.text = order.acceptedUserNickName
        tv_teacher_desc?.text = order.acceptedUserAbstracts
        tv_count?.text = ResourceUtils.getString(
            R.string.consultingservicenum_money, order.consultingServiceNum
        )

        il_feeback_phone?.setRightContent(order.consultingServiceTypeName)
        il_feeback_time?.setRightContent(order.consultingDuration)
        il_feeback_agree?.setRightContent(ResourceUtils.getString(R.string.count_money, order.currentPrice))
        il_name?.setRightContent(order.username)
        il_age?.setRightContent(order.age.toString())
        il_marital_status?.setRightContent(order.marriesName)
        tv_problem_content?.text = order.questionDescription
        il_order_number?.setRightContent(order.marriesName)
        il_phone?.setRightContent(order.phone)
        il_feeback_name?.setRightContent(order.consultingServiceTime)
        il_order_number?.setRightContent(order.orderNO)
        tv_durationprompt?.text = "*" + order.consultingDurationPrompt
        iv_status?.let {
            loadDownOnlyImage(
                it,
                order.consultingServiceStepNoStatusStepNoThumbnailURL,
                R.drawable.comment_img_default
            )
        }
        iv_right_icon?.let {
            loadDownOnlyImage(
                it,
                order.consultingServiceStepNoStatusThumbnailURL,
                R.drawable.comment_img_default
            )
        }

        // Optional time rows are hidden when their value is empty and shown with the value
        // otherwise; the same rule follows for confirm and comment times.
        if (TextUtils.isEmpty(order.payTime)) {
            il_order_time?.visibility = View.GONE
        } else {
            il_order_time?.visibility = View.VISIBLE
            il_order_time?.setRightContent(order.payTime)
        }
        if (TextUtils.isEmpty(order.confirmTime)) {
            il_confirm_time?.visibility = View.GONE
        } else {
            il_confirm_time?.visibility = View.VISIBLE
            il_confirm_time?.setRightContent(order.confirmTime)
        }

        if (TextUtils.isEmpty(order.commentTime)) {
            il_comment_time?.visibility = View.GONE
        } else {
            il_comment_time?.visibility = View.VISIBLE
            il_comment_time?.setRightContent(order.commentTime)
        }
        // Status 8 hides the top section.
        if (order.consultingServiceStepNoStatus == 8) {
            constraintlayout_top?.visibility = View.GONE
        } else {
            constraintlayout_top?.visibility = View.VISIBLE
        }

        // Updated so the pay button and payment-success matching use the loaded order's number.
        orderNo = order.orderNO
        tv_des?.text = order.consultingServiceStepNoStatusDesc

        if (order.consultingServiceStepNoStatus == 0) {
            // 待付款
            showPayBar(ResourceUtils.getString(R.string.to_pay))
            // Listeners are reattached on every bind; because the same payButton serves both bar
            // states, its action follows the latest status.
            payButton?.clickWithTrigger {
                StatisticsReporter.reportServiceInformationNonPaymentPay(
                    serviceType
                )
                Navigator.openPayment(
                    5, "", "", "", orderNo
                )
            }
        }

        if (order.consultingServiceStepNoStatus == 99) {
            // 接单超时
            showPayBar(ResourceUtils.getString(R.string.over_time_pay_bottom_tips))
            // Switches the main screen to the consult tab and closes this page.
            payButton?.clickWithTrigger {
                // 跳转主页 咨询项目
                (Router.findService("/app/provider/AppProvider") as IAppProvider).showMainTab(
                    ModuleType.CONSULT.ordinal,
                    -1L,
                    ""
                )
                finish()
            }
        }

        // Every status other than 0 and 99 detaches the bar and removes its padding.
        if (order.consultingServiceStepNoStatus != 0 && order.consultingServiceStepNoStatus != 99) {
            hidePayBar()
        }
        // Status 7 shows the comment button. Every other status hides tv_reservation here, and the
        // status-3 check below shows it again with the booking action.
        if (order.consultingServiceStepNoStatus == 7) {
            // 待评价
            tv_reservation?.visibility = View.VISIBLE
            tv_reservation.text = ResourceUtils.getString(R.string.go_comment)
            tv_reservation.clickWithTrigger {
                // 跳转评论页
                Navigator.startCommentActivity(order.orderID, order.consultingServiceType)
                StatisticsReporter.reportServiceConsultFinishButton(
                    serviceType
                )
            }
        } else {
            tv_reservation?.visibility = View.GONE
        }
        if (order.consultingServiceStepNoStatus == 3) {
            // 接单失败
            tv_reservation?.visibility = View.VISIBLE
            tv_reservation.text = ResourceUtils.getString(R.string.go_reservation)
            // Opens the consult tab like the timeout action, reports the tap and closes this page.
            tv_reservation.clickWithTrigger {
                // 跳转预约咨询
                (Router.findService("/app/provider/AppProvider") as IAppProvider).showMainTab(
                    ModuleType.CONSULT.ordinal,
                    -1L,
                    ""
                )
                StatisticsReporter.reportServiceOrderFailButton(
                    serviceType
                )
                finish()
            }
        }

        // 评价内容
        val comment = order.commentVO
        // The comment section is filled only when the order carries a comment, and the star bar is
        // made read-only.
        if (comment != null) {
            constraintlayout_comment?.visibility = View.VISIBLE
            starBar.setStarMark(comment.star)
            starBar.setClickAble(false)
            tv_comment.text = comment.content
        }
    }

    /**
     * Ignores null emissions and results without data; otherwise it passes the description list to
     * showTips.
     */
    private fun loadDescriptions(type: Int, status: Int) {
        viewModel?.loadDepositDescriptions(type, status)
            ?.observe(this@ConsultationServiceDetailsActivity, Observer {
                when (it) {
                    null -> {
                    }
                    else -> {
                        it.data?.let { result ->
                            showTips(result)
                        }
                    }
                }
            })
    }

    /**
     * Joins all non-null items into one text. If nothing is appended, because the result is null,
     * the list is empty or every item is null or empty, both tip views are hidden.
     */
    private fun showTips(result: DescListEntity?) {
        val spanBuilder = SpannableStringBuilder()
        if (result != null && !CollectionUtils.isEmpty(result.list)) {
            val listSize = result.list.size
            for (j in 0 until listSize) {
                val item = result.list[j] ?: continue
                // The last-item check compares against the full list size; e.g. for [a, b, null],
                // b is not last, so the text becomes "a\nb\n".
                val last = j == result.list.size - 1
                spanBuilder.appendDescriptionItem(item, last)
            }
        }
        if (!TextUtils.isEmpty(spanBuilder)) {
            tv_tips_content?.visibility = View.VISIBLE
            tv_tips_title?.visibility = View.VISIBLE
            tv_tips_content?.text = spanBuilder
        } else {
            tv_tips_content?.visibility = View.GONE
            tv_tips_title?.visibility = View.GONE
        }
    }

    /**
     * Items with links are appended through RichTextFormatter and make the tips view clickable
     * without a highlight color. Plain items get a trailing newline unless they are last. The
     * builder itself is returned.
     */
    private fun SpannableStringBuilder.appendDescriptionItem(
        item: DepositDescEntity, isLast: Boolean
    ) = run {
        if (this@ConsultationServiceDetailsActivity.hasLink(item)) {
            tv_tips_content?.highlightColor = Color.TRANSPARENT
            tv_tips_content?.movementMethod = LinkMovementMethod.getInstance()
            RichTextFormatter.appendDescription(item, this)
        } else {
            if (isLast) {
                this.append(item.content)
            } else {
                this.append(item.content).append("\n")
            }
        }
        this
    }

    private fun hasLink(item: DepositDescEntity): Boolean {
        val content = item.content
        val links = item.links
        // True only when content contains the characters "${" and links is non-empty; e.g. content
        // "see ${x}" with null links is treated as plain text.
        return (content != null && content.contains("\${") && links != null && links.isNotEmpty())
    }

    /**
     * Builds the bar once and keeps it in bottomBar. It is 74dp tall and pinned to the bottom,
     * with a 44dp gradient button inset 15dp on each side.
     */
    private fun createPayBar() {
        bottomBar = LinearLayout(this)
        bottomBar?.setBackgroundResource(R.color.color_ccffffff)
        val barLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(74f)
        )
        barLayoutParams.gravity = Gravity.BOTTOM
        bottomBar?.layoutParams = barLayoutParams
        payButton = TextView(this)
        payButton?.text = ResourceUtils.getString(R.string.to_pay)
        payButton?.gravity = Gravity.CENTER
        payButton?.setTextColor(ResourceUtils.getColor(R.color.white))
        payButton?.textSize = 15f
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44f)
        )
        layoutParams.leftMargin = DensityUtils.dp2px(15f)
        layoutParams.rightMargin = DensityUtils.dp2px(15f)
        layoutParams.gravity = Gravity.CENTER
        payButton?.layoutParams = layoutParams
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .fillMode(2)
            .colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139))
            .linearGradientOrientation(0)
            .radius(DensityUtils.dp2px(22f))
            .asBackground(payButton)
        bottomBar?.addView(payButton)
    }

    /**
     * removeSelf runs first because addView rejects a view that already has a parent. The 74dp
     * bottom padding matches the bar height so the bar does not cover content.
     */
    private fun showPayBar(text: String) {

        payButton?.text = text
        bottomBar?.removeSelf()
        rootLayout?.addView(bottomBar)
        constraintlayout_content?.setPadding(0, 0, 0, DensityUtils.dp2px(74f))
    }

    /**
     * Reverses showPayBar: detaches the bar and clears the bottom padding.
     */
    private fun hidePayBar() {
        bottomBar?.removeSelf()
        constraintlayout_content?.setPadding(0, 0, 0, 0)


    }

    /**
     * Reacts only to the order number shown on this page, and reloads after 1000 ms on the main
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayOnLineSuccessEvent(event: PayOnLineSuccessEvent?) {
        if (event != null && TextUtils.equals(event.orderNo, orderNo)) {
            MainHandler.postDelayed(Runnable {
                loadOrderDetail()
            }, 1000)
        }
    }

    /**
     * Reloads immediately when the event's order id equals orderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConsultationFeedBackEvent(event: OrderIdEvent?) {
        if (event != null && event.orderId == orderId) {
            loadOrderDetail()
        }
    }

    companion object
}
