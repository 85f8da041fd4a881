/*
 * A network BaseModel subtype with no fields that reports no identity fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * Description 套餐列表
 */
public final class SupremePackagesResponse extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
