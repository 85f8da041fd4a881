/*
 * Mutable holder whose public fields the sender fills after construction.
 */
package com.za.consultation.event;

/**
 * 课程操作（如分享），type 为操作类型，source 为来源页
 */
public class CourseEvent {
    public int type;
    public long courseId;
    public String source;
}
