/*
 * Live-video gift panel that adds a send button, a send tip, a recharge action and per-gift count
 * options to BaseGiftLayout. Selecting a gift resets the sending flag and shows the send button
 * and receiver views. It then loads that gift's comma-separated count options into the count
 * adapter. Recharging posts AccountBalance, which closes LiveGiftDialog, then reports the tap and
 * opens the account page.
 */
package com.za.consultation.gift.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.za.consultation.gift.R
import com.za.consultation.gift.model.GiftEntity
import com.za.consultation.gift.model2.AccountBalance
import com.za.consultation.gift.sender.SingleGiftSender
import com.talreren.framework.bus.EventBusUtils
import com.talreren.gift.panel.OnGiftItemListener
import com.talreren.router.navigation.NavigationHelper
import com.talreren.statistics.event.ExpReporter

class LiveGiftLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGiftLayout(context, attrs, defStyleAttr) {

    private var sending = false
    private var sendButton: TextView
    private var sendTipView: TextView
    var mSimpleSender: SingleGiftSender? = null

    init {
        sendButton = findViewById(R.id.tv_send)
        sendTipView = findViewById(R.id.tv_send_gift_tip)
    }

    override fun getLayoutId(): Int = R.layout.layout_gift_layout_live

    /**
     * Drops the sender after the base clear, so the layout no longer holds it.
     */
    override fun clear() {
        super.clear()
        mSimpleSender = null
    }

    override fun onRecharge() {
        EventBusUtils.post(AccountBalance())
        val reporter = ExpReporter.create().setExpParams2("app_livevideo_detail_gift_charge_btn")
        // A null receiver or room id is reported as the text "null".
        reporter.setExpParams4(mReceiver?.roomID.toString()).report()

        NavigationHelper.openMarginAccount("","livevideo_gift_charge",true)
    }

    override fun createGiftSelectListener(): OnGiftItemListener<GiftEntity> {
        return object : OnGiftItemListener<GiftEntity> {
            override fun onItemClick(position: Int, item: GiftEntity) {
                sending = false
                sendButton.visibility = View.VISIBLE
                mIvReceiverAvatar.visibility = View.VISIBLE
                mTvReceiverNickname.visibility = View.VISIBLE

                // A giftNum of "1,10,66" records "1" as the current count and offers all three
                // options. A giftNum of "1" offers that single option. A null giftNum stops here,
                // after the views are shown.
                val giftNum = item.giftNum ?: return
                val giftNumList = giftNum.split(",")
                if (giftNumList.isEmpty()) {
                    return
                }

                mGiftCountAdapter?.recordCount(item.giftId, giftNumList[0])

                if (giftNumList.size > 1) {
                    mGiftCountAdapter?.updateGiftCounts(
                        ArrayList<String>().apply { addAll(giftNumList) },
                        item.giftId
                    )
                } else {
                    mGiftCountAdapter?.updateGiftCounts(
                        ArrayList<String>().apply { add(giftNumList[0]) },
                        item.giftId
                    )
                }
                // Passes the number of options, 3 for "1,10,66", so the base layout can adjust the
                // count selector.
                updateCountVisibility(giftNumList.size)
            }
        }
    }
}
