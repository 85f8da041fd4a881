/*
 * One ranking row holding a long user ID, a nickname, an avatar and a score kept as a string; the
 * user ID has no getter but still takes part in equality and hashing.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class RankingEntry extends BaseModel {
    private long userID;
    private String nickname;
    private String avatar;
    private String score;


    public final String getNickname() {
        return this.nickname;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getScore() {
        return this.score;
    }

    /**
     * The score is compared as text, so "10" and "10.0" are different entries even if they stand
     * for the same number.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof RankingEntry) {
                RankingEntry that = (RankingEntry) other;
                if (this.userID == that.userID && Intrinsics.areEqual(this.nickname, that.nickname) && Intrinsics.areEqual(this.avatar, that.avatar) && Intrinsics.areEqual(this.score, that.score)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The chain starts with the folded user ID rather than a string: userID 3 with all strings
     * null gives 3 * 31 * 31 * 31 = 89373.
     */
    @Override
    public int hashCode() {
        long userID = this.userID;
        int result = ((int) (userID ^ userID >>> 32)) * 31;
        String text = this.nickname;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.avatar;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.score;
        result += (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RankingListEntity(userID=" + this.userID + ", nickname=" + this.nickname + ", avatar=" + this.avatar + ", score=" + this.score + ")";
    }
}
