/*
 * Holds a single introduction video record and compares, hashes and prints through it, treating
 * two null records as equal.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class InteractiveIntroduceEntity extends BaseModel {
    private IntroductionIntroduceVO introductionVO;

    public IntroductionIntroduceVO getIntroductionVO() {
        return introductionVO;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof InteractiveIntroduceEntity) {
            InteractiveIntroduceEntity other = (InteractiveIntroduceEntity) anObject;
            return Intrinsics.areEqual(introductionVO, other.introductionVO);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With one field, the hash is just the record's own hash, or 0 when the record is null.
        int result = (introductionVO != null ? introductionVO.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InteractiveIntroduceEntity(introductionVO=" + introductionVO + ")";
    }

}
