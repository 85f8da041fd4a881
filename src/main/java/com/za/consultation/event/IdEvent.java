package com.za.consultation.event;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class IdEvent extends BaseModel {
    private String mId;

    /**
     * mId is passed to Intrinsics.checkParameterIsNotNull first. The getter name follows the field name, giving getMId.
     */
    public IdEvent(String mId) {
        Intrinsics.checkParameterIsNotNull(mId, "mId");
        this.mId = mId;
    }

    public final String getMId() {
        return mId;
    }
}
