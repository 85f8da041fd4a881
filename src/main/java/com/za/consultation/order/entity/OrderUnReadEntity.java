/*
 * Carries a single unread-order count as a model, with equality, hash and text form based only on
 * that number.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;

public final class OrderUnReadEntity extends BaseModel {

    /**
     * Kept as a long with no setter or constructor in the class, so the value is filled from
     * outside it; the class does not prevent a negative count.
     */
    private long orderUnReadNum;

    public final long getOrderUnReadNum() {
        return this.orderUnReadNum;
    }


    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof OrderUnReadEntity) {
                OrderUnReadEntity other = (OrderUnReadEntity) object;
                if (this.orderUnReadNum == other.orderUnReadNum) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        long num = this.orderUnReadNum;
        // Folds the 64-bit count into an int by XOR-ing its high 32 bits onto the low 32; a count
        // of 5 hashes to 5, and 2^32 + 2 hashes to 3.
        return (int) (num ^ num >>> 32);
    }

    @Override
    public String toString() {
        return "OrderUnReadEntity(orderUnReadNum=" + this.orderUnReadNum + ")";
    }
}
