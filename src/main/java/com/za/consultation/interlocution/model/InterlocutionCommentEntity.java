/*
 * Holds a list of CommentEntity items and a hasNext flag, with equals, hashCode and toString over
 * both. getList returns the stored list itself, so changes made through it alter this entity's
 * hash.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Interlocution comment entity.
 * 问答列表
 */
public final class InterlocutionCommentEntity extends BaseModel {

    private boolean hasNext;
    private List<CommentEntity> list;

    /**
     * Gets has next.
     *
     * @return the has next
     */
    public final boolean getHasNext() {
        return this.hasNext;
    }

    /**
     * Gets list.
     *
     * @return the list
     */
    public final List<CommentEntity> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof InterlocutionCommentEntity)) {
                return false;
            }
            InterlocutionCommentEntity that = (InterlocutionCommentEntity) other;
            if (this.hasNext != that.hasNext ||
                    !Intrinsics.areEqual(this.list, that.list))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean hasNext = this.hasNext;
        // Unlike the other list holders here, hasNext comes first: the hash is (hasNext ? 1 : 0) *
        // 31 + listHash. So true with a null list gives 31, and true with an empty list gives 32.
        int result = (hasNext ? 1 : 0) * 31;
        List<CommentEntity> list = this.list;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "InterlocutionCommentEntity(hasNext=" + this.hasNext + ", list=" + this.list + ")";
    }

}
