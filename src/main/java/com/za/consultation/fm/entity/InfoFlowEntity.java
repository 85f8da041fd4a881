/*
 * Holds one item of an info-flow feed as a value object: IDs, title, cover image, view count and
 * publisher, plus the date parts updateYear, updateDate, updateMonth and updateDay, and the
 * viewType and isShowDate fields. Unlike the rest, those last six have setters, so they can be
 * filled in after the object exists. optionKey, labelName, welcomeLabelID and duration have no
 * getter, and viewType has a setter but no getter. equals, hashCode and toString all cover the
 * same 21 fields, so two items are equal only when every field matches, including the settable
 * date and view fields.
 */
package com.za.consultation.fm.entity;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends the BaseModel from the network package, whereas the lesson types below extend the one
 * from the base package.
 */
public final class InfoFlowEntity extends BaseModel {

    /**
     * 分页后续加载标识
     */
    private String searchAfter;

    /**
     * 业务类型
     */
    private int businessType;

    private long businessID;

    /**
     * Has no getter in this class, yet it takes part in equals, hashCode and toString, so it still
     * decides whether two items are equal.
     */
    private int optionKey;
    /**
     * 板块名称
     */
    private String optionName;
    /**
     * 标签
     */
    private String labelName;
    /**
     * 欢迎标签ID
     */
    private String welcomeLabelID;
    /**
     * 标题
     */
    private String title;
    /**
     * 简介
     */
    private String introduction;
    /**
     * 封面图地址
     */
    private String thumbnailURL;
    /**
     * 浏览数量
     */
    private String pvNum;

    /**
     * Kept as text, not a number; like optionKey it has no getter but counts in equality and
     * hashing.
     */
    private String duration;
    /**
     * 是否最新推出
     */
    private boolean newest;
    /**
     * 发布时间
     */
    private long publishTime;
    /**
     * 发布者用户
     */
    private PublisherUserEntity publisherUserVO;

    /**
     * This field and the three below have setters and count in equals and hashCode. Changing one
     * after the item is placed in a hash-based set or used as a map key leaves the item filed
     * under its old hash.
     */
    private String updateYear;

    private String updateDate;

    private int updateMonth;

    private int updateDay;

    /**
     * Settable but never read back in this class; it still counts in equality, so two items that
     * differ only in viewType are not equal.
     */
    private int viewType;

    /**
     * The setter is named setShowDate and the getter isShowDate, while the field itself keeps the
     * is prefix.
     */
    private boolean isShowDate;

    public String getSearchAfter() {
        return searchAfter;
    }

    public int getBusinessType() {
        return businessType;
    }

    public long getBusinessID() {
        return businessID;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getPvNum() {
        return pvNum;
    }

    public boolean isNewest() {
        return newest;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public PublisherUserEntity getPublisherUserVO() {
        return publisherUserVO;
    }

    public void setUpdateYear(String updateYear) {
        this.updateYear = updateYear;
    }

    public String getUpdateYear() {
        return updateYear;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateMonth(int updateMonth) {
        this.updateMonth = updateMonth;
    }

    public int getUpdateMonth() {
        return updateMonth;
    }

    public void setUpdateDay(int updateDay) {
        this.updateDay = updateDay;
    }

    public int getUpdateDay() {
        return updateDay;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object o) {
        // The same reference skips the field-by-field check.
        if (this == o)
            return true;
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(o instanceof InfoFlowEntity))
            return false;
        InfoFlowEntity that = (InfoFlowEntity) o;
        // Primitives compare with ==, and reference fields go through Intrinsics.areEqual, which
        // treats two nulls as equal and otherwise calls equals, so null fields never throw here.
        return Intrinsics.areEqual(searchAfter, that.searchAfter) &&
                businessType == that.businessType &&
                businessID == that.businessID &&
                optionKey == that.optionKey &&
                Intrinsics.areEqual(optionName, that.optionName) &&
                Intrinsics.areEqual(labelName, that.labelName) &&
                Intrinsics.areEqual(welcomeLabelID, that.welcomeLabelID) &&
                Intrinsics.areEqual(title, that.title) &&
                Intrinsics.areEqual(introduction, that.introduction) &&
                Intrinsics.areEqual(thumbnailURL, that.thumbnailURL) &&
                Intrinsics.areEqual(pvNum, that.pvNum) &&
                Intrinsics.areEqual(duration, that.duration) &&
                newest == that.newest &&
                publishTime == that.publishTime &&
                Intrinsics.areEqual(publisherUserVO, that.publisherUserVO) &&
                Intrinsics.areEqual(updateYear, that.updateYear) &&
                Intrinsics.areEqual(updateDate, that.updateDate) &&
                updateMonth == that.updateMonth &&
                updateDay == that.updateDay &&
                viewType == that.viewType &&
                isShowDate == that.isShowDate;
    }

    @Override
    public int hashCode() {
        // Multiplies the running value by 31 and adds the next field's hash, with 0 for null and 1
        // or 0 for a boolean. Every field compared in equals is hashed, which keeps equal items at
        // equal hashes.
        int result = searchAfter != null ? searchAfter.hashCode() : 0;
        result = 31 * result + businessType;
        // Folds the long into an int by XORing its high and low halves. For businessID 4294967297
        // both halves are 1, the XOR leaves only bit 32 set, and the cast keeps the low 32 bits,
        // 0, so it adds the same as an ID of 0.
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
        // The label reads InfoFlowsEntity, with an s, so logged text shows that name rather than
        // the class name.
        return "InfoFlowsEntity(" +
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
                ")";
    }

}
