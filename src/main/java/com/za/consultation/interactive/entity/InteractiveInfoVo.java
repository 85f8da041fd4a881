/*
 * Wraps one InteractiveInfoEntity together with a message string and exposes only the entity. The
 * message is read here only by equals, hashCode and toString.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class InteractiveInfoVo extends BaseModel {
    private InteractiveInfoEntity vo;
    private String msg;

    public InteractiveInfoEntity getVo() {
        return vo;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof InteractiveInfoVo) {
            InteractiveInfoVo other = (InteractiveInfoVo) anObject;
            return Intrinsics.areEqual(vo, other.vo)
                    && Intrinsics.areEqual(msg, other.msg)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts from the entity's hash, or 0 when it is null, then mixes in msg as 31 *
        // result plus its hash. Two wrappers that are equal under equals therefore hash alike.
        int result = vo != null ? vo.hashCode() : 0;
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InteractiveInfoVo(vo=" + vo + ", msg=" + msg + ")";
    }

}
