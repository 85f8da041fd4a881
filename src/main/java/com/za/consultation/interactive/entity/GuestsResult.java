/*
 * One page of guests as returned by the guests call: a list of GuestInfo plus a hasNext flag.
 * Equality and hashing cover both fields.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GuestsResult extends BaseModel {
    /**
     * No method here assigns list, so getList returns null when it was never filled in; callers
     * must null-check it before iterating.
     */
    private ArrayList<GuestInfo> list;
    /**
     * No getter exposes hasNext; it only affects equals, hashCode and toString.
     */
    private boolean hasNext;

    public final ArrayList<GuestInfo> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GuestsResult) {
                GuestsResult result = (GuestsResult) other;
                if (Intrinsics.areEqual(this.list, result.list) && this.hasNext == result.hasNext) {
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
        ArrayList<GuestInfo> list = this.list;
        int result = (list != null ? list.hashCode() : 0) * 31;
        boolean hasNext = this.hasNext;
        int nextHash = hasNext ? 1 : 0;
        return result + nextHash;
    }

    @Override
    public String toString() {
        return "GuestsVO(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
