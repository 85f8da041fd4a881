/*
 * Holds one supreme course package: name, description, thumbnail, original and current price as
 * text, course count, open flag and purchase count. Every field but supremePackageID has a getter.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.base.model.BaseModel;

/**
 * Description 至尊课程套餐
 */
public final class SupremePackage extends BaseModel {

    //至尊课程套餐id
    private long   supremePackageID;

    //套餐名字
    private String packageName;

    //描述
    private String description;

    //图片
    private String thumbnailURL;

    //原始价格
    private String originalPrice;

    //当前价格
    private String currentPrice;

    //课程数量
    private long   courseNum;


    //是否开放
    private int  isOpen;

    //购买人数
    private long payNum;

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public long getCourseNum() {
        return courseNum;
    }

    /**
     * Returns the raw int flag with no boolean conversion, unlike the is methods in
     * EmotionCourseFM.
     */
    public int getIsOpen() {
        return isOpen;
    }

    public long getPayNum() {
        return payNum;
    }

}
