/*
 * One page of RecommendInfo items plus a hasNext flag. Unlike the list wrappers built on
 * BaseEntity, it extends BaseModel and does not override getIdentityFields. Equality and hashing
 * cover both fields.
 */
package com.za.consultation.details.teacher;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * 讲师推荐实体
 */
public final class TeacherRecommendEntity extends BaseModel {
    /**
     * hasNext has no getter, so outside this class it affects only equals, hashCode and toString.
     */
    private boolean hasNext;

    private List<RecommendInfo> list;

    public final List<RecommendInfo> getList() {
        return list;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TeacherRecommendEntity)) return false;
        TeacherRecommendEntity that = (TeacherRecommendEntity) other;

        if (hasNext != that.hasNext) return false;
        if (!Intrinsics.areEqual(list, that.list)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, hasNext false with an empty list gives 31*0+1 = 1, because an empty List's
        // hashCode is 1.
        int result = hasNext ? 1 : 0;
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TeacherRecommendEntity(hasNext=" + hasNext + ", list=" + list + ")";
    }

}
