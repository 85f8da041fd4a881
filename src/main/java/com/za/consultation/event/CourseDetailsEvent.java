/*
 * Holds the loaded course in a final field that only the constructor sets.
 */
package com.za.consultation.event;

import com.za.consultation.fm.entity.QualityCourseEntity;

/**
 * 课程详情已加载
 */
public class CourseDetailsEvent {
    public final QualityCourseEntity entity;

    public CourseDetailsEvent(QualityCourseEntity entity) {
        this.entity = entity;
    }
}
