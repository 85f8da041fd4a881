/*
 * One page of LiveRadio entries plus a hasNext flag. Equality and hashing use both fields, so two
 * pages are equal only when their flags match and their lists hold equal entries in the same
 * order.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TeacherLiveRadioEntity extends BaseEntity {
    /**
     * No getter reads hasNext, so it matters here only to equals, hashCode and toString.
     */
    private boolean hasNext;

    private List<LiveRadio> list;

    public final List<LiveRadio> getList() {
        return list;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TeacherLiveRadioEntity)) return false;
        TeacherLiveRadioEntity that = (TeacherLiveRadioEntity) other;

        if (hasNext != that.hasNext) return false;
        if (!Intrinsics.areEqual(list, that.list)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The flag seeds the hash with 1 or 0 before the list hash is mixed in; for example,
        // hasNext true with a null list gives 31*1+0 = 31.
        int result = hasNext ? 1 : 0;
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TeacherLiveRadioEntity(hasNext=" + hasNext + ", list=" + list + ")";
    }

}
