package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * The empty-state row of the course list. It declares no fields.
 */
public final class CourseEmptyTips extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
