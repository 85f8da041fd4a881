/*
 * Holds a course and its recommended courses. The getters read through course and return an empty
 * string or zero when course is null, so callers need no null check of their own.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

public class CourseDetail extends BaseModel {

    public Course course;
    public ArrayList<Course> recommendList;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public String getCourseVideoURL() {
        return course == null ? "" : course.courseVideoURL;
    }

    public long getTeacherID() {
        return course == null ? 0 : course.teacherID;
    }

    public String getCourseThumbnailURL() {
        return course == null ? "" : course.courseThumbnailURL;
    }

}
