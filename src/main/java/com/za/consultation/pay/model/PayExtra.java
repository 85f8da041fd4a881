/*
 * Value pairing an order number with an encrypted pay id; both are set only in the constructor and
 * are compared, hashed and printed together.
 */
package com.za.consultation.pay.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class PayExtra extends BaseModel {
    private String orderNo;
    private String encryptedPayId;

    public PayExtra(String orderNo, String encryptedPayId){
        this.orderNo = orderNo;
        this.encryptedPayId = encryptedPayId;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;

        if(o instanceof PayExtra){
            PayExtra target = (PayExtra) o;
            // Intrinsics.areEqual treats two nulls as equal, so two instances whose fields are
            // both null compare equal.
            if(Intrinsics.areEqual(this.orderNo, target.orderNo)
                    && Intrinsics.areEqual(this.encryptedPayId, target.encryptedPayId))
                return true;
            return false;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0; e.g. orderNo null and encryptedPayId "a" gives 31 * 0 + 97 = 97.
        int result = orderNo != null ? orderNo.hashCode() : 0;
        result = 31 * result;
        result += encryptedPayId != null ? encryptedPayId.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        // The text says PayExtraEntity rather than the class name, so log searches need that
        // label.
        return "PayExtraEntity(orderNo=" + orderNo + ", encryptedPayId=" + encryptedPayId + ")";
    }

}
