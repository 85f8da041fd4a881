/*
 * A network BaseModel subtype with no fields that reports no identity fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * Description 推荐课程包response
 */
public final class TeacherRecommendsResponse extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
