/*
 * Wraps a single room id, with equality, hashing and string form based on that id alone.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

public final class HomeLiveShowRoomEntity extends BaseModel {

    // roomID
    private long roomID;

    public final long getRoomID() {
        return this.roomID;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeLiveShowRoomEntity) {
                HomeLiveShowRoomEntity that = (HomeLiveShowRoomEntity) other;
                if (this.roomID == that.roomID) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    public int hashCode() {
        long roomID = this.roomID;
        // Standard long hash, the XOR of the high and low 32 bits, so roomID 1 hashes to 1 and
        // 1L<<32 also hashes to 1.
        return (int) (roomID ^ roomID >>> 32);
    }

    public String toString() {
        return "HomeLiveShowRoomEntity(roomID=" + this.roomID + ")";
    }
}
