/*
 * Value holder for one payment, with an amount and a time both kept as strings. Equality, hashing
 * and the text form use exactly these two fields, and either may be null.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class PaidItem extends BaseModel {
    private String paymentAmount;
    private String paymentTime;

    public final String getPaymentAmount() {
        return this.paymentAmount;
    }

    public final String getPaymentTime() {
        return this.paymentTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PaidItem) {
            PaidItem paidItem = (PaidItem) obj;
            // areEqual treats two nulls as equal, so two items with no amount and no time compare
            // equal.
            return Intrinsics.areEqual(this.paymentAmount, paidItem.paymentAmount)
                    && Intrinsics.areEqual(this.paymentTime, paidItem.paymentTime);
        }
        return false;
    }

    @Override
    public int hashCode() {
        String amount = this.paymentAmount;
        // A null field hashes as 0. For example, amount "a" (hash 97) with a null time gives 97*31
        // = 3007.
        int hashCode = (amount != null ? amount.hashCode() : 0) * 31;
        String time = this.paymentTime;
        return hashCode + (time != null ? time.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PaidItem(paymentAmount=" + this.paymentAmount + ", paymentTime=" + this.paymentTime + ")";
    }
}
