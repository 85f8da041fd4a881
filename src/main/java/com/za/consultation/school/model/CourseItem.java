/*
 * Describes one row of the course detail list. CourseDetailItems puts one of the VIEW_TYPE values
 * in requestCode and fills mEntity, mOtherEntities or mRecommendEntities according to the row
 * type. The getters read mEntity and return an empty string, zero or false when it is null.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

import java.util.List;

public class CourseItem extends BaseModel {

    // View types of the entries in the course detail list
    public static int VIEW_TYPE_COURSE = 101;
    public static int VIEW_TYPE_OTHER = 102;
    public static int VIEW_TYPE_RECOMMEND = 103;
    public static int VIEW_TYPE_FOOTER = 104;
    public static int VIEW_TYPE_EXTRA = 105;

    /**
     * The course a course row shows. On the other-courses row, CourseDetailItems sets it to the
     * current course.
     */
    public Course mEntity;
    /**
     * Set by CourseDetailItems only on the other-courses row; mRecommendEntities is likewise set
     * only on the recommendation row.
     */
    public List<Course> mOtherEntities;
    public List<Course> mRecommendEntities;

    public String getCourseIntroduction() {
        return mEntity != null ? mEntity.courseIntroduction : "";
    }

    public String getTeacherAvatar() {
        return (mEntity == null) ? "" : mEntity.teacherAvatar;
    }

    public String getTeacherNickName() {
        return (mEntity == null) ? "" : mEntity.teacherNickName;
    }

    public String getKefuName() {
        return (mEntity == null) ? "" : mEntity.kefuName;
    }

    public long getKefuID() {
        return (mEntity == null) ? 0 : mEntity.kefuID;
    }

    public boolean isProfessional() {
        return (mEntity == null) ? false : mEntity.is_professional;
    }

    public String getTeacherTitle() {
        return (mEntity == null) ? "" : mEntity.teacherTitle;
    }

    public String getCourseName() {
        return (mEntity == null) ? "" : mEntity.courseName;
    }

    public String getCourseTypeName() {
        return (mEntity == null) ? "" : mEntity.courseTypeName;
    }

    /**
     * Falls back to the text "0" rather than to the empty string the other string getters use.
     */
    public String getCoursePlayNum() {
        return (mEntity == null) ? "0" : mEntity.coursePlayNum;
    }

    public long getTeacherID() {
        return mEntity == null ? 0 : mEntity.teacherID;
    }
}
