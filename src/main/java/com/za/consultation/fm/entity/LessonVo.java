/*
 * Wraps a single lesson detail under supremeLesson and passes equality, hashing and text form
 * through to that LessonEntity.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class LessonVo extends BaseModel {
    /**
     * 课程详情
     */
    private LessonEntity supremeLesson;

    /**
     * Returns null when no lesson is held; there is no setter to fill it.
     */
    public LessonEntity getSupremeLesson() {
        return supremeLesson;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof LessonVo))
            return false;
        LessonVo lessonVo = (LessonVo) o;
        return Intrinsics.areEqual(supremeLesson, lessonVo.supremeLesson);
    }

    @Override
    public int hashCode() {
        // Returns the lesson's hash unchanged, or 0 for a null lesson, so two empty wrappers are
        // equal and hash alike.
        return supremeLesson != null ? supremeLesson.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LessonVo(" +
                "supremeLesson=" + supremeLesson +
                ")";
    }

}
