/*
 * Carries one CourseComment and a message string, which CommentRepository.getCommentDetail wraps
 * in a Resource.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

public class CourseCommentDetailResponse extends BaseModel {

    public CourseComment courseComment;
    public String msg;
}
