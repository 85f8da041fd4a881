package com.za.consultation.event;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class SupremeCourseSelectedEvent extends BaseModel {
    private String supremeCourseID;

    /**
     * supremeCourseID is passed to Intrinsics.checkParameterIsNotNull before it is stored. The getter returns that same
     * reference.
     */
    public SupremeCourseSelectedEvent(String supremeCourseID) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        this.supremeCourseID = supremeCourseID;
    }

    public final String getSupremeCourseId() {
        return supremeCourseID;
    }
}
