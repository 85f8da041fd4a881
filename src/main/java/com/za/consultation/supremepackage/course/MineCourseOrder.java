/*
 * Holds one entry of the user's course orders: ids, display text, a business type code and the
 * list of course names it covers. Fields are read through getters only, and orderID has none. It
 * extends the base-package BaseModel and overrides nothing.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.base.model.BaseModel;
import java.util.List;

/**
 * description 我的课程订单
 */
public class MineCourseOrder extends BaseModel {

    private int businessType;

    private long orderID;
    private long businessID;
    private String thumbnailURL;
    private String title;
    private String desc;
    private String labelName;
    /**
     * payNum is text here, unlike the numeric counts in SupremeCourse.
     */
    private String payNum;

    private String courseTypeName;

    //课程名字集合
    private List<String> courseNameList;

    public int getBusinessType() {
        return businessType;
    }

    public long getBusinessID() {
        return businessID;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getPayNum() {
        return payNum;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public List<String> getCourseNameList() {
        return courseNameList;
    }

}
