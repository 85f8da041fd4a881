/*
 * Carries one lesson comment: its IDs, text, author name and avatar, int flags for anonymity,
 * audit status and pinning, a time string and the parent comment it answers. The class has no
 * setters; every field except isAnonymous has a getter. equals, hashCode and toString each cover
 * all twelve fields, and the parent is compared and hashed through its own equals and hashCode.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends the base package's BaseModel rather than the network one used by the info-flow entities,
 * and does not override getIdentityFields.
 */
public final class LessonCommentEntity extends BaseModel {
    /**
     * 课程评论ID
     */
    private long lessonCommentID;
    /**
     * 课程ID
     */
    private long lessonID;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 评论用户ID
     */
    private long commentUserID;
    /**
     * 评论人昵称
     */
    private String commentNickName;

    /**
     * Has no description of its own; it is read through getCommentAbstracts and counts in equality
     * like the other fields.
     */
    private String commentAbstracts;
    /**
     * 评论人头像
     */
    private String commentAvatar;
    /**
     * 是否匿名
     */
    private int isAnonymous;
    /**
     * 审核状态
     */
    private int auditStatus;
    /**
     * 是否置顶
     */
    private int topType;
    /**
     * 评论时间
     */
    private String commentTime;

    /**
     * 父评论内容
     */
    private ParentLessonComment parentLessonComment;

    public long getLessonCommentID() {
        return lessonCommentID;
    }

    public long getLessonID() {
        return lessonID;
    }

    public String getContent() {
        return content;
    }

    public long getCommentUserID() {
        return commentUserID;
    }

    public String getCommentNickName() {
        return commentNickName;
    }

    public String getCommentAbstracts() {
        return commentAbstracts;
    }

    public String getCommentAvatar() {
        return commentAvatar;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getTopType() {
        return topType;
    }

    public String getCommentTime() {
        return commentTime;
    }

    /**
     * May be null: equals then matches only another null parent, and hashCode adds 0 for it.
     */
    public ParentLessonComment getParentLessonComment() {
        return parentLessonComment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // A null or foreign object fails instanceof, so the result is false.
        if (!(o instanceof LessonCommentEntity))
            return false;
        LessonCommentEntity that = (LessonCommentEntity) o;
        // The long and int fields compare with ==, and the strings and parent comment go through
        // Intrinsics.areEqual, which counts two nulls as equal. isAnonymous counts here even
        // though no getter exposes it.
        return lessonCommentID == that.lessonCommentID &&
                lessonID == that.lessonID &&
                Intrinsics.areEqual(content, that.content) &&
                commentUserID == that.commentUserID &&
                Intrinsics.areEqual(commentNickName, that.commentNickName) &&
                Intrinsics.areEqual(commentAbstracts, that.commentAbstracts) &&
                Intrinsics.areEqual(commentAvatar, that.commentAvatar) &&
                isAnonymous == that.isAnonymous &&
                auditStatus == that.auditStatus &&
                topType == that.topType &&
                Intrinsics.areEqual(commentTime, that.commentTime) &&
                Intrinsics.areEqual(parentLessonComment, that.parentLessonComment);
    }

    @Override
    public int hashCode() {
        // Starts the chain from lessonCommentID folded to 32 bits by XOR of its halves. An ID of 5
        // has a zero high half and gives 5, then a lessonID of 7 makes 31 * 5 + 7 = 162.
        int result = (int) (lessonCommentID ^ (lessonCommentID >>> 32));
        result = 31 * result + (int) (lessonID ^ (lessonID >>> 32));
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (int) (commentUserID ^ (commentUserID >>> 32));
        result = 31 * result + (commentNickName != null ? commentNickName.hashCode() : 0);
        result = 31 * result + (commentAbstracts != null ? commentAbstracts.hashCode() : 0);
        result = 31 * result + (commentAvatar != null ? commentAvatar.hashCode() : 0);
        result = 31 * result + isAnonymous;
        result = 31 * result + auditStatus;
        result = 31 * result + topType;
        result = 31 * result + (commentTime != null ? commentTime.hashCode() : 0);
        result = 31 * result + (parentLessonComment != null ? parentLessonComment.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with the parent comment shown through its own
        // toString or as null.
        return "LessonCommentEntity(" +
                "lessonCommentID=" + lessonCommentID +
                ", lessonID=" + lessonID +
                ", content=" + content +
                ", commentUserID=" + commentUserID +
                ", commentNickName=" + commentNickName +
                ", commentAbstracts=" + commentAbstracts +
                ", commentAvatar=" + commentAvatar +
                ", isAnonymous=" + isAnonymous +
                ", auditStatus=" + auditStatus +
                ", topType=" + topType +
                ", commentTime=" + commentTime +
                ", parentLessonComment=" + parentLessonComment +
                ")";
    }

}
