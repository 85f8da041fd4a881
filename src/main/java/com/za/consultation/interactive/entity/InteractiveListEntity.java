/*
 * Carries one page of interactive groups plus a flag telling whether more pages follow. Equality
 * and hash cover both the list and the flag.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class InteractiveListEntity extends BaseModel {
    private ArrayList<InteractiveInfoEntity> list;
    private boolean hasNext;

    public ArrayList<InteractiveInfoEntity> getList() {
        // Returns the stored list itself, not a copy, so a caller who changes it changes this
        // object and its hash. The list may be null.
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof InteractiveListEntity) {
            InteractiveListEntity other = (InteractiveListEntity) anObject;
            return Intrinsics.areEqual(list, other.list)
                    && hasNext == other.hasNext
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = (list != null ? list.hashCode() : 0);
        // The flag adds 1 or 0 after the list hash has been multiplied by 31.
        result = 31 * result + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InteractiveListEntity(list=" + list + ", hasNext=" + hasNext + ")";
    }
}
