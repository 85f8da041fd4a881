package com.za.consultation.event;

import com.za.consultation.fm.entity.FmCommentEntity;
import com.talreren.base.model.BaseModel;
import d.e.b.i;

/**
 * Carries one FmCommentEntity; the constructor passes it to i.b before the field is assigned.
 */
public final class FmCommentEvent extends BaseModel {
    private FmCommentEntity fmCommentEntity;

    public FmCommentEvent(FmCommentEntity fmCommentEntity) {
        i.b(fmCommentEntity, "fmCommentEntity");
        this.fmCommentEntity = fmCommentEntity;
    }

    public final FmCommentEntity getFmCommentEntity() {
        return fmCommentEntity;
    }
}
