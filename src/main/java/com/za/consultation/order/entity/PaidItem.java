package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value object for one payment entry. Both fields may be null, and nothing in this class sets
 * them.
 */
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
            // Two items are equal only when amount and time both match, with null matching null.
            return Intrinsics.areEqual((Object) this.paymentAmount, (Object) paidItem.paymentAmount)
                    && Intrinsics.areEqual((Object) this.paymentTime, (Object) paidItem.paymentTime);
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.paymentAmount;
        // A null field counts as 0, so an item with both fields null hashes to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.paymentTime;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PaidItem(paymentAmount=" + this.paymentAmount + ", paymentTime=" + this.paymentTime + ")";
    }
}
