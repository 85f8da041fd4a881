/*
 * Holds one answer-comment record and gives it value semantics. equals, hashCode and toString are
 * built from the same nine fields, so equal objects always hash alike. No constructor or setter is
 * shown, and only five fields have getters. The abstracts field stands apart from the other nine:
 * it can be read but takes no part in equality, hashing or the text form.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ParentComment extends BaseModel {

    private long questionAnswerID;
    private String content;
    private String abstracts;
    private long answerUserID;
    private String answerNickName;
    private String answerAvatar;
    private int isAnonymous;
    private int topType;
    private int auditStatus;
    private int isPublisher;

    public String getContent() {
        return content;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getAnswerNickName() {
        return answerNickName;
    }

    public int getTopType() {
        return topType;
    }

    public int getIsPublisher() {
        return isPublisher;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParentComment)) return false;
        ParentComment parentComment = (ParentComment) other;
        // Longs and ints compare with ==. The string fields go through Intrinsics.areEqual, which
        // counts two nulls as equal and otherwise calls equals, so a null content never throws.
        // Two comments that differ only in abstracts compare equal.
        return this.questionAnswerID == parentComment.questionAnswerID
                && Intrinsics.areEqual(this.content, parentComment.content)
                && this.answerUserID == parentComment.answerUserID
                && Intrinsics.areEqual(this.answerNickName, parentComment.answerNickName)
                && Intrinsics.areEqual(this.answerAvatar, parentComment.answerAvatar)
                && this.isAnonymous == parentComment.isAnonymous
                && this.topType == parentComment.topType
                && this.auditStatus == parentComment.auditStatus
                && this.isPublisher == parentComment.isPublisher;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves: 5 gives 5, while 2^32+1
        // gives 1^1 = 0.
        int result = (int) (this.questionAnswerID ^ (this.questionAnswerID >>> 32));
        // Null strings add 0. Each step multiplies by 31, and int overflow wraps silently, so
        // large inputs can give negative hashes.
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        result = 31 * result + (int) (this.answerUserID ^ (this.answerUserID >>> 32));
        result = 31 * result + (this.answerNickName != null ? this.answerNickName.hashCode() : 0);
        result = 31 * result + (this.answerAvatar != null ? this.answerAvatar.hashCode() : 0);
        result = 31 * result + this.isAnonymous;
        result = 31 * result + this.topType;
        result = 31 * result + this.auditStatus;
        result = 31 * result + this.isPublisher;
        return result;
    }

    @Override
    public String toString() {
        return "ParentComment(questionAnswerID=" + this.questionAnswerID
                + ", content=" + this.content
                + ", answerUserID=" + this.answerUserID
                + ", answerNickName=" + this.answerNickName
                + ", answerAvatar=" + this.answerAvatar
                + ", isAnonymous=" + this.isAnonymous
                + ", topType=" + this.topType
                + ", auditStatus=" + this.auditStatus
                + ", isPublisher=" + this.isPublisher + ")";
    }
}
