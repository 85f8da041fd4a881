/*
 * Carries one question with its author, type, counts, images and vote data, and defines value
 * equality over all nineteen fields. Only getters are shown, and no code in this class assigns the
 * fields, since it declares no constructor or setter. equals, hashCode and toString walk the
 * fields in the same declared order, which keeps equal questions hashing alike. A new field must
 * be added to all three methods, or it would be ignored by equality while still differing between
 * objects.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 问题实体类
 */
public final class Question extends BaseModel {


    /**
     * Status, anonymity, type and publisher flags are plain ints. This class gives their values no
     * meaning and only compares them with ==.
     */
    private int auditStatus;
    /**
     * Counts are longs, so hashCode folds each one to 32 bits before mixing it in.
     */
    private long answerNum;
    private long applaudNum;

    private String content;
    private int isAnonymous;
    private String questionAvatar;
    private long questionID;
    private int questionType;
    private String questionNickName;
    private long questionTypeID;
    private String questionTypeIconURL;
    private String questionTypeName;
    private long questionUserID;
    private String questionTypeSortName;
    /**
     * This field is declared as ArrayList, while voteOptions is any List. Both may be null, and
     * equals and hashCode handle that case.
     */
    private ArrayList<String> imageURLs;
    private boolean voted;
    private long voteTotalNum;
    private List<VoteOption> voteOptions;
    private int isPublisher;

    public int getAuditStatus() {
        return auditStatus;
    }

    public long getAnswerNum() {
        return answerNum;
    }

    public long getApplaudNum() {
        return applaudNum;
    }

    public String getContent() {
        return content;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public String getQuestionAvatar() {
        return questionAvatar;
    }

    public long getQuestionID() {
        return questionID;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestionNickName() {
        return questionNickName;
    }

    public String getQuestionTypeIconURL() {
        return questionTypeIconURL;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public long getQuestionUserID() {
        return questionUserID;
    }

    public String getQuestionTypeSortName() {
        return questionTypeSortName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes URLs changes
     * this question's equality and hash.
     */
    public ArrayList<String> getImageURLs() {
        return imageURLs;
    }

    public boolean isVoted() {
        return voted;
    }

    public long getVoteTotalNum() {
        return voteTotalNum;
    }

    /**
     * Returns the live list, so calling setSelected or setVoteNum on an element edits it in place.
     * Because List.equals compares elements in order with their own equals, such edits can alter
     * this question's equality.
     */
    public List<VoteOption> getVoteOptions() {
        return voteOptions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Question)) return false;
        Question question = (Question) other;
        // Primitive fields use ==. Strings and lists go through Intrinsics.areEqual, which is
        // null-safe and treats two nulls as equal. Lists compare element by element in order, so
        // the same vote options in a different order make two questions unequal.
        return this.auditStatus == question.auditStatus
                && this.answerNum == question.answerNum
                && this.applaudNum == question.applaudNum
                && Intrinsics.areEqual(this.content, question.content)
                && this.isAnonymous == question.isAnonymous
                && Intrinsics.areEqual(this.questionAvatar, question.questionAvatar)
                && this.questionID == question.questionID
                && this.questionType == question.questionType
                && Intrinsics.areEqual(this.questionNickName, question.questionNickName)
                && this.questionTypeID == question.questionTypeID
                && Intrinsics.areEqual(this.questionTypeIconURL, question.questionTypeIconURL)
                && Intrinsics.areEqual(this.questionTypeName, question.questionTypeName)
                && this.questionUserID == question.questionUserID
                && Intrinsics.areEqual(this.questionTypeSortName, question.questionTypeSortName)
                && Intrinsics.areEqual(this.imageURLs, question.imageURLs)
                && this.voted == question.voted
                && this.voteTotalNum == question.voteTotalNum
                && Intrinsics.areEqual(this.voteOptions, question.voteOptions)
                && this.isPublisher == question.isPublisher;
    }

    @Override
    public int hashCode() {
        // The hash is seeded with auditStatus instead of 0 but still follows the 31-multiplier
        // pattern: auditStatus 1 and answerNum 2 give 31*1 + 2 = 33 after two steps.
        int result = this.auditStatus;
        result = 31 * result + (int) (this.answerNum ^ (this.answerNum >>> 32));
        result = 31 * result + (int) (this.applaudNum ^ (this.applaudNum >>> 32));
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        result = 31 * result + this.isAnonymous;
        result = 31 * result + (this.questionAvatar != null ? this.questionAvatar.hashCode() : 0);
        result = 31 * result + (int) (this.questionID ^ (this.questionID >>> 32));
        result = 31 * result + this.questionType;
        result = 31 * result + (this.questionNickName != null ? this.questionNickName.hashCode() : 0);
        result = 31 * result + (int) (this.questionTypeID ^ (this.questionTypeID >>> 32));
        result = 31 * result + (this.questionTypeIconURL != null ? this.questionTypeIconURL.hashCode() : 0);
        result = 31 * result + (this.questionTypeName != null ? this.questionTypeName.hashCode() : 0);
        result = 31 * result + (int) (this.questionUserID ^ (this.questionUserID >>> 32));
        result = 31 * result + (this.questionTypeSortName != null ? this.questionTypeSortName.hashCode() : 0);
        result = 31 * result + (this.imageURLs != null ? this.imageURLs.hashCode() : 0);
        // A boolean adds 1 for true and 0 for false.
        result = 31 * result + (voted ? 1 : 0);
        result = 31 * result + (int) (this.voteTotalNum ^ (this.voteTotalNum >>> 32));
        result = 31 * result + (this.voteOptions != null ? this.voteOptions.hashCode() : 0);
        result = 31 * result + this.isPublisher;
        return result;
    }

    @Override
    public String toString() {
        // Embeds each list's own toString output, so long image or option lists produce a long
        // string.
        return "Question(auditStatus=" + this.auditStatus
                + ", answerNum=" + this.answerNum
                + ", applaudNum=" + this.applaudNum
                + ", content=" + this.content
                + ", isAnonymous=" + this.isAnonymous
                + ", questionAvatar=" + this.questionAvatar
                + ", questionID=" + this.questionID
                + ", questionType=" + this.questionType
                + ", questionNickName=" + this.questionNickName
                + ", questionTypeID=" + this.questionTypeID
                + ", questionTypeIconURL=" + this.questionTypeIconURL
                + ", questionTypeName=" + this.questionTypeName
                + ", questionUserID=" + this.questionUserID
                + ", questionTypeSortName=" + this.questionTypeSortName
                + ", imageURLs=" + this.imageURLs
                + ", voted=" + this.voted
                + ", voteTotalNum=" + this.voteTotalNum
                + ", voteOptions=" + this.voteOptions
                + ", isPublisher=" + this.isPublisher + ")";
    }
}
