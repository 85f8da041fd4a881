/*
 * One page of courses with a hasNext flag; getIdentityFields names no fields.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

public class CourseList extends BaseModel {

    public boolean hasNext;
    public ArrayList<Course> list;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
