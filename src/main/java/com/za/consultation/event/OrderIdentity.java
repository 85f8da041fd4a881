package com.za.consultation.event;

import d.e.b.i;

public final class OrderIdentity {
    private String name;
    private String orderId;

    /**
     * Only orderID is passed to i.b; name is stored without that call. No accessors exist here.
     */
    public OrderIdentity(String name, String orderID) {
        i.b(orderID, "orderID");
        this.name = name;
        this.orderId = orderID;
    }
}
