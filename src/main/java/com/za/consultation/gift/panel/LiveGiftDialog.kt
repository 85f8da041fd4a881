/*
 * Live-video gift dialog that takes its panel from the layout_gift view and listens on the event
 * bus from construction until clear. Any AccountBalance event dismisses it on the main thread,
 * including the one LiveGiftLayout posts on recharge.
 */
package com.za.consultation.gift.panel

import android.content.Context
import com.za.consultation.gift.R
import com.za.consultation.gift.model2.AccountBalance
import com.za.consultation.gift.sender.SingleGiftSender
import com.talreren.event.SendGiftSuccessEvent
import com.talreren.framework.bus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveGiftDialog(context: Context) :
    GiftPanelDialog(context) {

    init {
        giftPanel = findViewById(R.id.layout_gift)
        EventBusUtils.register(this)
    }

    override fun getLayoutId(): Int = R.layout.layout_gift_dialog_live

    override fun onCountChanged(count: Int) {
        super.onCountChanged(count)
    }

    /**
     * Unregisters before the parent clear, ending the subscription started in init.
     */
    override fun clear() {
        EventBusUtils.unregister(this)
        super.clear()
    }

    /**
     * Requires the layout_gift view to be a LiveGiftLayout, or the cast throws.
     */
    fun setSimpleSender(toSender: SingleGiftSender) {
        (giftPanel as LiveGiftLayout).mSimpleSender = toSender
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGiftSuccessEvent(e: SendGiftSuccessEvent?) {
        // do nothing
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessClickClose(event: AccountBalance) {
        dismiss()
    }

}
