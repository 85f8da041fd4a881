/*
 * Integer codes for IM message kinds: a teacher sort change, the end of a voice live room, and
 * teacher solution additions and deletions.
 */
package com.za.consultation.framework.im;

public interface MessageCode {


    /*teacher sort modify*/
    public static final int TEACHER_SORT_MSG                = 10000;

    /*语音直播间结束*/
    public static final int VOICE_LIVE_END_MSG             = -100081002;

    /*导师专属套餐*/
    /*添加*/
    public static final int TEACHER_SOLUTION_ADD_MSG             = -100082000;

    /*删除*/
    public static final int TEACHER_SOLUTION_DELETE_MSG          = -100081999;
}
