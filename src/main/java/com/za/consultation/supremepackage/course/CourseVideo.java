/*
 * Holds one course video record as plain private fields, with getters for only the ID, thumbnail
 * URL, name and duration; the teacher, kefu and other fields have no accessor here. Its only
 * override reports no identity fields.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;

/**
 * description 课程视频
 */
public final class CourseVideo extends BaseModel {

    private  String courseIntroduction;
    private  String coursePlayNum;
    private  long   courseID;
    private  String courseName;
    private  String courseTypeName;
    private  String courseTypeID;
    private  String courseDuration;
    private  String courseVideoURL;
    private  String courseThumbnailURL;
    private  String teacherNickName;
    private  String teacherAvatar;
    private  long   teacherID;
    private  String teacherTitle;
    private  int    teacherIsOnline;
    private  long   kefuID;
    private  String kefuName;
    private  boolean is_professional;

    public long getCourseID() {
        return courseID;
    }

    public String getCourseThumbnailURL() {
        return courseThumbnailURL;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    @Override
    public String[] getIdentityFields() {
        // An empty array means this model names no identity fields.
        return new String[0];
    }
}
