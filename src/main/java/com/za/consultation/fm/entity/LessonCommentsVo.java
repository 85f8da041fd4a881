/*
 * Carries a page of lesson comments, the parent comment they belong to and a flag for whether more
 * follow. Only the list and the flag have getters; parentLessonComment has none but still counts
 * in equals, hashCode and toString, which cover all three fields.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class LessonCommentsVo extends BaseModel {
    /**
     * 评论列表
     */
    private List<LessonCommentEntity> list;
    /**
     * 父级评论
     */
    private ParentLessonComment parentLessonComment;
    /**
     * 是否有更多
     */
    private boolean hasNext;

    public List<LessonCommentEntity> getList() {
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof LessonCommentsVo))
            return false;
        LessonCommentsVo vo = (LessonCommentsVo) o;
        // The list compares element by element in order through LessonCommentEntity.equals; a null
        // list equals only another null list.
        return Intrinsics.areEqual(list, vo.list) &&
                Intrinsics.areEqual(parentLessonComment, vo.parentLessonComment) &&
                hasNext == vo.hasNext;
    }

    @Override
    public int hashCode() {
        // Worked case: an empty list hashes to 1, a null parent gives 31 * 1 + 0 = 31, and hasNext
        // true gives 31 * 31 + 1 = 962.
        int result = list != null ? list.hashCode() : 0;
        result = 31 * result + (parentLessonComment != null ? parentLessonComment.hashCode() : 0);
        result = 31 * result + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LessonCommentsVo(" +
                "list=" + list +
                ", parentLessonComment=" + parentLessonComment +
                ", hasNext=" + hasNext +
                ")";
    }

}
