/*
 * Has the same shape as a page of groups, a list of InteractiveInfoEntity plus a hasNext flag, but
 * it is a separate type. Its equals therefore never matches an InteractiveListEntity with the same
 * content.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class InteractiveRepayListEntity extends BaseModel {
    private ArrayList<InteractiveInfoEntity> list;
    private boolean hasNext;

    public ArrayList<InteractiveInfoEntity> getList() {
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
        if (anObject instanceof InteractiveRepayListEntity) {
            InteractiveRepayListEntity other = (InteractiveRepayListEntity) anObject;
            return Intrinsics.areEqual(list, other.list)
                    && hasNext == other.hasNext
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null list hashes as 0 while an empty list hashes as 1, and equals also tells the two
        // apart.
        int result = (list != null ? list.hashCode() : 0);
        result = 31 * result + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InteractiveRepayListEntity(list=" + list + ", hasNext=" + hasNext + ")";
    }

}
