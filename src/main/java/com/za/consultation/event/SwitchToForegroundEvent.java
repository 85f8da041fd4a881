/*
 * BaseModel event with an empty constructor and no fields.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class SwitchToForegroundEvent extends BaseModel {
    public SwitchToForegroundEvent() {
    }
}
