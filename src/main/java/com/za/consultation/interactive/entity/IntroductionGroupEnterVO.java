/*
 * Wraps a single InteractiveInfoEntity with no other data; equals, hashCode and toString all
 * delegate to it.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class IntroductionGroupEnterVO extends BaseModel {
    private InteractiveInfoEntity vo;

    public InteractiveInfoEntity getVo() {
        return vo;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof IntroductionGroupEnterVO) {
            IntroductionGroupEnterVO other = (IntroductionGroupEnterVO) anObject;
            return Intrinsics.areEqual(vo, other.vo)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal to the wrapped entity's hash, or 0 when it is null, which matches what equals
        // compares.
        int result = vo != null ? vo.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "IntroductionGroupEnterVO(vo=" + vo + ")";
    }

}
