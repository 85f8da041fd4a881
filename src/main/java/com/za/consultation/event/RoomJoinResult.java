/*
 * BaseModel result with public mutable fields, a boolean result and a long roomId, both set by the
 * constructor.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public class RoomJoinResult extends BaseModel {
    public boolean result;
    public long roomId;

    public RoomJoinResult(boolean result, long roomId) {
        this.result = result;
        this.roomId = roomId;
    }
}
