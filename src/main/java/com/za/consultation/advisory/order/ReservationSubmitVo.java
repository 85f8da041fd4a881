/*
 * Holds an orderID and orderNO pair, with value equality and hashing over both fields.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ReservationSubmitVo extends BaseModel  {
    private long orderID;
    /**
     * orderNO may be null; equals treats two null numbers as matching.
     */
    private String orderNO;

    public final long getOrderID() {
        return orderID;
    }

    public final String getOrderNO() {
        return orderNO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReservationSubmitVo)) return false;
        ReservationSubmitVo that = (ReservationSubmitVo) o;
        return orderID == that.orderID &&
                Intrinsics.areEqual(orderNO, that.orderNO);
    }

    @Override
    public int hashCode() {
        // With orderID 1 and a null orderNO the hash is 31*1 + 0 = 31; with orderID 0 and a null
        // orderNO it is 0.
        int result = (int) (orderID ^ (orderID >>> 32));
        result = 31 * result + (orderNO != null ? orderNO.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReservationSubmitVo(orderID=" + orderID + ", orderNO=" + orderNO + ")";
    }

}
