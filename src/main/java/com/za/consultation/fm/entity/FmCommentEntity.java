/*
 * Model of one comment on an audio item, including the author's details, audit and top flags, a
 * time string and an optional parent comment. All fields are read-only through getters, but
 * isAnonymous has none. equals, hashCode and toString each cover all twelve fields, so two
 * comments are equal only when every field matches.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class FmCommentEntity extends BaseModel {
    private long fmCommentID;
    private long fmID;
    private String content;
    private long commentUserID;
    private String commentNickName;
    private String commentAbstracts;
    private String commentAvatar;
    /**
     * Has no getter; it is read only by equals, hashCode and toString.
     */
    private int isAnonymous;
    private int auditStatus;
    private int topType;
    private String commentTime;
    /**
     * Compared with Intrinsics.areEqual, which treats two nulls as equal and otherwise calls
     * ParentFmComment.equals.
     */
    private ParentFmComment parentFmComment;

    public FmCommentEntity() {
    }

    public final long getFmCommentID() {
        return this.fmCommentID;
    }

    public final long getFmID() {
        return this.fmID;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getCommentUserID() {
        return this.commentUserID;
    }

    public final String getCommentNickName() {
        return this.commentNickName;
    }

    public final String getCommentAbstracts() {
        return this.commentAbstracts;
    }

    public final String getCommentAvatar() {
        return this.commentAvatar;
    }

    public final int getAuditStatus() {
        return this.auditStatus;
    }

    public final int getTopType() {
        return this.topType;
    }

    public final String getCommentTime() {
        return this.commentTime;
    }

    public final ParentFmComment getParentFmComment() {
        return this.parentFmComment;
    }

    /**
     * The same reference returns true at once; any other object must be an FmCommentEntity whose
     * fields all match.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FmCommentEntity) {
                FmCommentEntity that = (FmCommentEntity) other;
                // Numeric fields are compared with ==; strings and the parent comment use the
                // null-safe areEqual.
                if (this.fmCommentID == that.fmCommentID && this.fmID == that.fmID && Intrinsics.areEqual(this.content, that.content) && this.commentUserID == that.commentUserID && Intrinsics.areEqual(this.commentNickName, that.commentNickName) && Intrinsics.areEqual(this.commentAbstracts, that.commentAbstracts) && Intrinsics.areEqual(this.commentAvatar, that.commentAvatar) && this.isAnonymous == that.isAnonymous && this.auditStatus == that.auditStatus && this.topType == that.topType && Intrinsics.areEqual(this.commentTime, that.commentTime) && Intrinsics.areEqual(this.parentFmComment, that.parentFmComment)) {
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
        // Each long is folded to an int by XORing its high and low halves. For example,
        // fmCommentID 0x100000003 gives 0x100000003 ^ 0x1 = 0x100000002, which casts to 2.
        int result = (int) (this.fmCommentID ^ (this.fmCommentID >>> 32));
        result = result * 31 + (int) (this.fmID ^ (this.fmID >>> 32));
        // A null string contributes 0, so a null field and one whose hash is 0 affect the result
        // the same way.
        result = result * 31 + (this.content != null ? this.content.hashCode() : 0);
        result = result * 31 + (int) (this.commentUserID ^ (this.commentUserID >>> 32));
        result = result * 31 + (this.commentNickName != null ? this.commentNickName.hashCode() : 0);
        result = result * 31 + (this.commentAbstracts != null ? this.commentAbstracts.hashCode() : 0);
        result = result * 31 + (this.commentAvatar != null ? this.commentAvatar.hashCode() : 0);
        // The int fields are added directly, with no folding.
        result = result * 31 + this.isAnonymous;
        result = result * 31 + this.auditStatus;
        result = result * 31 + this.topType;
        result = result * 31 + (this.commentTime != null ? this.commentTime.hashCode() : 0);
        result = result * 31 + (this.parentFmComment != null ? this.parentFmComment.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, including isAnonymous, which has no getter.
        return "FmCommentEntity(fmCommentID=" + this.fmCommentID + ", fmID=" + this.fmID + ", content=" + this.content
                + ", commentUserID=" + this.commentUserID + ", commentNickName=" + this.commentNickName
                + ", commentAbstracts=" + this.commentAbstracts + ", commentAvatar=" + this.commentAvatar
                + ", isAnonymous=" + this.isAnonymous + ", auditStatus=" + this.auditStatus + ", topType="
                + this.topType + ", commentTime=" + this.commentTime + ", parentFmComment=" + this.parentFmComment
                + ")";
    }
}
