/*
 * Holds one page of lessons with a flag for whether another page follows; equals, hashCode and
 * toString cover both fields.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class LessonsVo extends BaseModel {

    /**
     * 课程列表
     */
    private List<LessonEntity> list;

    /**
     * 是否有更多
     */
    private boolean hasNext;

    public List<LessonEntity> getList() {
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof LessonsVo))
            return false;
        LessonsVo lessonsVo = (LessonsVo) o;
        // Two pages match only when they hold equal lessons in the same order, each judged by
        // LessonEntity.equals over all its fields.
        return Intrinsics.areEqual(list, lessonsVo.list) &&
                hasNext == lessonsVo.hasNext;
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1, so an empty last page with hasNext false gives 31 * 1 + 0 =
        // 31.
        int result = list != null ? list.hashCode() : 0;
        result = 31 * result + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LessonsVo(" +
                "list=" + list +
                ", hasNext=" + hasNext +
                ")";
    }

}
