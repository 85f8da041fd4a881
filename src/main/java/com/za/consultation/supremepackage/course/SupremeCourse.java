/*
 * Holds one supreme course as read-only fields: id, a sort number, name, description, original
 * price text, thumbnail URL and purchase count, each with a getter.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.base.model.BaseModel;

/**
 * description 单个至尊课程
 */
public final class SupremeCourse extends BaseModel {

    private long   supremeCourseID;

    /**
     * sortNo is only stored and returned; nothing here sorts by it.
     */
    private long   sortNo;

    private String courseName;

    private String description;

    private String originalPrice;

    private String thumbnailURL;

    private long   payNum;

    public long getSupremeCourseID() {
        return supremeCourseID;
    }

    public long getSortNo() {
        return sortNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public long getPayNum() {
        return payNum;
    }

}
