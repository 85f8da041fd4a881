/*
 * Response body for options: a list of OptionEntity plus a hasNext flag, with value equality over
 * both. getIdentityFields names no fields.
 */
package com.za.consultation.common.options;

import com.talreren.network.entity.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * @desc 通用icon 返回体
 */
public final class OptionsVo extends BaseEntity {


    private List<OptionEntity> list;
    private boolean hasNext;

    /**
     * Returns the stored reference, null when the list was never set.
     */
    public final List<OptionEntity> getList() {
        return this.list;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionsVo) {
                OptionsVo optionsVo = (OptionsVo) other;
                return this.hasNext == optionsVo.hasNext
                        && Intrinsics.areEqual(this.list, optionsVo.list);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Puts the flag first, unlike OptionsListEntity: hasNext true with a null list gives 1*31
        // + 0 = 31.
        int result = (this.hasNext ? 1 : 0) * 31;
        List<OptionEntity> list = this.list;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OptionsVo(hasNext=" + this.hasNext + ", list=" + this.list + ")";
    }
}
