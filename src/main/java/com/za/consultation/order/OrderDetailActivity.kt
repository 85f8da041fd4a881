/*
 * Shows one order and lets the user pay for it or open and complete its contract. orderId is set
 * by injection before loading reads it. loadOrderDetail asks OrderDetailViewModel for the order,
 * and a successful result goes to bindOrder, which fills the views and picks the bottom action
 * from the order's status. Reload, a new intent, a payment-success event and a contract-completed
 * event all rerun the same load. EventBus registration in init is paired with unregistration in
 * onDestroy.
 */
package com.za.consultation.order

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.event.PerfectContractEvent
import com.za.consultation.event.TypedOrderIdentity
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.order.entity.OrderItem
import com.za.consultation.order.entity.PaidItem
import com.za.consultation.order.viewmodel.OrderDetailViewModel
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.utils.TimeUtils
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ViewUtils
import com.talreren.framework.bus.EventBusUtils
import com.talreren.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : BaseTitleActivity() {

    //由ARouter按"orderID"注入
    @JvmField
    var orderId: String? = ""

    /**
     * Created in initView, so loadOrderDetail must not run before initView or this lateinit access
     * throws.
     */
    private lateinit var mViewModel: OrderDetailViewModel


    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun init() {
        Router.injectServices(this)
        // Subscribes the two @Subscribe handlers below; onDestroy must unregister so the bus stops
        // holding this activity.
        EventBusUtils.register(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads with the orderId the field already holds; the extras of the new intent are not
        // read here.
        loadOrderDetail()
    }

    override fun initView() {

        mViewModel = ViewModelProviders.of(this).get(OrderDetailViewModel::class.java)

        getBaseTitleBar().setLeftImage(R.drawable.selector_btn_navi_back) { finish() }
        getBaseTitleBar().setTitleText(R.string.order_detail_title)

    }

    override fun bindListener() {}


    override fun initData() {
        //加载数据
        loadOrderDetail()
    }

    override fun onReload() {
        super.onReload()
        loadOrderDetail()
    }

    //支付成功时的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: TypedOrderIdentity?) {
        // A null event is ignored, and a finishing activity is not reloaded.
        if (event == null) {
            return
        }
        if (isFinishing) {
            return
        }
        //重新加载数据
        loadOrderDetail()
    }

    //完善合同成功时发送到消息来刷新订单详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun perfectContractEvent(event: PerfectContractEvent?) {
        // Same guards as paySuccessEvent before refreshing after a contract is completed.
        if (event == null) {
            return
        }
        if (isFinishing) {
            return
        }
        //重新加载数据
        loadOrderDetail()
    }

    //加载订单详情信息
    private fun loadOrderDetail() {
        // The spinner is shown first, so the empty-orderId path must dismiss it again itself.
        showLoading()
        if (TextUtils.isEmpty(orderId)) {
            dismissLoading()
            return
        }
        // The isEmpty check has ruled out null, so the !! cannot throw. Each call observes a
        // freshly returned LiveData with this activity as the lifecycle owner.
        mViewModel.loadOrderDetail(orderId!!).observe(this, Observer {
            // A null result or a finishing activity returns before dismissLoading, so the spinner
            // stays up.
            if (isFinishing || it == null) {
                return@Observer
            }
            dismissLoading()
            // Only these three outcomes are handled. A success whose data or orderItem is null
            // binds nothing.
            if (it.isSuccess()) {
                //成功
                it.data?.orderItem?.apply {
                    bindOrder(this)
                }
            } else if (it.isBusinessError()) {
                //错误
                showToast(it.message)
            } else if (it.isNetworkError()) {
                showNetErrorView()
            }
        })
    }

    private fun bindOrder(item: OrderItem) {

        // Requests a 190×190 center-cropped URL of the product photo, with bg_live_default passed
        // as the fallback drawable.
        ImageDisplayUtils.displayImageWithFallback(
            findViewById<ImageView>(R.id.iv_order_img),
            ImageUrlUtils.centerCropUrl(item.productPhotoURL, 190, 190),
            DensityUtils.dp2px(4F),
            R.drawable.bg_live_default
        )

        findViewById<TextView>(R.id.tv_order_title)!!.setText(item.productName)
        findViewById<TextView>(R.id.tv_order_desc)!!.setText(item.productDescribe)

        // Total, paid and unpaid amounts share the order_money format string.
        findViewById<TextView>(R.id.tv_order_total)!!.setText(getString(R.string.order_money, item.totalAmount))
        findViewById<TextView>(R.id.tv_order_pay)!!.setText(getString(R.string.order_money, item.paidAmount))
        findViewById<TextView>(R.id.tv_order_need_pay)!!.setText(getString(R.string.order_money, item.unpaidAmount))
        findViewById<TextView>(R.id.tv_order_no)!!.setText(item.orderNO)
        findViewById<TextView>(R.id.tv_order_date)!!.setText(TimeUtils.formatDateTime(item.orderTime))
        findViewById<TextView>(R.id.tv_order_pay_mode)!!.setText(item.payTypeName)

        //支付方式
        if (!TextUtils.isEmpty(item.deadline)) {
            findViewById<TextView>(R.id.tv_order_pay_mode_desc)!!.setText(item.deadline)
            findViewById<TextView>(R.id.tv_order_pay_mode_desc)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_order_pay_mode_desc)!!.visibility = View.GONE
        }
        //支付记录
        if (!AppUtils.isCollectionEmpty(item.paidItems)) {
            // Old rows are cleared before new ones are added, so rebinding after a reload or event
            // does not duplicate payment records.
            findViewById<LinearLayout>(R.id.ll_pay_detail)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_pay_detail)!!.removeAllViews()
            for (paidItem in item.paidItems) {
                paidItem.addPaymentItem()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_pay_detail)!!.visibility = View.GONE
        }
        // Only isPayUp == 1 counts as fully paid. Any other value shows the "not fully paid" text.
        findViewById<TextView>(R.id.tv_order_pay_off)!!.setText(
            getString(
                if (item.isPayUp == 1) R.string.order_pay_full_yes
                else R.string.order_pay_full_no
            )
        )
        //服务时间
        findViewById<TextView>(R.id.tv_order_service_time)!!.setText(item.serviceDuration)
        // INVISIBLE keeps the tips' space in the layout, unlike the GONE used elsewhere.
        if (!TextUtils.isEmpty(item.serviceTime)) {
            findViewById<TextView>(R.id.tv_order_service_date)!!.setText(item.serviceTime)
            findViewById<TextView>(R.id.tv_order_service_tips)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_order_service_date)!!.setText("")
            findViewById<TextView>(R.id.tv_order_service_tips)!!.visibility = View.INVISIBLE
        }


        // Statuses 1, 2 and 3 get a contract action and hide the unpaid amount. Every other status
        // gets the pay button and shows the unpaid amount.
        if (item.orderStatus == 1 || item.orderStatus == 2 || item.orderStatus == 3) {


            //无需补充合同，显示阅读合同
            if (item.isSupplementContract == 1) {
                findViewById<TextView>(R.id.tv_pay)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_reading_contract)!!.apply {
                    visibility = View.VISIBLE
                    setText(getString(R.string.order_reading_contract))
                    // The contract opens and the enter event is reported only when downloadURL is
                    // non-empty. The check-button event is reported on every click.
                    ViewUtils.setThrottledClickListener(this, View.OnClickListener {
                        if (!TextUtils.isEmpty(item.downloadURL)) {
                            Navigator.openContract(item.downloadURL)
                            StatisticsReporter.reportMyOrderDetailContractEnter(item.orderNO)
                        }
                        StatisticsReporter.reportMyOrderDetailContractCheckButton(item.orderNO)
                    })
                }

                //需要补充合同
            } else {
                findViewById<TextView>(R.id.tv_reading_contract)!!.visibility = View.GONE

                // tv_pay is reused as the supplement-contract button. It is re-enabled because an
                // earlier bind may have disabled it.
                findViewById<TextView>(R.id.tv_pay)!!.apply {
                    visibility = View.VISIBLE
                    setText(getString(R.string.order_supplement_contract))
                    isEnabled = true
                    ViewUtils.setThrottledClickListener(this, View.OnClickListener {
                        //补充合同
                        openSupplementContract(item.encryptID)
                    })
                }
                //统计：合同补充-按钮曝光
                StatisticsReporter.reportMyOrderDetailContractButton(item.orderNO)
            }

            findViewById<TextView>(R.id.tv_order_need_pay_info)!!.visibility = View.GONE

            findViewById<TextView>(R.id.tv_order_need_pay)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_order_need_pay_info)!!.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_order_need_pay)!!.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_reading_contract)!!.visibility = View.GONE

            findViewById<TextView>(R.id.tv_pay)!!.visibility = View.VISIBLE

            //根据isCurrentPaid判断现在是否要进行支付
            //0：可以进行支付操作，其他：不可以进行支付
            if (item.isCurrentPaid == 0) {
                //可以进行支付操作
                findViewById<TextView>(R.id.tv_pay)!!.isEnabled = true

                // The same formatted text is the button label and is also passed on to the pay
                // screen.
                val string = getString(R.string.order_payment_money, item.currentPaymentAmount)
                findViewById<TextView>(R.id.tv_pay)!!.setText(string)

                ViewUtils.setThrottledClickListener(findViewById<TextView>(R.id.tv_pay), View.OnClickListener {
                    // The last argument is true only when the amount is 3000 or less. For example,
                    // 3500 passes false and 3000 passes true.
                    val isAllPoint = item.currentPaymentAmount > 3000
                    Navigator.toPayActivity(
                        7,
                        item.encryptID,
                        item.encryptID,
                        item.orderID,
                        item.orderNO,
                        string,
                        !isAllPoint
                    )
                })

                //统计：订单详情页-按钮曝光
                StatisticsReporter.reportMyOrderDetailPayButton(item.orderNO)
            } else {
                //当前不能进行支付操作
                findViewById<TextView>(R.id.tv_pay)!!.setText(
                    getString(
                        R.string.order_need_payment_money,
                        item.unpaidAmount
                    )
                )

                // When paying isn't allowed now, the disabled button shows the unpaid amount
                // instead of the current payment.
                findViewById<TextView>(R.id.tv_pay)!!.isEnabled = false
            }
        }
    }

    /**
     * The parameter shadows the orderId field. Callers pass the order's encryptID, not orderID.
     */
    private fun openSupplementContract(orderId: String) {
        //合同补签
        val url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.COMPACT)
        if (!TextUtils.isEmpty(url)) {
            // Appends the id as a new query or as an extra parameter. A url with no "?" gets
            // "?id=<id>", and one that already has a query gets "&id=<id>". An empty configured
            // url opens nothing.
            val join = if (url.contains("?")) "&id=" else "?id="
            val toUrl = StringBuilder()
                .append(url)
                .append(join)
                .append(orderId)
                .toString()
            Navigator.toWebPage(
                this,
                toUrl,
                getString(R.string.order_supplement_contract)
            )
        }
    }


    //添加支付记录
    private fun PaidItem.addPaymentItem() {
        (LayoutInflater.from(this@OrderDetailActivity).inflate(R.layout.order_detail_pay_item, null) as LinearLayout)
            .let {
                // The row is inflated with no parent, so it is attached only by the addView below.
                // Each call appends one row to ll_pay_detail, relying on bindOrder having cleared
                // it first.
                val tvPaymentTime = it.findViewById<TextView>(R.id.tv_payment_time)!!
                val tvPaymentAmount = it.findViewById<TextView>(R.id.tv_payment_amount)!!
                tvPaymentTime.setText(paymentTime)
                tvPaymentAmount.setText(getString(R.string.order_money, paymentAmount))
                findViewById<LinearLayout>(R.id.ll_pay_detail)!!.addView(it)
            }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in init.
        EventBusUtils.unregister(this)
    }

    companion object

}
