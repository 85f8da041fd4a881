/*
 * Response wrapper that holds one FmCommentEntity, built the same way as FmSendCommentEntity but
 * as a separate type. Equality and hashing depend only on that comment.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class FmSingleCommentEntity extends BaseModel {
    private FmCommentEntity fmComment;

    public FmSingleCommentEntity() {
    }

    public final FmCommentEntity getFmComment() {
        // May return null when the response carried no comment.
        return this.fmComment;
    }

    public boolean equals(Object other) {
        if (this != other) {
            // An FmSendCommentEntity holding an equal comment is still not equal, because this
            // check requires an FmSingleCommentEntity.
            if (other instanceof FmSingleCommentEntity) {
                FmSingleCommentEntity that = (FmSingleCommentEntity) other;
                if (Intrinsics.areEqual(this.fmComment, that.fmComment)) {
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
        // A null comment hashes to 0; otherwise the comment's own hashCode is used.
        return this.fmComment != null ? this.fmComment.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FmSingleCommentEntity(fmComment=" + this.fmComment + ")";
    }
}
