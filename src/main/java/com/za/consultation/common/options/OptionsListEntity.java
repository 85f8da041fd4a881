/*
 * Response body for commonOptions: a list of OptionsEntity plus a hasNext flag, compared by both.
 * Only the list has a getter, and it returns the stored field, which stays null if never set.
 */
package com.za.consultation.common.options;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * @desc 通用选项返回体
 */
public final class OptionsListEntity extends BaseModel {


    private ArrayList<OptionsEntity> list;
    private boolean hasNext;

    public final ArrayList<OptionsEntity> getList() {
        return this.list;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionsListEntity) {
                OptionsListEntity optionsListEntity = (OptionsListEntity) other;
                return Intrinsics.areEqual(this.list, optionsListEntity.list)
                        && this.hasNext == optionsListEntity.hasNext;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<OptionsEntity> list = this.list;
        // List hash times 31 plus 1 for hasNext; example: a null list with hasNext true gives
        // 0*31+1 = 1.
        return (list != null ? list.hashCode() : 0) * 31 + (this.hasNext ? 1 : 0);
    }

    @Override
    public String toString() {
        return "OptionsListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }
}
