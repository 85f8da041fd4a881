/*
 * Wraps a single LessonCommentEntity under lessonComment, and equality, hashing and text form all
 * defer to that one entity.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class LessonCommentPublishVo extends BaseModel{
    /**
     * 评论内容
     */
    private LessonCommentEntity lessonComment;

    /**
     * May return null when no comment is held. There is no setter, so the wrapped comment cannot
     * be replaced through this class.
     */
    public LessonCommentEntity getLessonComment() {
        return lessonComment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof LessonCommentPublishVo))
            return false;
        LessonCommentPublishVo that = (LessonCommentPublishVo) o;
        return Intrinsics.areEqual(lessonComment, that.lessonComment);
    }

    @Override
    public int hashCode() {
        // Returns the wrapped comment's hash unchanged, or 0 when it is null, matching the
        // null-tolerant check in equals.
        return lessonComment != null ? lessonComment.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LessonCommentPublishVo(" +
                "lessonComment=" + lessonComment +
                ")";
    }

}
