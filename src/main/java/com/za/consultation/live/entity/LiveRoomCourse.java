/*
 * Describes the course shown in a live room: ids, type and label codes, prices as text, names,
 * image links, teacher details, an order count and an open state. Only some fields have getters,
 * and only the order count and open state can be changed after creation. equals, hashCode and
 * toString all cover the same twenty fields in declaration order. Any field added must be added to
 * all three so that equal objects keep hashing alike.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * 直播间课程信息
 */
public final class LiveRoomCourse extends BaseModel {

    private String supremeCourseID;              // 课程ID
    private int courseTypeID;                // 课程类型
    private int welcomeLabelID;
    private String courseTypeName;           // 课程类型
    private int labelTypeID;
    private String labelTypeName;
    /**
     * Prices are kept as strings, so equals compares them as text: "9.9" and "9.90" count as
     * different.
     */
    private String originalPrice;                  // 原价
    private String currentPrice;                   // 现价
    private String courseName;                     // 课程名称
    private String thumbnailMainURL;                  // 主图URL
    private String thumbnailURL;                   // 缩略图URL
    private String description;
    private String introduction;
    private long teacherID;                    // 讲师ID
    private String teacherAvatar;                    // 讲师头像
    private String teacherNickName;                  // 讲师姓名
    private int payNum;                            // 课程下单人数
    private String label;                      // 标签
    private int openType;
    private int isOpen;// 是否开课


    public final String getSupremeCourseID() {
        return supremeCourseID;
    }

    public final String getCurrentPrice() {
        return currentPrice;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final String getThumbnailURL() {
        return thumbnailURL;
    }

    /**
     * payNum takes part in equals and hashCode. Changing it on an instance held as a HashMap key
     * or HashSet element leaves that instance filed under its old hash.
     */
    public final void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public final int getPayNum() {
        return payNum;
    }

    public final int getOpenType() {
        return openType;
    }

    /**
     * Like setPayNum, this alters equality and the hash, so update the value before inserting the
     * object into a hashed collection, not after.
     */
    public final void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public final int getIsOpen() {
        return isOpen;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LiveRoomCourse)) return false;
        LiveRoomCourse livevideocourse = (LiveRoomCourse) other;
        // Strings go through Intrinsics.areEqual, which is null-safe and returns true when both
        // sides are null. The ints and the teacher id compare by value.
        return Intrinsics.areEqual(supremeCourseID, livevideocourse.supremeCourseID) && courseTypeID == livevideocourse.courseTypeID && welcomeLabelID == livevideocourse.welcomeLabelID && Intrinsics.areEqual(courseTypeName, livevideocourse.courseTypeName) && labelTypeID == livevideocourse.labelTypeID && Intrinsics.areEqual(labelTypeName, livevideocourse.labelTypeName) && Intrinsics.areEqual(originalPrice, livevideocourse.originalPrice) && Intrinsics.areEqual(currentPrice, livevideocourse.currentPrice) && Intrinsics.areEqual(courseName, livevideocourse.courseName) && Intrinsics.areEqual(thumbnailMainURL, livevideocourse.thumbnailMainURL) && Intrinsics.areEqual(thumbnailURL, livevideocourse.thumbnailURL) && Intrinsics.areEqual(description, livevideocourse.description) && Intrinsics.areEqual(introduction, livevideocourse.introduction) && teacherID == livevideocourse.teacherID && Intrinsics.areEqual(teacherAvatar, livevideocourse.teacherAvatar) && Intrinsics.areEqual(teacherNickName, livevideocourse.teacherNickName) && payNum == livevideocourse.payNum && Intrinsics.areEqual(label, livevideocourse.label) && openType == livevideocourse.openType && isOpen == livevideocourse.isOpen;
    }


    @Override
    public int hashCode() {
        int _hash = 0;
        int i = supremeCourseID != null ? supremeCourseID.hashCode() : 0;
        int j = courseTypeID;
        int k = welcomeLabelID;
        int l = courseTypeName != null ? courseTypeName.hashCode() : 0;
        int i1 = labelTypeID;
        int j1 = labelTypeName != null ? labelTypeName.hashCode() : 0;
        int k1 = originalPrice != null ? originalPrice.hashCode() : 0;
        int l1 = currentPrice != null ? currentPrice.hashCode() : 0;
        int i2 = courseName != null ? courseName.hashCode() : 0;
        int j2 = thumbnailMainURL != null ? thumbnailMainURL.hashCode() : 0;
        int k2 = thumbnailURL != null ? thumbnailURL.hashCode() : 0;
        int l2 = description != null ? description.hashCode() : 0;
        int i3 = introduction != null ? introduction.hashCode() : 0;
        // Folds teacherID into an int by XORing its upper and lower 32 bits; for 2^32 + 7 this
        // gives 6.
        int j3 = (int) (teacherID ^ (teacherID >>> 32));
        int k3 = teacherAvatar != null ? teacherAvatar.hashCode() : 0;
        int l3 = teacherNickName != null ? teacherNickName.hashCode() : 0;
        int i4 = payNum;
        int j4 = label != null ? label.hashCode() : 0;
        // Each step multiplies the running value by 31 and adds the next field's hash, from
        // supremeCourseID through label, and int overflow simply wraps. If supremeCourseID hashed
        // to 1, courseTypeID were 2 and everything after were 0, the first step would give 31 * 1
        // + 2 = 33.
        _hash = 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (i + _hash) + j) + k) + l) + i1) + j1) + k1) + l1) + i2) + j2) + k2) + l2) + i3) + j3) + k3) + l3) + i4) + j4;
        // openType and isOpen are chained on in separate statements but with the same multiplier,
        // so the result equals one unbroken chain over all twenty fields.
        _hash = 31 * _hash + openType;
        return 31 * _hash + isOpen;
    }


    @Override
    public String toString() {
        // Prints every field, including those without getters, so logs show the full course.
        return "LiveRoomCourse(supremeCourseID=" + supremeCourseID + ", courseTypeID=" + courseTypeID + ", welcomeLabelID=" + welcomeLabelID + ", courseTypeName=" + courseTypeName + ", labelTypeID=" + labelTypeID + ", labelTypeName=" + labelTypeName + ", originalPrice=" + originalPrice + ", currentPrice=" + currentPrice + ", courseName=" + courseName + ", thumbnailMainURL=" + thumbnailMainURL + ", thumbnailURL=" + thumbnailURL + ", description=" + description + ", introduction=" + introduction + ", teacherID=" + teacherID + ", teacherAvatar=" + teacherAvatar + ", teacherNickName=" + teacherNickName + ", payNum=" + payNum + ", label=" + label + ", openType=" + openType + ", isOpen=" + isOpen + ")";
    }


}
