/*
 * Holds a list of ConsultingTimeEntity dates together with a hasNext flag, with value equality
 * over both.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingTimesVo extends BaseModel {
    private List<ConsultingTimeEntity> list;
    /**
     * hasNext has no getter; it is read only by equals, hashCode and toString.
     */
    private boolean hasNext;

    public final List<ConsultingTimeEntity> getList() {
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsultingTimesVo)) return false;
        ConsultingTimesVo that = (ConsultingTimesVo) o;
        return Intrinsics.areEqual(list, that.list) &&
                hasNext == that.hasNext;
    }

    @Override
    public int hashCode() {
        int result = list != null ? list.hashCode() : 0;
        // A boolean adds 1 for true and 0 for false, so a null list with hasNext true hashes to
        // 31*0+1 = 1.
        result = 31 * result + ((hasNext) ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConsultingTimesVo(list=" + list + ", hasNext=" + hasNext + ")";
    }

}
