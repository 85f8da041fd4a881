/*
 * Wrapper around the course list returned by homeInteractiveGroups, with equality, hashing and
 * toString all delegating to that single list.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

//课程列表
public final class InteractiveHomeInfo extends BaseModel {
    /**
     * May be null. getList returns this same list object, so changes made by the caller show up in
     * this instance.
     */
    private ArrayList<InteractiveInfoEntity> list;

    public final ArrayList<InteractiveInfoEntity> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InteractiveHomeInfo) {
                InteractiveHomeInfo info = (InteractiveHomeInfo) other;
                if (Intrinsics.areEqual(this.list, info.list)) {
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
        // A null list hashes to 0. Otherwise the ArrayList hash depends on element order, so the
        // same courses in a different order give a different hash and are unequal.
        ArrayList<InteractiveInfoEntity> list = this.list;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "InteractiveHomeEntity(list=" + this.list + ")";
    }
}
