/*
 * Carries the posted CourseComment and a message string, which CommentRepository.postComment wraps
 * in a Resource.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

public class CourseCommentPostResponse extends BaseModel {

    public CourseComment courseComment;
    public String msg;
}
