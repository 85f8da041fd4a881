/*
 * Holds one page of interest options as an OptionsEntity list, together with a has-next flag and a
 * message. Only the list is readable. Equality and hashing compare the list element by element, so
 * they depend on OptionsEntity's own equality.
 */
package com.za.consultation.splash.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * <p>
 *     选项实体类
 * </p>
 */
public final class UserOptionsEntity extends BaseModel {

    /**
     * 是否还有下一页
     * */
    private boolean hasNext;

    private ArrayList<OptionsEntity> list;
    private String msg;

    /**
     * This returns the stored list reference, which may be null. Changes a caller makes to it
     * alter this entity.
     */
    public final ArrayList<OptionsEntity> getList() {
        return list;
    }

    @Override
    public boolean equals(Object other) {
        // ArrayList equality checks size and then each element in order with OptionsEntity.equals.
        // The same options in a different order are therefore not equal.
        return this == other || (other instanceof UserOptionsEntity
                && hasNext == ((UserOptionsEntity) other).hasNext
                && Intrinsics.areEqual(list, ((UserOptionsEntity) other).list)
                && Intrinsics.areEqual(msg, ((UserOptionsEntity) other).msg));
    }

    @Override
    public int hashCode() {
        int result = hasNext ? 1 : 0;
        result = 31 * result + (list != null ? list.hashCode() : 0);
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserOptionsEntity(hasNext=" + hasNext + ", "
                + "list=" + list + ", "
                + "msg=" + msg + ")";
    }

}
