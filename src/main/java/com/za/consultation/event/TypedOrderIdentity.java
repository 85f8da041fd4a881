package com.za.consultation.event;

import d.e.b.i;

public final class TypedOrderIdentity {
    private int type;
    private String orderId;

    /**
     * type is stored with no range check. Neither field has an accessor in this class.
     */
    public TypedOrderIdentity(int type, String orderID) {
        i.b(orderID, "orderID");
        this.type = type;
        this.orderId = orderID;
    }
}
