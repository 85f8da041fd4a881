/*
 * One page of comments: the list, a count, and hasNext for whether more pages follow.
 */
package com.za.consultation.school.model;

import com.talreren.base.model.BaseModel;

import java.util.List;

public class CourseCommentPage extends BaseModel {

    public int count;
    public boolean hasNext;
    public List<CourseComment> list;
}
