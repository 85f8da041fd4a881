/*
 * Wraps a page of WelcomeLabelEntity groups with a has-next flag. Only the list is exposed.
 * Equality and hashing cascade through every group and label below it.
 */
package com.za.consultation.splash.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WelcomeLabelListEntity extends BaseModel {
    /**
     * 欢迎语设置列表
     * */
    private ArrayList<WelcomeLabelEntity> list;
    /**
     * 是否还有下一页
     * */
    private boolean hasNext;

    /**
     * This returns the stored reference, which may be null, and callers share it.
     */
    public final ArrayList<WelcomeLabelEntity> getList() {
        return list;
    }

    @Override
    public boolean equals(Object other) {
        // Equality is deep: the list compares each WelcomeLabelEntity, which in turn compares each
        // nested LabelEntity.
        return this == other || (other instanceof WelcomeLabelListEntity
                && Intrinsics.areEqual(list, ((WelcomeLabelListEntity) other).list)
                && hasNext == ((WelcomeLabelListEntity) other).hasNext);
    }

    @Override
    public int hashCode() {
        int result = list != null ? list.hashCode() : 0;
        result = 31 * result + (hasNext ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WelcomeLabelListEntity(list=" + list + ", "
                + "hasNext=" + hasNext + ")";
    }
}
