/*
 * A network BaseModel subtype with no fields that reports no identity fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * description 我的课程订单
 */
public final class MineCourseOrderResponse extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
