/*
 * Carries one course offer: ids, names, prices and counts, cover and teacher details, a balance,
 * an open value, a package id, an open type and a status. Prices and the balance are kept as
 * strings, so no arithmetic happens here. A few boolean helpers turn the int status and open type
 * into checks for single values. equals, hashCode and toString walk all twenty-three fields in one
 * fixed order. The type is wrapped singly by QualityCourseVo and in pages by QualityCourseListVo.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class QualityCourseEntity extends BaseModel {
   /**
    * courseCount and courseTotalCount are separate ints, and no method here derives one from the
    * other.
    */
   private int courseCount;

   public final String getSupremeCourseID() {
      return this.supremeCourseID;
   }

   public final String getCourseTypeName() {
      return this.courseTypeName;
   }

   public final String getLabelTypeName() {
      return this.labelTypeName;
   }

   /**
    * Prices come back as raw strings, so callers parse or format them themselves; a null price
    * stays null.
    */
   public final String getOriginalPrice() {
      return this.originalPrice;
   }

   public final String getCurrentPrice() {
      return this.currentPrice;
   }

   public final int getCourseCount() {
      return this.courseCount;
   }

   public final int getCourseTotalCount() {
      return this.courseTotalCount;
   }

   public final String getCourseName() {
      return this.courseName;
   }

   public final String getThumbnailMainURL() {
      return this.thumbnailMainURL;
   }

   public final String getThumbnailURL() {
      return this.thumbnailURL;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getIntroduction() {
      return this.introduction;
   }

   public final String getTeacherAvatar() {
      return this.teacherAvatar;
   }

   public final String getTeacherNickName() {
      return this.teacherNickName;
   }

   public final String getAccountBalance() {
      return this.accountBalance;
   }

   /**
    * Returns the stored int unchanged, not a boolean, so callers compare it with a number.
    */
   public final int isOpen() {
      return this.isOpen;
   }

   public final long getSupremePackageID() {
      return this.supremePackageID;
   }

   public final int getOpenType() {
      return this.openType;
   }

   /**
    * status has no getter; it is read only by isAvailable, equals, hashCode and toString.
    */
   private int courseTotalCount;
   private int status;

   /**
    * Only status 0 counts as available; any other value, negative or positive, returns false.
    */
   public final boolean isAvailable(){
      return this.status == 0;
   }

   /**
    * Each of the three openType checks tests one exact value. An openType of 0, 4 or anything else
    * outside 1 to 3 makes all three return false, and at most one of them can be true at a time.
    */
   public final boolean isOpenTypeOne(){
      return this.openType == 1;
   }

   public final boolean isOpenTypeTwo(){
      return this.openType == 2;
   }

   public final boolean isOpenTypeThree(){
      return this.openType == 3;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof QualityCourseEntity)) return false;

      QualityCourseEntity that = (QualityCourseEntity) o;

      // Strings are compared with Intrinsics.areEqual, which treats two nulls as equal. An entity
      // with a null course id therefore equals another with a null course id when all other fields
      // match too.
      if (!Intrinsics.areEqual(supremeCourseID, that.supremeCourseID))
         return false;
      if (!Intrinsics.areEqual(courseTypeID, that.courseTypeID)) return false;
      if (!Intrinsics.areEqual(courseTypeName, that.courseTypeName)) return false;
      if (!Intrinsics.areEqual(labelTypeID, that.labelTypeID)) return false;
      if (!Intrinsics.areEqual(labelTypeName, that.labelTypeName)) return false;
      if (!Intrinsics.areEqual(originalPrice, that.originalPrice)) return false;
      if (!Intrinsics.areEqual(currentPrice, that.currentPrice)) return false;
      if (courseCount != that.courseCount) return false;
      if (courseTotalCount != that.courseTotalCount) return false;
      if (!Intrinsics.areEqual(courseName, that.courseName)) return false;
      if (!Intrinsics.areEqual(thumbnailMainURL, that.thumbnailMainURL))
         return false;
      if (!Intrinsics.areEqual(thumbnailURL, that.thumbnailURL)) return false;
      if (!Intrinsics.areEqual(label, that.label)) return false;
      if (!Intrinsics.areEqual(description, that.description)) return false;
      if (!Intrinsics.areEqual(introduction, that.introduction)) return false;
      if (!Intrinsics.areEqual(teacherID, that.teacherID)) return false;
      if (!Intrinsics.areEqual(teacherAvatar, that.teacherAvatar)) return false;
      if (!Intrinsics.areEqual(teacherNickName, that.teacherNickName))
         return false;
      if (!Intrinsics.areEqual(accountBalance, that.accountBalance))
         return false;
      // The primitive fields are compared directly with !=. supremePackageID is a long, so all 64
      // bits must match.
      if (isOpen != that.isOpen) return false;
      if (supremePackageID != that.supremePackageID) return false;
      if (openType != that.openType) return false;
      return status == that.status;
   }

   @Override
   public int hashCode() {
      // The hash starts from supremeCourseID and folds in each field in the same order as equals,
      // using 0 for any null string. This keeps equal entities hashing the same.
      int result = supremeCourseID != null ? supremeCourseID.hashCode() : 0;
      result = 31 * result + (courseTypeID != null ? courseTypeID.hashCode() : 0);
      result = 31 * result + (courseTypeName != null ? courseTypeName.hashCode() : 0);
      result = 31 * result + (labelTypeID != null ? labelTypeID.hashCode() : 0);
      result = 31 * result + (labelTypeName != null ? labelTypeName.hashCode() : 0);
      result = 31 * result + (originalPrice != null ? originalPrice.hashCode() : 0);
      result = 31 * result + (currentPrice != null ? currentPrice.hashCode() : 0);
      result = 31 * result + courseCount;
      result = 31 * result + courseTotalCount;
      result = 31 * result + (courseName != null ? courseName.hashCode() : 0);
      result = 31 * result + (thumbnailMainURL != null ? thumbnailMainURL.hashCode() : 0);
      result = 31 * result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0);
      result = 31 * result + (label != null ? label.hashCode() : 0);
      result = 31 * result + (description != null ? description.hashCode() : 0);
      result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
      result = 31 * result + (teacherID != null ? teacherID.hashCode() : 0);
      result = 31 * result + (teacherAvatar != null ? teacherAvatar.hashCode() : 0);
      result = 31 * result + (teacherNickName != null ? teacherNickName.hashCode() : 0);
      result = 31 * result + (accountBalance != null ? accountBalance.hashCode() : 0);
      result = 31 * result + isOpen;
      // The long package id is folded by XORing its top 32 bits into its bottom 32; for
      // 0x0000000200000003 that gives 3 ^ 2 = 1.
      result = 31 * result + (int) (supremePackageID ^ (supremePackageID >>> 32));
      result = 31 * result + openType;
      result = 31 * result + status;
      return result;
   }

   @Override
   public String toString() {
      // Null fields print as the text null, because string concatenation converts them that way.
      return "QualityCourseEntity(" +
              "supremeCourseID=" + supremeCourseID +
              ", courseTypeID=" + courseTypeID +
              ", courseTypeName=" + courseTypeName +
              ", labelTypeID=" + labelTypeID +
              ", labelTypeName=" + labelTypeName +
              ", originalPrice=" + originalPrice +
              ", currentPrice=" + currentPrice +
              ", courseCount=" + courseCount +
              ", courseTotalCount=" + courseTotalCount +
              ", courseName=" + courseName +
              ", thumbnailMainURL=" + thumbnailMainURL +
              ", thumbnailURL=" + thumbnailURL +
              ", label=" + label +
              ", description=" + description +
              ", introduction=" + introduction +
              ", teacherID=" + teacherID +
              ", teacherAvatar=" + teacherAvatar +
              ", teacherNickName=" + teacherNickName +
              ", accountBalance=" + accountBalance +
              ", isOpen=" + isOpen +
              ", supremePackageID=" + supremePackageID +
              ", openType=" + openType +
              ", status=" + status +
              ')';
   }

   /**
    * Fields are declared after the methods that use them, which Java allows. The order that
    * matters for hashing is the one in hashCode, not this one.
    */
   private String supremeCourseID; // : 卓越班课程Id
   private String courseTypeID; // : 卓越班类型
   private String courseTypeName; // : 卓越班名称
   private String labelTypeID; // : 卓越班属性
   private String labelTypeName; // : 卓越班属性名称
   private String originalPrice; // : 原始价格
   private String currentPrice; // : 现在的价格
   private String courseName; // : 卓越班课程名称
   private String thumbnailMainURL; // : 封面1
   private String thumbnailURL; // : 封面2
   private String label; // : 标签
   private String description; // : 卓越班描述
   private String introduction; // : 卓越班简介
   private String teacherID; // : 老师ID
   private String teacherAvatar; // : 老师头像
   private String teacherNickName; // : 老师昵称
   private String accountBalance;
   private int isOpen;
   private long supremePackageID;
   private int openType;
}
