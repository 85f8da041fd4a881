/*
 * Describes one lesson: its ID, name, text, cover, audio link, duration, trial length, teacher,
 * counts, neighbouring lesson IDs, price, balance and course ID. Most fields are read-only, but
 * the audio link, comment count and previous and next lesson IDs have setters, so they can change
 * after the object exists. isPlayable combines the play flag and the trial length into one answer.
 * equals, hashCode and toString cover all twenty fields, and a static Companion instance with no
 * members is created when the class loads.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends the base package's BaseModel and, unlike the info-flow entities, does not override
 * getIdentityFields.
 */
public final class LessonEntity extends BaseModel {

    /**
     * 课程ID
     */
    private long supremeLessonID;
    /**
     * 课程名称
     */
    private String lessonName;

    /**
     * 内容简介
     */
    private String introduction;
    /**
     * 是否允许播放
     */
    private int isCanPlay;

    /**
     * 课程售卖类型
     */
    private int openType;

    /**
     * 封面图片URL
     */
    private String thumbnailURL;
    /**
     * 课程音频链接
     */
    private String lessonURL;
    /**
     * 音频时长
     */
    private String duration;
    /**
     * 试听时长（秒）
     */
    private int auditionSeconds;
    /**
     * 所属老师用户ID
     */
    private long teacherID;
    /**
     * 老师头像地址
     */
    private String teacherAvatar;
    /**
     * 老师昵称
     */
    private String teacherNickName;
    /**
     * 发布时间
     */
    private String publishTime;
    /**
     * 播放数
     */
    private String lessonPlayNum;
    /**
     * 评论数
     */
    private long lessonCommentNum;

    /**
     * 上一集课程ID
     */
    private long previousLessonID;

    /**
     * 下一集课程ID
     */
    private long nextLessonID;

    /**
     * 课程价格
     */
    private String currentPrice;

    /**
     * 余额
     */
    private String accountBalance;

    /**
     * 课程专辑ID
     */
    private String supremeCourseID;

    public long getSupremeLessonID() {
        return supremeLessonID;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsCanPlay() {
        return isCanPlay;
    }

    public int getOpenType() {
        return openType;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    /**
     * Replaces the audio link in place. Because lessonURL feeds equals and hashCode, an entity
     * already held in a hash-based set or used as a map key then sits under a stale hash.
     */
    public void setLessonURL(String lessonURL) {
        this.lessonURL = lessonURL;
    }

    public String getLessonURL() {
        return lessonURL;
    }

    public String getDuration() {
        return duration;
    }

    public int getAuditionSeconds() {
        return auditionSeconds;
    }

    public long getTeacherID() {
        return teacherID;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getLessonPlayNum() {
        return lessonPlayNum;
    }

    /**
     * Lets the comment count change locally; like the other setters, it changes both equality and
     * the hash.
     */
    public void setLessonCommentNum(long lessonCommentNum) {
        this.lessonCommentNum = lessonCommentNum;
    }

    public long getLessonCommentNum() {
        return lessonCommentNum;
    }

    /**
     * Both neighbour IDs are primitive longs, so they read 0 until something sets them.
     */
    public void setPreviousLessonID(long previousLessonID) {
        this.previousLessonID = previousLessonID;
    }

    public long getPreviousLessonID() {
        return previousLessonID;
    }

    public void setNextLessonID(long nextLessonID) {
        this.nextLessonID = nextLessonID;
    }

    public long getNextLessonID() {
        return nextLessonID;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getSupremeCourseID() {
        return supremeCourseID;
    }

    /**
     * 允许播放且没有试听时长限制
     */
    public boolean isPlayable() {
        // The play flag must equal exactly 1, and any auditionSeconds of 0 or below counts as no
        // trial limit. isCanPlay 1 with 0 seconds gives true, with 60 seconds gives false, and
        // isCanPlay 0 gives false whatever the seconds.
        return isCanPlay == 1 && auditionSeconds <= 0;
    }

    /**
     * Built once when the class is initialised; the null marker argument is ignored by the
     * constructor it reaches.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Declares no fields or methods, so it adds no behaviour beyond being one shared instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private no-argument constructor, which is why
         * null is accepted.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Null, other types and wrapper objects such as LessonVo all fail instanceof and give
        // false.
        if (!(o instanceof LessonEntity))
            return false;
        LessonEntity entity = (LessonEntity) o;
        // Every field counts, so two snapshots of the same lesson that differ only in play count
        // or comment count are unequal.
        return supremeLessonID == entity.supremeLessonID &&
                Intrinsics.areEqual(lessonName, entity.lessonName) &&
                Intrinsics.areEqual(introduction, entity.introduction) &&
                isCanPlay == entity.isCanPlay &&
                openType == entity.openType &&
                Intrinsics.areEqual(thumbnailURL, entity.thumbnailURL) &&
                Intrinsics.areEqual(lessonURL, entity.lessonURL) &&
                Intrinsics.areEqual(duration, entity.duration) &&
                auditionSeconds == entity.auditionSeconds &&
                teacherID == entity.teacherID &&
                Intrinsics.areEqual(teacherAvatar, entity.teacherAvatar) &&
                Intrinsics.areEqual(teacherNickName, entity.teacherNickName) &&
                Intrinsics.areEqual(publishTime, entity.publishTime) &&
                Intrinsics.areEqual(lessonPlayNum, entity.lessonPlayNum) &&
                lessonCommentNum == entity.lessonCommentNum &&
                previousLessonID == entity.previousLessonID &&
                nextLessonID == entity.nextLessonID &&
                Intrinsics.areEqual(currentPrice, entity.currentPrice) &&
                Intrinsics.areEqual(accountBalance, entity.accountBalance) &&
                Intrinsics.areEqual(supremeCourseID, entity.supremeCourseID);
    }

    @Override
    public int hashCode() {
        // Hashes all twenty fields in declaration order, folding each long by XOR of its halves. A
        // supremeLessonID of 10 starts the result at 10, and a null lessonName then gives 31 * 10
        // + 0 = 310.
        int result = (int) (supremeLessonID ^ (supremeLessonID >>> 32));
        result = 31 * result + (lessonName != null ? lessonName.hashCode() : 0);
        result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
        result = 31 * result + isCanPlay;
        result = 31 * result + openType;
        result = 31 * result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0);
        result = 31 * result + (lessonURL != null ? lessonURL.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + auditionSeconds;
        result = 31 * result + (int) (teacherID ^ (teacherID >>> 32));
        result = 31 * result + (teacherAvatar != null ? teacherAvatar.hashCode() : 0);
        result = 31 * result + (teacherNickName != null ? teacherNickName.hashCode() : 0);
        result = 31 * result + (publishTime != null ? publishTime.hashCode() : 0);
        result = 31 * result + (lessonPlayNum != null ? lessonPlayNum.hashCode() : 0);
        result = 31 * result + (int) (lessonCommentNum ^ (lessonCommentNum >>> 32));
        result = 31 * result + (int) (previousLessonID ^ (previousLessonID >>> 32));
        result = 31 * result + (int) (nextLessonID ^ (nextLessonID >>> 32));
        result = 31 * result + (currentPrice != null ? currentPrice.hashCode() : 0);
        result = 31 * result + (accountBalance != null ? accountBalance.hashCode() : 0);
        result = 31 * result + (supremeCourseID != null ? supremeCourseID.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including price and account balance.
        return "LessonEntity(" +
                "supremeLessonID=" + supremeLessonID +
                ", lessonName=" + lessonName +
                ", introduction=" + introduction +
                ", isCanPlay=" + isCanPlay +
                ", openType=" + openType +
                ", thumbnailURL=" + thumbnailURL +
                ", lessonURL=" + lessonURL +
                ", duration=" + duration +
                ", auditionSeconds=" + auditionSeconds +
                ", teacherID=" + teacherID +
                ", teacherAvatar=" + teacherAvatar +
                ", teacherNickName=" + teacherNickName +
                ", publishTime=" + publishTime +
                ", lessonPlayNum=" + lessonPlayNum +
                ", lessonCommentNum=" + lessonCommentNum +
                ", previousLessonID=" + previousLessonID +
                ", nextLessonID=" + nextLessonID +
                ", currentPrice=" + currentPrice +
                ", accountBalance=" + accountBalance +
                ", supremeCourseID=" + supremeCourseID +
                ")";
    }

}
