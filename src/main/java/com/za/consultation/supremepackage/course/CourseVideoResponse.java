/*
 * A BaseModel subtype with no fields whose only method reports no identity fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * description 课程视频response
 */
public final class CourseVideoResponse extends BaseModel {

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
