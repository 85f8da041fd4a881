/*
 * Wrapper for the list of price options that MineService.getPriceProducts returns; equality and
 * hash delegate to that list.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PriceProductListEntity extends BaseModel {
    /**
     * Nothing here assigns it, so it can be null; getList returns the live list, so toggling an
     * entry's checked also changes this wrapper's hash.
     */
    private ArrayList<PriceProductEntity> list;

    public final ArrayList<PriceProductEntity> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PriceProductListEntity) {
                PriceProductListEntity other = (PriceProductListEntity) o;
                if (Intrinsics.areEqual(this.list, other.list)) {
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
        ArrayList<PriceProductEntity> list = this.list;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PriceProductListEntity(list=" + this.list + ")";
    }
}
