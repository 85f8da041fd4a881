/*
 * Holds the result of a submission as a numeric order ID and an order number string, both
 * read-only here, with value equality over the pair.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Two results with the same orderNO but different orderID are not equal.
 */
public final class InteractiveSubmitEntity extends BaseModel {
    private long orderID;
    private String orderNO;

    public long getOrderID() {
        return orderID;
    }

    public String getOrderNO() {
        return orderNO;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof InteractiveSubmitEntity) {
            InteractiveSubmitEntity other = (InteractiveSubmitEntity) anObject;
            return orderID == other.orderID
                    && Intrinsics.areEqual(orderNO, other.orderNO)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // orderID is folded by xoring its two 32-bit halves, so an ID below 2^32 such as 42 gives
        // 42 itself. orderNO is then mixed in as 31 * 42 plus its hash, giving 1302 when orderNO
        // is null.
        int result = (int) (orderID ^ (orderID >>> 32));
        result = 31 * result + (orderNO != null ? orderNO.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InteractiveSubmitEntity(orderID=" + orderID + ", orderNO=" + orderNO + ")";
    }

}
