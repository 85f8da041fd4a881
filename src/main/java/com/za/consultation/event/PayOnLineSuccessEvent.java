/*
 * Payment result handed to subscribers. BaseHtmlActivity turns a pending page payment into "paid"
 * when this event arrives. The fields stay public and mutable, and getAmount is the only accessor.
 */
package com.za.consultation.event;

/**
 * 在线支付成功
 */
public class PayOnLineSuccessEvent {
    public int payType;
    public String encryptId;
    public String amount;
    public String orderNo;

    public PayOnLineSuccessEvent(int payType, String encryptId, String amount, String orderNo) {
        this.payType = payType;
        this.encryptId = encryptId;
        this.amount = amount;
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }
}
