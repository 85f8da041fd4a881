/*
 * Event carrying one long user id, set in the constructor and returned by getUserId.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class UserIdEvent extends BaseModel {
    private long userID;

    public UserIdEvent(long userID) {
        this.userID = userID;
    }

    public final long getUserId() {
        return userID;
    }
}
