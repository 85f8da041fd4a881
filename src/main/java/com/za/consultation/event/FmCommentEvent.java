package com.za.consultation.event;

import com.za.consultation.fm.entity.FmCommentEntity;
import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Carries one FmCommentEntity; the constructor passes it to Intrinsics.checkParameterIsNotNull before the field is assigned.
 */
public final class FmCommentEvent extends BaseModel {
    private FmCommentEntity fmCommentEntity;

    public FmCommentEvent(FmCommentEntity fmCommentEntity) {
        Intrinsics.checkParameterIsNotNull(fmCommentEntity, "fmCommentEntity");
        this.fmCommentEntity = fmCommentEntity;
    }

    public final FmCommentEntity getFmCommentEntity() {
        return fmCommentEntity;
    }
}
