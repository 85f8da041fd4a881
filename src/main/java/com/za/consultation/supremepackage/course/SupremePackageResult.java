/*
 * Pairs a msg string with one SupremePackage; only the package has a getter, so msg cannot be read
 * from outside.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.base.model.BaseModel;

/**
 * description 至尊课程套餐
 */
public final class SupremePackageResult extends BaseModel {

    /**
     * 返回消息
     */
    private String msg;

    /**
     * 至尊课程套餐
     */
    private SupremePackage supremePackage;

    public SupremePackage getSupremePackage() {
        return supremePackage;
    }

}
