/*
 * Wraps the list of ServiceOrderGroup entries as one model, with equality, hash and text form
 * taken from that list alone. No constructor or setter is declared, so the list is filled from
 * outside the class.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class OrderListEntity extends BaseModel {
    private ArrayList<ServiceOrderGroup> orderStatusItems;

    /**
     * Returns the stored list itself, not a copy, and may be null if it was never filled.
     */
    public final ArrayList<ServiceOrderGroup> getOrderStatusItems() {
        return this.orderStatusItems;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof OrderListEntity) {
                OrderListEntity other = (OrderListEntity) object;
                if (Intrinsics.areEqual(this.orderStatusItems, other.orderStatusItems)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<ServiceOrderGroup> items = this.orderStatusItems;

        // A null list hashes to 0, in line with equals, where two null lists compare as equal.
        int result = items != null ? items.hashCode() : 0;

        return result;
    }

    @Override
    public String toString() {
        return "OrderListEntity(orderStatusItems=" + this.orderStatusItems + ")";
    }
}
