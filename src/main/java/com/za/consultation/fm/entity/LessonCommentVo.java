/*
 * Holds one LessonCommentEntity named lessonComment and defers equals, hashCode and toString to
 * it. It has the same shape as LessonCommentPublishVo, but each equals checks its own class, so
 * instances of the two are never equal.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class LessonCommentVo extends BaseModel{
    /**
     * 评论内容
     */
    private LessonCommentEntity lessonComment;

    public LessonCommentEntity getLessonComment() {
        return lessonComment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof LessonCommentVo))
            return false;
        LessonCommentVo that = (LessonCommentVo) o;
        return Intrinsics.areEqual(lessonComment, that.lessonComment);
    }

    @Override
    public int hashCode() {
        // A null comment hashes to 0; otherwise the entity's hash is returned as is.
        return lessonComment != null ? lessonComment.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LessonCommentVo(" +
                "lessonComment=" + lessonComment +
                ")";
    }

}
