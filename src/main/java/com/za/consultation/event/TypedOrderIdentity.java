/*
 * Stores an int type and an order id string; orderID goes through
 * Intrinsics.checkParameterIsNotNull before assignment, and no accessors exist here.
 */
package com.za.consultation.event;

import kotlin.jvm.internal.Intrinsics;

public final class TypedOrderIdentity {
    private int type;
    private String orderId;

    public TypedOrderIdentity(int type, String orderID) {
        Intrinsics.checkParameterIsNotNull(orderID, "orderID");
        this.type = type;
        this.orderId = orderID;
    }
}
