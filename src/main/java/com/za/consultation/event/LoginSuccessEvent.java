/*
 * BaseModel event with only an empty constructor; it carries no data.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class LoginSuccessEvent extends BaseModel {
    public LoginSuccessEvent() {

    }
}
