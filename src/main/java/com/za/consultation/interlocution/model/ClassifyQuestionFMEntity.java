/*
 * Carries one course record of twenty fields (IDs, names, prices, image links, teacher details, a
 * label, a balance and three int values) and defines value equality over all of them. equals and
 * hashCode visit the fields in the same declaration order, so two equal instances always hash
 * alike, and toString prints them in that order too. Prices and balance are held as text, so no
 * numeric parsing or rounding happens here.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * 分类问题FM课程
 */
public final class ClassifyQuestionFMEntity extends BaseModel {

    /**
     * 总课程ID
     */
    private String supremeCourseID;

    /**
     * 课程分类ID
     */
    private String courseTypeID;

    /**
     * 课程分类名称
     */
    private String courseTypeName;

    /**
     * 标签类型ID
     */
    private String labelTypeID;

    /**
     * 标签类型名称
     */
    private String labelTypeName;

    /**
     * 原始价格
     */
    private String originalPrice;

    /**
     * 当前价格
     */
    private String currentPrice;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 主缩略图
     */
    private String thumbnailMainURL;

    /**
     * 缩略图
     */
    private String thumbnailURL;

    /**
     * 课程简短描述
     */
    private String description;

    /**
     * 课程简介
     */
    private String introduction;

    /**
     * 老师账号ID
     */
    private String teacherID;

    /**
     * 老师头像
     */
    private String teacherAvatar;

    /**
     * 老师昵称
     */
    private String teacherNickName;

    /**
     * 标签
     */
    private String label;

    /**
     * 账户余额
     */
    private String accountBalance;

    /**
     * 是否开放
     */
    private int isOpen;

    /**
     * 开放类型
     */
    private int openType;

    /**
     * 该课程已售数量
     */
    private int payNum;

    /**
     * Get supreme course id string.
     *
     * @return the string
     */
    public final String getSupremeCourseID() {
        return this.supremeCourseID;
    }

    /**
     * Get label type name string.
     *
     * @return the string
     */
    public final String getLabelTypeName() {
        return this.labelTypeName;
    }

    /**
     * Get current price string.
     *
     * @return the string
     */
    public final String getCurrentPrice() {
        // Returns the price as the stored text; callers that need a number must parse it
        // themselves, and null comes back when the field was never set.
        return this.currentPrice;
    }

    /**
     * Get course name string.
     *
     * @return the string
     */
    public final String getCourseName() {
        return this.courseName;
    }

    /**
     * Get thumbnail main url string.
     *
     * @return the string
     */
    public final String getThumbnailMainURL() {
        return this.thumbnailMainURL;
    }

    /**
     * Get label string.
     *
     * @return the string
     */
    public final String getLabel() {
        return this.label;
    }

    /**
     * Reports no identity fields: each call builds a new zero-length array, so a caller that
     * changes the result has no effect on this entity.
     */
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * Two instances are equal only when every one of the twenty fields matches; comparing an
     * instance with itself returns true before any field is read.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ClassifyQuestionFMEntity)) {
                return false;
            }
            ClassifyQuestionFMEntity that = (ClassifyQuestionFMEntity) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise uses String.equals, so
            // null matches only null and prices such as "9.9" and "9.90" count as different; the
            // three ints are compared directly.
            if (!Intrinsics.areEqual(this.supremeCourseID, that.supremeCourseID) ||
                    !Intrinsics.areEqual(this.courseTypeID, that.courseTypeID) ||
                    !Intrinsics.areEqual(this.courseTypeName, that.courseTypeName) ||
                    !Intrinsics.areEqual(this.labelTypeID, that.labelTypeID) ||
                    !Intrinsics.areEqual(this.labelTypeName, that.labelTypeName) ||
                    !Intrinsics.areEqual(this.originalPrice, that.originalPrice) ||
                    !Intrinsics.areEqual(this.currentPrice, that.currentPrice) ||
                    !Intrinsics.areEqual(this.courseName, that.courseName) ||
                    !Intrinsics.areEqual(this.thumbnailMainURL, that.thumbnailMainURL) ||
                    !Intrinsics.areEqual(this.thumbnailURL, that.thumbnailURL) ||
                    !Intrinsics.areEqual(this.description, that.description) ||
                    !Intrinsics.areEqual(this.introduction, that.introduction) ||
                    !Intrinsics.areEqual(this.teacherID, that.teacherID) ||
                    !Intrinsics.areEqual(this.teacherAvatar, that.teacherAvatar) ||
                    !Intrinsics.areEqual(this.teacherNickName, that.teacherNickName) ||
                    !Intrinsics.areEqual(this.label, that.label) ||
                    !Intrinsics.areEqual(this.accountBalance, that.accountBalance) ||
                    this.isOpen != that.isOpen || this.openType != that.openType || this.payNum != that.payNum)
                return false;
        }
        return true;
    }

    /**
     * Folds the fields left to right as result = (result + fieldHash) * 31, with null strings
     * contributing 0; int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        String text = this.supremeCourseID;
        // The first field starts the chain with nothing before it, so an entity whose fields are
        // all null or zero hashes to 0.
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.courseTypeID;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.courseTypeName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.labelTypeID;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.labelTypeName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.originalPrice;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.currentPrice;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.courseName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.thumbnailMainURL;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.thumbnailURL;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.description;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.introduction;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.teacherID;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.teacherAvatar;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.teacherNickName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.label;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.accountBalance;
        // The last string and the three ints are folded in one expression, and payNum is added
        // with no trailing * 31. For example, with only accountBalance = "a" (hash 97) set, the
        // result is 97 * 31 * 31 * 31 = 2889727; with only isOpen = 1 set, it is 1 * 31 * 31 =
        // 961.
        return (((result + (text != null ? text.hashCode() : 0)) * 31 + this.isOpen) * 31 + this.openType) * 31 + this.payNum;
    }

    @Override
    public String toString() {
        // Lists all twenty fields as name=value pairs in declaration order; null strings print as
        // "null".
        return "ClassifyQuestionFMEntity(supremeCourseID=" + this.supremeCourseID + ", courseTypeID=" + this.courseTypeID + ", courseTypeName=" + this.courseTypeName + ", labelTypeID=" + this.labelTypeID + ", labelTypeName=" + this.labelTypeName + ", originalPrice=" + this.originalPrice + ", currentPrice=" + this.currentPrice + ", courseName=" + this.courseName + ", thumbnailMainURL=" + this.thumbnailMainURL + ", thumbnailURL=" + this.thumbnailURL + ", description=" + this.description + ", introduction=" + this.introduction + ", teacherID=" + this.teacherID + ", teacherAvatar=" + this.teacherAvatar + ", teacherNickName=" + this.teacherNickName + ", label=" + this.label + ", accountBalance=" + this.accountBalance + ", isOpen=" + this.isOpen + ", openType=" + this.openType + ", payNum=" + this.payNum + ")";
    }

}
