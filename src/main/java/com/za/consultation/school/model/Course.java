/*
 * Holds one course's data as public fields, filled from course detail and course list responses.
 * Because it extends CourseItem, a Course also carries the row fields and null-safe getters of
 * that class.
 */
package com.za.consultation.school.model;

public class Course extends CourseItem {

    public long courseID;
    public long teacherID;
    public boolean is_professional;
    public String teacherAvatar;
    public String teacherNickName;
    public String kefuName;
    public String courseVideoURL;
    public String courseIntroduction;
    public long kefuID;
    public String teacherTitle;
    public String courseName;
    public String courseTypeID;
    public String courseTypeName;
    public String courseThumbnailURL;
    public String courseDuration;
    public String coursePlayNum;
    public int teacherIsOnline;

    /**
     * Returns an empty array, so no field is named as identifying.
     */
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
