/*
 * BaseModel event with an empty constructor and no data.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class LiveEndEvent extends BaseModel {

    public LiveEndEvent() {
    }
}
