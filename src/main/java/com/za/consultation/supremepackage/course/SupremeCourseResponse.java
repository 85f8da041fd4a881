/*
 * A network BaseModel subtype with no fields that reports no identity fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * description 至尊课程
 */
public final class SupremeCourseResponse extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
