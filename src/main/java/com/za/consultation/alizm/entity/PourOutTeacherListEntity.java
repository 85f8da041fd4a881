/*
 * Holds a page of teacher entries plus a hasNext flag, with equality, hashing and text form built
 * from both fields.
 */
package com.za.consultation.alizm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PourOutTeacherListEntity extends BaseModel {
     private List<PourOutTeacherEntity> list;
     /**
      * Has no accessor here, but it takes part in equals, hashCode and toString.
      */
     private boolean hasNext;

    public final List<PourOutTeacherEntity> getList() {
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PourOutTeacherListEntity) {
                PourOutTeacherListEntity other = (PourOutTeacherListEntity) o;
                if (Intrinsics.areEqual(this.list, other.list) && this.hasNext == other.hasNext) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<PourOutTeacherEntity> list = this.list;
        // A null list hashes as 0, so a null list with hasNext true gives a hash of 1.
        int result = (list != null ? list.hashCode() : 0) * 31;
        return result + (hasNext ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PourOutTeacherListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
