/*
 * Holds one course comment from the comment responses. The optional parentCourseComment holds a
 * second comment, with fewer fields, under the same ids and author fields.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

public class CourseComment extends BaseModel {

    public long courseCommentID;
    public int topType;
    public long commentatorUserID;
    public String commentatorNickName;
    public String commentatorAvatar;
    public String createTime;
    public String content;
    public String abstracts;
    public int auditStatus;
    public ParentCourseComment parentCourseComment;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * Repeats the outer comment's id, author, content and audit fields but has no createTime or
     * abstracts. It does not override getIdentityFields as the outer class does.
     */
    public static class ParentCourseComment extends BaseModel {

        public long courseCommentID;
        public int topType;
        public long commentatorUserID;
        public String commentatorNickName;
        public String commentatorAvatar;
        public String content;
        public int auditStatus;
    }

}
