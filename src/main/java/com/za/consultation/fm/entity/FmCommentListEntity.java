/*
 * One page of FmCommentEntity items plus a hasNext flag that tells the caller whether another page
 * exists. Equality and hashing cover both fields.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FmCommentListEntity extends BaseModel {
    private List<FmCommentEntity> list;
    private boolean hasNext;

    public FmCommentListEntity() {
    }

    /**
     * May be null when the response contained no list.
     */
    public final List<FmCommentEntity> getList() {
        return this.list;
    }

    /**
     * Tells the caller whether more comments can be requested after this page.
     */
    public final boolean isHasNext() {
        return this.hasNext;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FmCommentListEntity) {
                FmCommentListEntity that = (FmCommentListEntity) other;
                if (Intrinsics.areEqual(this.list, that.list) && this.hasNext == that.hasNext) {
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
        // Example: a null list with hasNext false hashes to 0, the same as a null list whose hash
        // is 0.
        int result = this.list != null ? this.list.hashCode() : 0;
        result = result * 31 + (this.hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FmCommentListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }
}
