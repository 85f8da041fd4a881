/*
 * Response wrapper that holds one FmCommentEntity. Equality and hashing depend only on that
 * comment, through its field-by-field equals.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class FmSendCommentEntity extends BaseModel {
    private FmCommentEntity fmComment;

    public FmSendCommentEntity() {
    }

    /**
     * May return null when the response carried no comment.
     */
    public final FmCommentEntity getFmComment() {
        return fmComment;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FmSendCommentEntity) {
                FmSendCommentEntity that = (FmSendCommentEntity) other;
                // Delegates to FmCommentEntity.equals, which compares all twelve fields; two null
                // comments count as equal.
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
        return "FmSendCommentEntity(fmComment=" + this.fmComment + ")";
    }
}
