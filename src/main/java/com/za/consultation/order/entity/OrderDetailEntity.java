/*
 * Wraps one OrderItem as a detail model. Equality and hash delegate to that item, so two details
 * are equal exactly when their items are equal across all of OrderItem's fields. No constructor or
 * setter is declared, so the item is filled from outside the class.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class OrderDetailEntity extends BaseModel {

    private OrderItem orderItem;

    public final OrderItem getOrderItem() {
        return this.orderItem;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof OrderDetailEntity) {
                OrderDetailEntity other = (OrderDetailEntity) object;
                if (Intrinsics.areEqual(this.orderItem, other.orderItem)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        OrderItem item = this.orderItem;

        // A missing item hashes to 0, and two details with null items compare as equal.
        int result = item != null ? item.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "OrderDetailEntity(orderItem=" + this.orderItem + ")";
    }


}
