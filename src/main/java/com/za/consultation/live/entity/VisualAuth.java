/*
 * Holds an integer authority code and a message string, both with getters; equality and hashing
 * use both fields.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class VisualAuth extends BaseModel {
    private int authority;
    private String msg;


    public final int getAuthority() {
        return this.authority;
    }

    public final String getMsg() {
        return this.msg;
    }

    /**
     * The authority is compared numerically and the message null-safely, so the same code with a
     * different message is a different value.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof VisualAuth) {
                VisualAuth that = (VisualAuth) other;
                if (this.authority == that.authority && Intrinsics.areEqual(this.msg, that.msg)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Starts from the authority and adds the message hash after multiplying by 31: authority 1
     * with a null message gives 31.
     */
    @Override
    public int hashCode() {
        int result = this.authority;
        String msg = this.msg;
        result = result * 31 + (msg != null ? msg.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "P2PVisualAuthEntity(authority=" + this.authority + ", msg=" + this.msg + ")";
    }
}
