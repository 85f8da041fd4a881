/*
 * Result model holding a success flag, a service type and a service id; only the flag has a
 * getter, so type and id are stored but not exposed here.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class ConsultingServiceResult extends BaseModel {
    private boolean isSuccess;
    private int consultingServiceType;
    private long consultingServiceID;

    public ConsultingServiceResult(boolean isSuccess, int consultingServiceType, long consultingServiceID) {
        this.isSuccess = isSuccess;
        this.consultingServiceType = consultingServiceType;
        this.consultingServiceID = consultingServiceID;
    }

    public final boolean isSuccess() {
        return isSuccess;
    }
}
