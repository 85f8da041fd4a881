/*
 * Value object for a guest's avatar, nickname and user ID, all kept as strings; equality, hashing
 * and text output each cover all three fields, so equal guests always hash alike.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class JoinChannelGuest extends BaseModel {
    private String avatar;
    private String nickname;
    private String userID;


    /**
     * Two guests are equal only when every field matches, with Intrinsics.areEqual treating two
     * nulls as a match and a null against a non-null as a mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof JoinChannelGuest) {
                JoinChannelGuest that = (JoinChannelGuest) other;

                if (Intrinsics.areEqual(this.avatar, that.avatar) && Intrinsics.areEqual(this.nickname, that.nickname) && Intrinsics.areEqual(this.userID, that.userID)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Folds the fields in order with a factor of 31, a null field adding 0; a guest with all three
     * fields null hashes to 0.
     */
    @Override
    public int hashCode() {
        String text = this.avatar;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.nickname;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.userID;
        result = result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "P2PVideoJoinChannelGuestVO(avatar=" + this.avatar + ", nickname=" + this.nickname + ", userID=" + this.userID + ")";
    }

}
