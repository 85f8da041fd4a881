package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Comment entity.
 * 问答评论
 */
public final class CommentEntity extends BaseModel {

    /**
     * 回答摘要
     */
    private String abstracts;

    /**
     * 回答用户头像URL
     */
    private String answerAvatar;

    /**
     * 问答评论id
     */
    private long questionAnswerID;

    /**
     * 回答审核状态
     */
    private int auditStatus;

    /**
     * 置顶类型
     */
    private int topType;

    /**
     * 回答用户昵称
     */
    private String answerNickName;

    /**
     * 回答时间
     */
    private String answerTime;

    /**
     * 回答用户id
     */
    private long answerUserID;

    /**
     * 点赞数
     */
    private long applaudNum;

    /**
     * 喜欢数
     */
    private long likeNum;

    /**
     * 回复内容
     */
    private String content;

    /**
     * 是否对回答点了赞
     */
    private long isApplaud;

    /**
     * 是否匿名
     */
    private int isAnonymous;

    /**
     * 问题内容
     */
    private String questionContent;

    /**
     * 提问用户昵称
     */
    private String questionNickName;

    /**
     * 问题id
     */
    private long questionID;

    /**
     * 上级评论
     */
    private ParentComment parentQuestionAnswer;

    /**
     * 是否问题发布人
     */
    private int isPublisher;

    /**
     * 积分
     */
    private int integral;

    /**
     * 积分分数
     */
    private int integralScore;

    /**
     * Get abstracts string.
     *
     * @return the string
     */
    public final String getAbstracts() {
        return this.abstracts;
    }

    /**
     * Get answer avatar string.
     *
     * @return the string
     */
    public final String getAnswerAvatar() {
        return this.answerAvatar;
    }

    /**
     * Get question answer id long.
     *
     * @return the long
     */
    public final long getQuestionAnswerID() {
        return this.questionAnswerID;
    }

    /**
     * Get audit status int.
     *
     * @return the int
     */
    public final int getAuditStatus() {
        return this.auditStatus;
    }

    /**
     * Get top type int.
     *
     * @return the int
     */
    public final int getTopType() {
        return this.topType;
    }

    public final void setTopType(int value) {
        this.topType = value;
    }

    /**
     * Get answer nick name string.
     *
     * @return the string
     */
    public final String getAnswerNickName() {
        return this.answerNickName;
    }

    /**
     * Get answer time string.
     *
     * @return the string
     */
    public final String getAnswerTime() {
        return this.answerTime;
    }

    /**
     * Get answer user id long.
     *
     * @return the long
     */
    public final long getAnswerUserID() {
        return this.answerUserID;
    }

    /**
     * Set applaud num.
     *
     * @param value the value
     */
    public final void setApplaudNum(long value) {
        // applaudNum and isApplaud are used by equals and
        // hashCode, so changing them while the entity is held in a hash-based set or map leaves it
        // filed under a stale hash.
        this.applaudNum = value;
    }

    /**
     * Get applaud num long.
     *
     * @return the long
     */
    public final long getApplaudNum() {
        return this.applaudNum;
    }

    /**
     * Get content string.
     *
     * @return the string
     */
    public final String getContent() {
        return this.content;
    }

    /**
     * Set is applaud.
     *
     * @param value the value
     */
    public final void setIsApplaud(long value) {
        // The flag is stored as a long, not a boolean, and no range is enforced here.
        this.isApplaud = value;
    }

    /**
     * Get is applaud long.
     *
     * @return the long
     */
    public final long getIsApplaud() {
        return this.isApplaud;
    }

    /**
     * Get question content string.
     *
     * @return the string
     */
    public final String getQuestionContent() {
        return this.questionContent;
    }

    /**
     * Get question nick name string.
     *
     * @return the string
     */
    public final String getQuestionNickName() {
        return this.questionNickName;
    }

    /**
     * Get question id long.
     *
     * @return the long
     */
    public final long getQuestionID() {
        return this.questionID;
    }

    /**
     * Get parent question answer parent comment.
     *
     * @return the parent comment
     */
    public final ParentComment getParentQuestionAnswer() {
        // This may be null. equals compares it null-safely, and hashCode counts null as 0.
        return this.parentQuestionAnswer;
    }

    /**
     * Get is publisher int.
     *
     * @return the int
     */
    public final int getIsPublisher() {
        return this.isPublisher;
    }

    /**
     * Get integral int.
     *
     * @return the int
     */
    public final int getIntegral() {
        return this.integral;
    }

    /**
     * Get integral score int.
     *
     * @return the int
     */
    public final int getIntegralScore() {
        return this.integralScore;
    }

    /**
     * All twenty fields are compared, including likeNum and isAnonymous, which have no getters
     * here. Strings and parentQuestionAnswer are compared null-safely, and numbers by value.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CommentEntity)) {
                return false;
            }
            CommentEntity that = (CommentEntity) other;
            if (!Intrinsics.areEqual(this.abstracts, that.abstracts) || !Intrinsics.areEqual(this.answerAvatar, that.answerAvatar) || this.questionAnswerID != that.questionAnswerID || this.auditStatus != that.auditStatus || this.topType != that.topType || !Intrinsics.areEqual(this.answerNickName, that.answerNickName) || !Intrinsics.areEqual(this.answerTime, that.answerTime) || this.answerUserID != that.answerUserID || this.applaudNum != that.applaudNum || this.likeNum != that.likeNum || !Intrinsics.areEqual(this.content, that.content) || this.isApplaud != that.isApplaud || this.isAnonymous != that.isAnonymous || !Intrinsics.areEqual(this.questionContent, that.questionContent) || !Intrinsics.areEqual(this.questionNickName, that.questionNickName) || this.questionID != that.questionID || !Intrinsics.areEqual(this.parentQuestionAnswer, that.parentQuestionAnswer) || this.isPublisher != that.isPublisher || this.integral != that.integral || this.integralScore != that.integralScore) {
                return false;
            }
        }
        return true;
    }

    /**
     * This is the same 31-multiplier fold as equals, in declaration order. A long is folded to an
     * int as (int)(v ^ v >>> 32), matching Long.hashCode. For example, 5 contributes 5 and 1L <<
     * 32 contributes 1.
     */
    @Override
    public int hashCode() {
        String text = this.abstracts;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.answerAvatar;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        long number = this.questionAnswerID;
        // auditStatus and topType are ints, so they are added unfolded, each followed by a
        // multiply by 31.
        result = (((result + (int) (number ^ number >>> 32)) * 31 + this.auditStatus) * 31 + this.topType) * 31;
        text = this.answerNickName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.answerTime;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        number = this.answerUserID;
        result = (result + (int) (number ^ number >>> 32)) * 31;
        number = this.applaudNum;
        result = (result + (int) (number ^ number >>> 32)) * 31;
        number = this.likeNum;
        result = (result + (int) (number ^ number >>> 32)) * 31;
        text = this.content;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        number = this.isApplaud;
        // isApplaud is a long and must be folded first. isAnonymous, an int, is then added
        // directly.
        result = ((result + (int) (number ^ number >>> 32)) * 31 + this.isAnonymous) * 31;
        text = this.questionContent;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.questionNickName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        number = this.questionID;
        result = (result + (int) (number ^ number >>> 32)) * 31;
        ParentComment parent = this.parentQuestionAnswer;
        // The parent comment counts as 0 when null. The last field, integralScore, is added
        // without a trailing multiply.
        return (((result + (parent != null ? parent.hashCode() : 0)) * 31 + this.isPublisher) * 31 + this.integral) * 31 + this.integralScore;
    }

    /**
     * Every field is printed, with content and questionContent at full length.
     */
    @Override
    public String toString() {
        return "CommentEntity(abstracts=" + this.abstracts + ", answerAvatar=" + this.answerAvatar + ", questionAnswerID=" + this.questionAnswerID + ", auditStatus=" + this.auditStatus + ", topType=" + this.topType + ", answerNickName=" + this.answerNickName + ", answerTime=" + this.answerTime + ", answerUserID=" + this.answerUserID + ", applaudNum=" + this.applaudNum + ", likeNum=" + this.likeNum + ", content=" + this.content + ", isApplaud=" + this.isApplaud + ", isAnonymous=" + this.isAnonymous + ", questionContent=" + this.questionContent + ", questionNickName=" + this.questionNickName + ", questionID=" + this.questionID + ", parentQuestionAnswer=" + this.parentQuestionAnswer + ", isPublisher=" + this.isPublisher + ", integral=" + this.integral + ", integralScore=" + this.integralScore + ")";
    }

}
