package com.za.consultation.event;

import com.za.consultation.fm.entity.LessonCommentEntity;
import com.talreren.base.model.BaseModel;

public final class FmEntityUpdateEvent extends BaseModel {
    private LessonCommentEntity entity;

    /**
     * Makes no Intrinsics.checkParameterIsNotNull call here, so a null entity is stored and returned as is.
     */
    public FmEntityUpdateEvent(LessonCommentEntity entity) {
        this.entity = entity;
    }

    public final LessonCommentEntity getEntity() {
        return entity;
    }
}
