/*
 * Wraps one page of bill records with a flag telling whether more follow; equality, hashing and
 * the string form use both fields.
 */
package com.za.consultation.integral.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class IntegralBillListEntity extends BaseModel {
    private boolean hasNext;
    private ArrayList<IntegralBillEntity> list;

    public final boolean isHasNext() {
        return this.hasNext;
    }

    public final ArrayList<IntegralBillEntity> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IntegralBillListEntity) {
                IntegralBillListEntity entity = (IntegralBillListEntity) other;
                // Intrinsics.areEqual makes two null lists equal; otherwise ArrayList.equals
                // compares element by element through IntegralBillEntity.equals.
                if (this.hasNext == entity.hasNext && Intrinsics.areEqual(this.list, entity.list)) {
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
        boolean hasNext = this.hasNext;
        int flag = 1;
        if (!hasNext) {
            flag = 0;
        }

        // hasNext contributes 31 when true and 0 when false, and the list hash is then added, so a
        // true flag with a null list hashes to 31.
        int result = flag * 31;
        ArrayList<IntegralBillEntity> list = this.list;
        int listHash;
        if (list != null) {
            listHash = list.hashCode();
        } else {
            listHash = 0;
        }

        return result + listHash;
    }

    @Override
    public String toString() {
        return "IntegralBillListEntity(hasNext=" + this.hasNext + ", list=" + this.list + ")";
    }

}
