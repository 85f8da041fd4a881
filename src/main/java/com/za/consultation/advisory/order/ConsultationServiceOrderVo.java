/*
 * Wraps a single ConsultationServiceOrderEntity and passes equality, hashing and text form through
 * to it. Two wrappers are equal exactly when their entities are equal, or when both hold null.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class ConsultationServiceOrderVo extends BaseModel {
    private ConsultationServiceOrderEntity vo;

    public final ConsultationServiceOrderEntity getVo() {
        return vo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsultationServiceOrderVo)) return false;
        ConsultationServiceOrderVo that = (ConsultationServiceOrderVo) o;
        return Intrinsics.areEqual(vo, that.vo);
    }

    @Override
    public int hashCode() {
        // A null entity hashes to 0.
        return vo != null ? vo.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ConsultationServiceOrderVo(vo=" + vo + ")";
    }

}
