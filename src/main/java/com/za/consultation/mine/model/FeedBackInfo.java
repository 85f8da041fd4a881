/*
 * Reply that MineService.getMyFeedBack returns after feedback is submitted; its only message
 * string decides equality and hash.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class FeedBackInfo extends BaseModel {
    /**
     * Nothing here assigns msg, so it is null unless filled from outside; a null msg hashes to 0
     * and equals another null msg.
     */
    private String msg;

    public final String getMsg() {
        return this.msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FeedBackInfo) {
                FeedBackInfo other = (FeedBackInfo) o;
                if (Intrinsics.areEqual(this.msg, other.msg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String msg = this.msg;
        return msg != null ? msg.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FeedBackInfo(msg=" + this.msg + ")";
    }

}
