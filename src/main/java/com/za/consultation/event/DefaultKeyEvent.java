/*
 * Event wrapping an int key; isDefaultKey compares it with RoomStatusConstants.getDefaultType(),
 * which returns 1.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class DefaultKeyEvent extends BaseModel {
    private int key;

    public DefaultKeyEvent(int key) {
        this.key = key;
    }

    public final boolean isDefaultKey() {
        return key == RoomStatusConstants.getDefaultType();
    }
}
