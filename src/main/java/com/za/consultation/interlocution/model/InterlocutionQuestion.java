/*
 * Describes one question through twenty-four instance fields set at construction, covering its
 * text, category, author, review state, images, topic and vote options. Most fields are final;
 * applaudNum, answerNum, voted and voteTotalNum also have setters, so counts and vote state can
 * change on an existing object while the rest cannot be changed through this class. The class
 * declares no equals, hashCode or toString of its own, and unlike most other models here it is not
 * final.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Interlocution question.
 * 问题
 */
public class InterlocutionQuestion extends BaseModel {

    /**
     * One shared Companion instance, created when the class is initialised; Companion has no
     * fields or methods, so it carries no state.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * 该条问题ID
     */
    private long questionID;

    /**
     * 问题内容
     */
    private final String content;

    /**
     * 问题类型
     */
    private final int questionType;

    /**
     * 问题类别ID
     */
    private final long questionTypeID;

    /**
     * 问题类别名称
     */
    private final String questionTypeName;

    /**
     * 问题类别图标
     */
    private final String questionTypeIconURL;

    /**
     * 问题发布用户id
     */
    private final long questionUserID;

    /**
     * 问题发布用户昵称
     */
    private final String questionNickName;

    /**
     * 问题发布用户头像
     */
    private final String questionAvatar;

    /**
     * 是否匿名
     */
    private final int isAnonymous;

    /**
     * 审核状态
     */
    private final int auditStatus;

    /**
     * 点赞数
     */
    private long applaudNum;

    /**
     * 问题创建时间
     */
    private final String createTime;

    /**
     * 问题回答数量
     */
    private long answerNum;

    /**
     * 老师是否回答了该问题
     */
    private int isTeacherAnswer;

    /**
     * 问题发布时间
     */
    private final String publishTime;

    /**
     * 多图数据
     */
    private final ArrayList<String> imageURLs;

    /**
     * 图片审核状态
     */
    private final int imagePass;

    /**
     * 是否已经投票
     */
    private boolean voted;

    /**
     * 投票总数
     */
    private long voteTotalNum;

    /**
     * 问题主题名称
     */
    private final String questionTopicName;

    /**
     * 问题主题ID
     */
    private final int questionTopicID;

    /**
     * 投票问题的选项
     */
    private final List<VoteOption> voteOptions;

    /**
     * 问题类别排序名称
     */
    private final String questionTypeSortName;

    public final long getQuestionID() {
        return this.questionID;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getQuestionType() {
        return this.questionType;
    }

    public final long getQuestionTypeID() {
        return this.questionTypeID;
    }

    public final String getQuestionTypeName() {
        return this.questionTypeName;
    }

    public final String getQuestionTypeIconURL() {
        return this.questionTypeIconURL;
    }

    public final long getQuestionUserID() {
        return this.questionUserID;
    }

    public final String getQuestionNickName() {
        return this.questionNickName;
    }

    public final String getQuestionAvatar() {
        return this.questionAvatar;
    }

    public final int getAuditStatus() {
        return this.auditStatus;
    }

    /**
     * Stores the value with no range check; nothing here keeps applaudNum in step with any other
     * field.
     */
    public final void setApplaudNum(long value) {
        this.applaudNum = value;
    }

    public final long getApplaudNum() {
        return this.applaudNum;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    /**
     * Stores the value as given; no check is made, so a negative count is accepted.
     */
    public final void setAnswerNum(long value) {
        this.answerNum = value;
    }

    public final long getAnswerNum() {
        return this.answerNum;
    }

    public final int getIsTeacherAnswer() {
        return this.isTeacherAnswer;
    }

    public final String getPublishTime() {
        return this.publishTime;
    }

    /**
     * Returns the stored list itself, the same object passed to the constructor, so changes made
     * through either reference are visible through both.
     */
    public final ArrayList<String> getImageURLs() {
        return this.imageURLs;
    }

    public final int getImagePass() {
        return this.imagePass;
    }

    /**
     * voted and voteTotalNum are independent fields; setting one leaves the other unchanged.
     */
    public final void setVoted(boolean value) {
        this.voted = value;
    }

    public final boolean isVoted() {
        return this.voted;
    }

    public final void setVoteTotalNum(long value) {
        this.voteTotalNum = value;
    }

    public final long getVoteTotalNum() {
        return this.voteTotalNum;
    }

    public final String getQuestionTopicName() {
        return this.questionTopicName;
    }

    public final int getQuestionTopicID() {
        return this.questionTopicID;
    }

    /**
     * Returns the same list object handed to the constructor, typed with the plain VoteOption
     * element type.
     */
    public final List<VoteOption> getVoteOptions() {
        return this.voteOptions;
    }

    public final String getQuestionTypeSortName() {
        return this.questionTypeSortName;
    }

    /**
     * Every reference parameter must be non-null. The eleven checks below run before any field is
     * assigned and throw on the first null; primitive parameters accept any value.
     */
    public InterlocutionQuestion(long questionID, String content, int questionType, long questionTypeID, String questionTypeName, String questionTypeIconURL, long questionUserID, String questionNickName, String questionAvatar, int isAnonymous, int auditStatus, long applaudNum, String createTime, long answerNum, int isTeacherAnswer, String publishTime, ArrayList<String> imageURLs, int imagePass, boolean voted, long voteTotalNum, String questionTopicName, int questionTopicID, List<? extends VoteOption> voteOptions, String questionTypeSortName) {
        super();
        // Checks run in parameter order, so when several arguments are null the error names the
        // earliest one, for example content before questionTypeName.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(questionTypeName, "questionTypeName");
        Intrinsics.checkParameterIsNotNull(questionTypeIconURL, "questionTypeIconURL");
        Intrinsics.checkParameterIsNotNull(questionNickName, "questionNickName");
        Intrinsics.checkParameterIsNotNull(questionAvatar, "questionAvatar");
        Intrinsics.checkParameterIsNotNull(createTime, "createTime");
        Intrinsics.checkParameterIsNotNull(publishTime, "publishTime");
        Intrinsics.checkParameterIsNotNull(imageURLs, "imageURLs");
        Intrinsics.checkParameterIsNotNull(questionTopicName, "questionTopicName");
        Intrinsics.checkParameterIsNotNull(voteOptions, "voteOptions");
        Intrinsics.checkParameterIsNotNull(questionTypeSortName, "questionTypeSortName");
        // Assignments copy references, not contents: imageURLs and voteOptions keep pointing at
        // the caller's lists.
        this.questionID = questionID;
        this.content = content;
        this.questionType = questionType;
        this.questionTypeID = questionTypeID;
        this.questionTypeName = questionTypeName;
        this.questionTypeIconURL = questionTypeIconURL;
        this.questionUserID = questionUserID;
        this.questionNickName = questionNickName;
        this.questionAvatar = questionAvatar;
        this.isAnonymous = isAnonymous;
        this.auditStatus = auditStatus;
        this.applaudNum = applaudNum;
        this.createTime = createTime;
        this.answerNum = answerNum;
        this.isTeacherAnswer = isTeacherAnswer;
        this.publishTime = publishTime;
        this.imageURLs = imageURLs;
        this.imagePass = imagePass;
        this.voted = voted;
        this.voteTotalNum = voteTotalNum;
        this.questionTopicName = questionTopicName;
        this.questionTopicID = questionTopicID;
        // The wildcard parameter lets callers pass a list of any VoteOption subtype; it is stored
        // under the plain List<VoteOption> type through an unchecked cast.
        this.voteOptions = (List<VoteOption>) voteOptions;
        this.questionTypeSortName = questionTypeSortName;
    }

    /**
     * Holds no members; here it serves only as the type of the static Companion field.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored, so null is accepted, and the call just delegates to the
         * private no-argument constructor; this is how the static field above gets its instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
