/*
 * Response body of MineService.getDepositDescriptions: a heading description plus the list of
 * DepositDescEntity sections. Both fields are final and are set only through the constructor, and
 * equality and hash cover both.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DescListEntity extends BaseModel {
    private  final String description;
    /**
     * Final fixes the reference, not the contents: getList hands out this same ArrayList, so a
     * caller that adds or removes sections changes this object's equality and hash.
     */
    private  final ArrayList<DepositDescEntity> list;

    public final String getDescription() {
        return this.description;
    }

    public final ArrayList<DepositDescEntity> getList() {
        return this.list;
    }

    public DescListEntity(String description, ArrayList<DepositDescEntity> list) {
        super();
        this.description = description;
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DescListEntity) {
                DescListEntity other = (DescListEntity) o;
                if (Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.list, other.list)) {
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
        String description = this.description;
        // The description's hash times 31, plus the list's hash; description "a" with a null list
        // gives 3007.
        int result = (description != null ? description.hashCode() : 0) * 31;
        ArrayList<DepositDescEntity> list = this.list;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DescListEntity(description=" + this.description + ", list=" + this.list + ")";
    }


}
