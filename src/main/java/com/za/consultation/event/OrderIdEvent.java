/*
 * Event carrying one long order id, stored in mOrderID and returned unchanged by getOrderId.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class OrderIdEvent extends BaseModel {
    private long mOrderID;

    public OrderIdEvent(long orderID) {
        this.mOrderID = orderID;
    }

    public final long getOrderId() {
        return mOrderID;
    }
}
