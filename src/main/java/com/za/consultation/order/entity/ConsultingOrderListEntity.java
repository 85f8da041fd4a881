/*
 * Wraps a list of ConsultingOrderGroup objects as a single model whose equality, hash and text
 * form come from that list alone. There is no constructor or setter in the class, so the list is
 * only filled from outside it.
 */
package com.za.consultation.order.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultingOrderListEntity extends BaseModel {
    private ArrayList<ConsultingOrderGroup> list;

    /**
     * Returns the stored list itself, not a copy, and may be null if it was never filled.
     */
    public final ArrayList<ConsultingOrderGroup> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ConsultingOrderListEntity) {
                ConsultingOrderListEntity other = (ConsultingOrderListEntity) object;
                if (Intrinsics.areEqual(this.list, other.list)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<ConsultingOrderGroup> groups = this.list;
        // A null list hashes to 0, matching equals, where two null lists compare as equal.
        int result = groups != null ? groups.hashCode() : 0;

        return result;
    }

    @Override
    public String toString() {
        return "ConsultingOrderListEntity(list=" + this.list + ")";
    }
}
