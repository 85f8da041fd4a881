/*
 * Wraps one page of info-flow items with a flag telling whether more pages follow; equality,
 * hashing and text form cover both fields and lean on each InfoFlowEntity's own methods.
 */
package com.za.consultation.fm.entity;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

public final class InfoFlowListEntity extends BaseModel {

    private ArrayList<InfoFlowEntity> list;

    /**
     * 是否有更多
     */
    private boolean hasNext;

    public ArrayList<InfoFlowEntity> getList() {
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public String[] getIdentityFields() {
        // Returns a fresh empty array each call, naming no identity fields.
        return new String[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof InfoFlowListEntity))
            return false;
        InfoFlowListEntity that = (InfoFlowListEntity) o;
        // List equality is element by element in order, so the same items in another order make
        // two pages unequal; a null list equals only another null list.
        return Intrinsics.areEqual(list, that.list) &&
                hasNext == that.hasNext;
    }

    @Override
    public int hashCode() {
        int result = list != null ? list.hashCode() : 0;
        result = 31 * result + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InfoFlowsListEntity(" +
                "list=" + list +
                ", hasNext=" + hasNext +
                ")";
    }

}
