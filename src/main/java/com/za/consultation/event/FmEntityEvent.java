package com.za.consultation.event;

import com.za.consultation.fm.entity.LessonCommentEntity;
import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class FmEntityEvent extends BaseModel {
    private LessonCommentEntity entity;

    /**
     * entity is passed to Intrinsics.checkParameterIsNotNull before it is stored. The getter returns that same reference.
     */
    public FmEntityEvent(LessonCommentEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        this.entity = entity;
    }

    public final LessonCommentEntity getEntity() {
        return entity;
    }
}
