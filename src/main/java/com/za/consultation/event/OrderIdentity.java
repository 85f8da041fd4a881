package com.za.consultation.event;

import kotlin.jvm.internal.Intrinsics;

public final class OrderIdentity {
    private String name;
    private String orderId;

    /**
     * Only orderID is passed to Intrinsics.checkParameterIsNotNull; name is stored without that call. No accessors exist here.
     */
    public OrderIdentity(String name, String orderID) {
        Intrinsics.checkParameterIsNotNull(orderID, "orderID");
        this.name = name;
        this.orderId = orderID;
    }
}
