/*
 * Response model for one batch of OptionsInfoEntity items plus a hasNext flag. Equality and
 * hashing cover both fields, and a null list is handled in both.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BatchGetOptionsEntity extends BaseModel {

    /**
     * May be null; getList then returns null, and hashCode counts the list as 0.
     */
    private ArrayList<OptionsInfoEntity> list;
    private boolean hasNext;

    public BatchGetOptionsEntity() {
    }

    public final ArrayList<OptionsInfoEntity> getList() {
        return list;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BatchGetOptionsEntity) {
                BatchGetOptionsEntity that = (BatchGetOptionsEntity) other;
                if (Intrinsics.areEqual(list, that.list) && hasNext == that.hasNext) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: a null list with hasNext true gives 0 * 31 + 1 = 1.
        int result = list != null ? list.hashCode() : 0;
        result = result * 31 + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BatchGetOptionsEntity(list=" + list + ", hasNext=" + hasNext + ")";
    }
}
