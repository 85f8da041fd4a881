/*
 * Value holder for a list of HomeLiveInfoEntity items together with count, hasNext and msg, giving
 * field-by-field equality, hashing and a readable string.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

public final class HomeLiveListEntity extends BaseModel {

    private int count;
    private boolean hasNext;
    private ArrayList<HomeLiveInfoEntity> list;
    private String msg;

    public final boolean isHasNext() {
        return this.hasNext;
    }

    public final ArrayList<HomeLiveInfoEntity> getList() {
        return this.list;
    }

    /**
     * Equal when it is the same instance, or another HomeLiveListEntity with matching count,
     * hasNext, list and msg; areEqual treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeLiveListEntity) {
                HomeLiveListEntity that = (HomeLiveListEntity) other;
                if (this.count == that.count && this.hasNext == that.hasNext && kotlin.jvm.internal.Intrinsics.areEqual(this.list, that.list) && kotlin.jvm.internal.Intrinsics.areEqual(this.msg, that.msg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int countPart = this.count * 31;
        boolean hasNext = this.hasNext;

        // Folds the fields in order with multiplier 31, and a true hasNext adds 1; e.g. count 2,
        // hasNext true, null list and null msg give ((2*31+1)*31)*31 = 60543.
        int result = (countPart + (hasNext ? 1 : 0)) * 31;
        ArrayList list = this.list;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        String msg = this.msg;
        return result + (msg != null ? msg.hashCode() : 0);
    }

    public String toString() {
        return "HomeLiveListEntity(count=" + this.count + ", hasNext=" + this.hasNext + ", list=" + this.list + ", msg=" + this.msg + ")";
    }
}
