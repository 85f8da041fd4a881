/*
 * Guest record with an avatar, a nickname and a long user ID; it nests inside P2PMessage, whose
 * equality and hash rely on this class's versions.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiveGuest extends BaseModel {
    private String avatar;
    private String nickname;
    private long userID;


    public final String getAvatar() {
        return this.avatar;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getUserID() {
        return this.userID;
    }


    /**
     * Matches only another ReceiveGuest; the strings are compared null-safely and the user ID
     * numerically.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ReceiveGuest) {
                ReceiveGuest that = (ReceiveGuest) other;
                if (Intrinsics.areEqual(this.avatar, that.avatar) && Intrinsics.areEqual(this.nickname, that.nickname) && this.userID == that.userID) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gives the same result as the stepwise form, written as one expression: with both strings
     * null and userID 10, it returns (0 + 0) * 31 + 10 = 10.
     */
    @Override
    public int hashCode() {
        String avatar = this.avatar;
        int result = (avatar != null ? avatar.hashCode() : 0) * 31;
        return (result + (this.nickname != null ? this.nickname.hashCode() : 0)) * 31 + (int) (this.userID ^ this.userID >>> 32);
    }

    @Override
    public String toString() {
        return "P2PReceiveGuestVO(avatar=" + this.avatar + ", nickname=" + this.nickname + ", userID=" + this.userID + ")";
    }
}
