package com.za.consultation.event;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class SupremeCourseIdEvent extends BaseModel {
    private String supremeCourseID;

    /**
     * supremeCourseID is passed to Intrinsics.checkParameterIsNotNull before it is assigned. The getter returns that same
     * reference.
     */
    public SupremeCourseIdEvent(String supremeCourseID) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        this.supremeCourseID = supremeCourseID;
    }

    public final String getSupremeCourseId() {
        return supremeCourseID;
    }
}
