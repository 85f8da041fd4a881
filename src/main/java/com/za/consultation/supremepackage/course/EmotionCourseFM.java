/*
 * Holds one emotion course record: seventeen text fields, including prices kept as strings, and
 * six int fields for open state, open type, purchase count and the purchase, popularity and
 * new-course flags. Getters expose only a subset, while isPurchase, isHotCourse and isNewCourse
 * turn the 1/0 flags into booleans. equals, hashCode and toString each walk all twenty-three
 * fields in declaration order, so any field added later must join all three, or equal objects
 * could hash differently.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class EmotionCourseFM extends BaseModel {

    private String supremeCourseID;
    private String courseTypeID;
    private String courseTypeName;
    private String labelTypeID;
    private String labelTypeName;
    /**
     * Prices are compared as text in equals, so values such as 9.9 and 9.90 count as different.
     */
    private String originalPrice;
    private String currentPrice;
    private String courseName;
    private String thumbnailMainURL;
    private String thumbnailURL;
    private String description;
    private String introduction;
    private String teacherID;
    private String teacherAvatar;
    private String label;
    private String teacherNickName;
    private String accountBalance;

    /**
     * isOpen and openType have no getter here; they only feed equals, hashCode and toString.
     */
    private int isOpen;

    private int openType;
    /**
     * payNum is the only int field with a getter.
     */
    private int payNum;

    //是否购买 1：购买， 0：未购买
    private int isPurchase;

    //是否人气课程 1：人气课程， 0: 不是人气课程
    private int hotCourse;

    //是否新课程 1：新课程， 0: 不是新课程
    private int newCourse;

    public String getSupremeCourseID() {
        return supremeCourseID;
    }

    public String getLabelTypeName() {
        return labelTypeName;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public int getPayNum() {
        return payNum;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public boolean isPurchase() {
        // Only exactly 1 counts as purchased; 0 and any other value, such as 2 or -1, give false.
        return isPurchase == 1 ? true : false;
    }

    public boolean isHotCourse() {
        // Same rule as isPurchase: true only when hotCourse is exactly 1.
        return hotCourse == 1 ? true : false;
    }

    public boolean isNewCourse() {
        // True only when newCourse is exactly 1; any other value is false.
        return newCourse == 1 ? true : false;
    }

    @Override
    public boolean equals(Object o) {
        // A reference to itself is equal at once; otherwise null or any other type fails the
        // instanceof test and falls through to false.
        if (this != o) {
            if (o instanceof EmotionCourseFM) {
                EmotionCourseFM other = (EmotionCourseFM) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a
                // field null on both sides still matches; the six int fields are compared by value
                // at the end.
                if (Intrinsics.areEqual(this.supremeCourseID, other.supremeCourseID) && Intrinsics
                        .areEqual(this.courseTypeID, other.courseTypeID)
                        && Intrinsics.areEqual(this.courseTypeName, other.courseTypeName) &&
                        Intrinsics.areEqual(this.labelTypeID, other.labelTypeID)
                        && Intrinsics.areEqual(this.labelTypeName, other.labelTypeName) &&
                        Intrinsics.areEqual(this.originalPrice, other.originalPrice)
                        && Intrinsics.areEqual(this.currentPrice, other.currentPrice) &&
                        Intrinsics.areEqual(this.courseName, other.courseName)
                        && Intrinsics.areEqual(this.thumbnailMainURL, other.thumbnailMainURL) &&
                        Intrinsics.areEqual(this.thumbnailURL, other.thumbnailURL)
                        && Intrinsics.areEqual(this.description, other.description) && Intrinsics
                        .areEqual(this.introduction, other.introduction)
                        && Intrinsics.areEqual(this.teacherID, other.teacherID) && Intrinsics
                        .areEqual(this.teacherAvatar, other.teacherAvatar)
                        && Intrinsics.areEqual(this.label, other.label) && Intrinsics
                        .areEqual(this.teacherNickName, other.teacherNickName)
                        && Intrinsics.areEqual(this.accountBalance, other.accountBalance)
                        && this.isOpen == other.isOpen && this.openType == other.openType &&
                        this.payNum == other.payNum
                        && this.isPurchase == other.isPurchase && this.hotCourse ==
                        other.hotCourse && this.newCourse == other.newCourse) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String text = this.supremeCourseID;
        // Stays 0 unless accountBalance is non-null, matching the null-as-0 rule used for every
        // other string.
        int lastHash = 0;
        // Each string field adds its hash, or 0 when null, then the running total is multiplied by
        // 31 before the next field. With only two fields hashing to 5 and 7, the sum would be
        // 5*31+7 = 162, then multiplied by 31 for the third.
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.courseTypeID;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.courseTypeName;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.labelTypeID;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.labelTypeName;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.originalPrice;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.currentPrice;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.courseName;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.thumbnailMainURL;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.thumbnailURL;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.description;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.introduction;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.teacherID;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.teacherAvatar;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.label;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.teacherNickName;
        result = (text != null ? text.hashCode() : 0) + result;
        result *= 31;
        text = this.accountBalance;
        if (text != null) {
            lastHash = text.hashCode();
        }

        result = lastHash + result;
        // The int fields are added raw after each multiply; overflow simply wraps, which still
        // yields a consistent hash as long as equal objects produce the same value.
        result = result * 31 + this.isOpen;
        result = result * 31 + this.openType;
        result = result * 31 + this.payNum;
        result = result * 31 + this.isPurchase;
        result = result * 31 + this.hotCourse;
        // newCourse, the last field, is added after the final multiply, so it ends the chain.
        return result * 31 + this.newCourse;
    }

    public String toString() {
        // Prints every field in declaration order under the label EmotionCourseFMEntity rather
        // than the class name.
        return "EmotionCourseFMEntity(supremeCourseID=" + this.supremeCourseID + ", " +
                "courseTypeID=" + this.courseTypeID + ", courseTypeName=" + this
                .courseTypeName + ", labelTypeID=" + this.labelTypeID + ", labelTypeName="
                + this.labelTypeName + ", originalPrice=" + this.originalPrice + ", currentPrice=" + this
                .currentPrice + ", courseName=" + this.courseName + ", thumbnailMainURL=" + this.thumbnailMainURL
                + ", thumbnailURL=" + this.thumbnailURL + ", description=" + this.description + ", introduction=" + this
                .introduction + ", teacherID=" + this.teacherID + ", teacherAvatar=" + this.teacherAvatar + ", label=" + this
                .label + ", teacherNickName=" + this.teacherNickName + ", accountBalance=" + this
                .accountBalance + ", isOpen=" + this.isOpen + ", openType=" + this.openType + ", payNum=" + this
                .payNum + ", isPurchase=" + this.isPurchase + ", hotCourse=" + this.hotCourse + ", newCourse=" + this
                .newCourse + ")";
    }

}
