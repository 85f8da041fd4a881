/*
 * Serializable holder for one long room ID, set by its constructor.
 */
package com.za.consultation.live.entity;

import java.io.Serializable;

public final class RoomKey implements Serializable {
    private long roomID;

    public RoomKey(long roomID) {
        this.roomID = roomID;
    }
}
