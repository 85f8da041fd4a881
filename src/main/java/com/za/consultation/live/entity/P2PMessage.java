/*
 * Value object pairing a ReceiveGuest with four long IDs for room, teacher, receiver and call.
 * Equality and hashing use all five fields, and the guest is compared through ReceiveGuest's own
 * equals.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class P2PMessage extends BaseModel {
    private ReceiveGuest guestVO;
    private long roomID;
    private long teacherID;
    private long receiveID;
    private long callId;

    public final ReceiveGuest getGuestVO() {
        return guestVO;
    }

    public final long getRoomID() {
        return roomID;
    }

    public final long getTeacherID() {
        return teacherID;
    }

    public final long getReceiveID() {
        return receiveID;
    }

    public final long getCallId() {
        return callId;
    }

    /**
     * The guest is compared null-safely and the four IDs with ==, so messages that differ only in
     * call ID are different values.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof P2PMessage) {
                P2PMessage that = (P2PMessage) other;
                if (Intrinsics.areEqual(this.guestVO, that.guestVO) && this.roomID == that.roomID && this.teacherID == that.teacherID
                        && this.receiveID == that.receiveID && this.callId == that.callId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each long is folded to an int by XOR of its halves before it joins the chain; with a null
     * guest and roomID 7, the first two steps give 0 * 31 + 7 = 7, which is then multiplied by 31
     * before teacherID is added.
     */
    @Override
    public int hashCode() {
        ReceiveGuest guestVO = this.guestVO;
        int result = (guestVO != null ? guestVO.hashCode() : 0) * 31;
        long roomID = this.roomID;
        result += (int) (roomID ^ roomID >>> 32);
        result = result * 31 + (int) (this.teacherID ^ this.teacherID >>> 32);
        result = result * 31 + (int) (this.receiveID ^ this.receiveID >>> 32);
        result = result * 31 + (int) (this.callId ^ this.callId >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "P2PMessageEntity(guestVO=" + this.guestVO + ", roomID=" + this.roomID + ", teacherID=" + this.teacherID + ", receiveID=" + this.receiveID + ", callId=" + this.callId + ")";
    }
}
