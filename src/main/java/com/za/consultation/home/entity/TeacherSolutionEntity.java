/*
 * Parsed JSON payload of an IM notification; isMessageTeacherSolution is true only when errorCode
 * equals one fixed code string exactly.
 */
package com.za.consultation.home.entity;

import android.text.TextUtils;

/**
 * Desc: 老师对接-解析
 */
public class TeacherSolutionEntity {

    public long sid;

    public String message;

    public String id;

    public String content;

    public String errorCode;

    public long roomId;

    public boolean isMessageTeacherSolution() {
        return TextUtils.equals(errorCode, "-100082000");
    }
}
