package com.za.consultation.event;

import com.za.consultation.fm.entity.FmCommentEntity;
import com.talreren.base.model.BaseModel;

public final class FmCommentUpdateEvent extends BaseModel {
    private FmCommentEntity fmCommentEntity;

    /**
     * Unlike FmCommentEvent, this constructor makes no Intrinsics.checkParameterIsNotNull call, so a null entity is stored and
     * returned.
     */
    public FmCommentUpdateEvent(FmCommentEntity fmCommentEntity) {
        this.fmCommentEntity = fmCommentEntity;
    }

    public final FmCommentEntity getFmCommentEntity() {
        return fmCommentEntity;
    }
}
