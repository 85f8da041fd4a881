/*
 * Response holding an error code, a group, an interactive group id, an item number and a message.
 * Equality and hashing cover all five fields, compared null-safely for the strings. Only group,
 * interactiveGroupID and itemNO have getters, so errorCode and message are visible only through
 * equals, hashCode and toString.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class VoteOpenVo extends BaseModel {

    private String errorCode;
    private String group;
    private long interactiveGroupID;
    private long itemNO;
    private String message;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VoteOpenVo) {
            VoteOpenVo vo = (VoteOpenVo) o;
            return Intrinsics.areEqual(this.errorCode, vo.errorCode)
                    && Intrinsics.areEqual(this.group, vo.group)
                    && this.interactiveGroupID == vo.interactiveGroupID
                    && this.itemNO == vo.itemNO
                    && Intrinsics.areEqual(this.message, vo.message);
        }
        return false;
    }

    @Override
    public int hashCode() {
        String errorCode = this.errorCode;
        // Builds ((((errorCode*31 + group)*31 + folded id)*31 + folded itemNO)*31 + message) from
        // the field hashes, with null strings as 0.
        int result = (errorCode != null ? errorCode.hashCode() : 0) * 31;
        String group = this.group;
        result = (result + (group != null ? group.hashCode() : 0)) * 31;
        long interactiveGroupID = this.interactiveGroupID;
        // Each long is folded by XOR of its high and low 32 bits; interactiveGroupID 5 folds to 5,
        // while 0x200000001 folds to 2 XOR 1 = 3.
        result = (result + (int) (interactiveGroupID ^ interactiveGroupID >>> 32)) * 31;
        long itemNO = this.itemNO;
        result = (result + (int) (itemNO ^ itemNO >>> 32)) * 31;
        String message = this.message;
        result = result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {

        return "VoteOpenVo(errorCode=" + this.errorCode + ", group=" + this.group + ", interactiveGroupID=" + this.interactiveGroupID + ", itemNO=" + this.itemNO + ", message=" + this.message + ")";
    }

    public final String getGroup() {

        return this.group;
    }

    public final long getInteractiveGroupID() {

        return this.interactiveGroupID;
    }

    public final long getItemNO() {

        return this.itemNO;
    }

}
