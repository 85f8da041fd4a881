/*
 * Holds the course types that CourseTypePresenter hands to its view. It extends the network
 * package's BaseEntity, while each nested CourseType is a BaseModel.
 */
package com.za.consultation.school.model;

import com.talreren.network.entity.BaseEntity;

import java.util.List;

public class CourseTypeList extends BaseEntity {

    public List<CourseType> courseTypeList;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public static class CourseType extends com.talreren.base.model.BaseModel {
        public int courseTypeID;
        public String courseTypeName;

    }
}
