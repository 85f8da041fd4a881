/*
 * Holds one search hit: a searchAfter string, business type and id, option and label data, a
 * title, a description, cover, view count and duration strings, a publish time, the publisher,
 * update date parts and two further flags. Getters expose only the business type, business id,
 * title and publisher. equals, hashCode and toString each walk all twenty-one fields in one order.
 * The publisher is compared through PublisherUserEntity's own equals and hashCode.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultEntity extends BaseModel {
   /**
    * newest and updateDay are declared apart from the other fields, but they take part in equals,
    * hashCode and toString like the rest.
    */
   private boolean newest;
   private int updateDay;

   public final int getBusinessType() {
      return this.businessType;
   }

   public final long getBusinessID() {
      return this.businessID;
   }

   public final String getTitle() {
      return this.title;
   }

   /**
    * Returns the held publisher object itself, which is null when none was set, so callers reading
    * its nickname must check for that.
    */
   public final PublisherUserEntity getPublisherUserVO() {
      return this.publisherUserVO;
   }

   @Override
   public String[] getIdentityFields() {
      // Returns a new empty array, so this type names no identity fields to its base class, the
      // same as PublisherUserEntity.
      return new String[0];
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof SearchResultEntity)) return false;

      SearchResultEntity that = (SearchResultEntity) o;

      // Every field, including viewType and isShowDate, must match for equality. Two hits with the
      // same business id therefore differ if either of those differs.
      if (!Intrinsics.areEqual(searchAfter, that.searchAfter)) return false;
      if (businessType != that.businessType) return false;
      if (businessID != that.businessID) return false;
      if (optionKey != that.optionKey) return false;
      if (!Intrinsics.areEqual(optionName, that.optionName)) return false;
      if (!Intrinsics.areEqual(labelName, that.labelName)) return false;
      if (!Intrinsics.areEqual(welcomeLabelID, that.welcomeLabelID)) return false;
      if (!Intrinsics.areEqual(title, that.title)) return false;
      if (!Intrinsics.areEqual(introduction, that.introduction)) return false;
      if (!Intrinsics.areEqual(thumbnailURL, that.thumbnailURL)) return false;
      if (!Intrinsics.areEqual(pvNum, that.pvNum)) return false;
      if (!Intrinsics.areEqual(duration, that.duration)) return false;
      if (newest != that.newest) return false;
      if (publishTime != that.publishTime) return false;
      // Publisher comparison goes through PublisherUserEntity.equals, so user id, nickname and
      // avatar all count here.
      if (!Intrinsics.areEqual(publisherUserVO, that.publisherUserVO)) return false;
      if (!Intrinsics.areEqual(updateYear, that.updateYear)) return false;
      if (!Intrinsics.areEqual(updateDate, that.updateDate)) return false;
      // updateYear and updateDate are strings, while updateMonth and updateDay are ints. The month
      // and day are compared by value and the others by string content.
      if (updateMonth != that.updateMonth) return false;
      if (updateDay != that.updateDay) return false;
      if (viewType != that.viewType) return false;
      return isShowDate == that.isShowDate;
   }

   @Override
   public int hashCode() {
      int result = searchAfter != null ? searchAfter.hashCode() : 0;
      result = 31 * result + businessType;
      // businessID and publishTime are longs folded to ints by XORing their halves. A businessID
      // of 0x0000000100000001 folds to 1 ^ 1 = 0, the same as an id of 0.
      result = 31 * result + (int) (businessID ^ (businessID >>> 32));
      result = 31 * result + optionKey;
      result = 31 * result + (optionName != null ? optionName.hashCode() : 0);
      result = 31 * result + (labelName != null ? labelName.hashCode() : 0);
      result = 31 * result + (welcomeLabelID != null ? welcomeLabelID.hashCode() : 0);
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
      result = 31 * result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0);
      result = 31 * result + (pvNum != null ? pvNum.hashCode() : 0);
      result = 31 * result + (duration != null ? duration.hashCode() : 0);
      // Booleans add 1 for true and 0 for false.
      result = 31 * result + (newest ? 1 : 0);
      result = 31 * result + (int) (publishTime ^ (publishTime >>> 32));
      result = 31 * result + (publisherUserVO != null ? publisherUserVO.hashCode() : 0);
      result = 31 * result + (updateYear != null ? updateYear.hashCode() : 0);
      result = 31 * result + (updateDate != null ? updateDate.hashCode() : 0);
      result = 31 * result + updateMonth;
      result = 31 * result + updateDay;
      result = 31 * result + viewType;
      result = 31 * result + (isShowDate ? 1 : 0);
      return result;
   }

   @Override
   public String toString() {
      // The nested publisher prints through PublisherUserEntity.toString, or as null when absent.
      return "SearchResultEntity(" +
              "searchAfter=" + searchAfter +
              ", businessType=" + businessType +
              ", businessID=" + businessID +
              ", optionKey=" + optionKey +
              ", optionName=" + optionName +
              ", labelName=" + labelName +
              ", welcomeLabelID=" + welcomeLabelID +
              ", title=" + title +
              ", introduction=" + introduction +
              ", thumbnailURL=" + thumbnailURL +
              ", pvNum=" + pvNum +
              ", duration=" + duration +
              ", newest=" + newest +
              ", publishTime=" + publishTime +
              ", publisherUserVO=" + publisherUserVO +
              ", updateYear=" + updateYear +
              ", updateDate=" + updateDate +
              ", updateMonth=" + updateMonth +
              ", updateDay=" + updateDay +
              ", viewType=" + viewType +
              ", isShowDate=" + isShowDate +
              ')';
   }

   private String searchAfter;
   private int businessType;
   private long businessID;
   private int optionKey;
   private String optionName;
   private String labelName; //: 标签名
   private String welcomeLabelID; //: 标签id
   private String title; //: 标题
   private String introduction; //: 描述
   private String thumbnailURL; //: 封面地址
   private String pvNum;
   private String duration; //: 时长
   private long publishTime; //: 发布时间
   private PublisherUserEntity publisherUserVO; //: 发布者信息
   private String updateYear; //: 更新年
   private String updateDate; //: 更新日期
   private int updateMonth; //: 更新月

   private int viewType;
   private boolean isShowDate;
}
