/*
 * One page of consulting offers: a list of ConsultingEntity plus a hasNext flag. Equality and
 * hashing use both, so two pages are equal only when their flags match and their lists hold equal
 * offers in the same order.
 */
package com.za.consultation.details.teacher;

import com.talreren.network.entity.BaseEntity;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingServicesEntity extends BaseEntity {
    /**
     * No getter reads hasNext, so outside this class it affects only equals, hashCode and
     * toString.
     */
    private boolean hasNext;

    private List<ConsultingEntity> list;

    public final List<ConsultingEntity> getList() {
        return list;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsultingServicesEntity)) return false;
        ConsultingServicesEntity that = (ConsultingServicesEntity) other;

        if (hasNext != that.hasNext) return false;
        // Intrinsics.areEqual falls back to the list's own equals, which compares ConsultingEntity
        // items pairwise in order by their field-wise equals.
        if (!Intrinsics.areEqual(list, that.list)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = hasNext ? 1 : 0;
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConsultingServicesEntity(hasNext=" + hasNext + ", list=" + list + ")";
    }

}
