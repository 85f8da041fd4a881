/*
 * Value object with a string room ID, message and toast text, each with a getter; equality,
 * hashing and text output all cover the same three fields.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class VideoHangUp extends BaseModel {
    private String roomID;
    private String message;
    private String toast;

    public final String getRoomID() {
        return roomID;
    }

    public final String getMessage() {
        return message;
    }

    public final String getToast() {
        return toast;
    }

    /**
     * All three strings must match, compared with Intrinsics.areEqual so that null equals only
     * null; two hang-ups for the same room but with different toast text are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof VideoHangUp) {
                VideoHangUp that = (VideoHangUp) other;
                if (Intrinsics.areEqual(this.roomID, that.roomID) && Intrinsics.areEqual(this.message, that.message)
                        && Intrinsics.areEqual(this.toast, that.toast)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Chains the three string hashes with factor 31 and 0 for null; an object with only roomID set
     * hashes to roomID.hashCode() * 31 * 31.
     */
    @Override
    public int hashCode() {
        String text = this.roomID;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.message;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.toast;
        result = result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "P2PVideoHangUp(roomID=" + this.roomID + ", message=" + this.message + ", toast=" + this.toast + ")";
    }
}
