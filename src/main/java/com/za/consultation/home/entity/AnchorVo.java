/*
 * Holds an anchor's user ID, nickname, avatar and title as a value object. Equality, hashing and
 * the text form all cover these four fields. userID has no getter and is read only inside this
 * class.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class AnchorVo extends BaseModel {

    private String userID;
    private String nickname;
    private String avatar;
    private String title;

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getTitle() {
        return title;
    }

    public AnchorVo() {
    }

    @Override
    public boolean equals(Object other) {
        if ((AnchorVo) this == other) {
            return true;
        } else if (!(other instanceof AnchorVo)) {
            return false;
        } else {
            AnchorVo that = (AnchorVo) other;
            // Intrinsics.areEqual treats two nulls as equal, so two default-constructed instances
            // compare equal.
            return Intrinsics.areEqual(this.userID, that.userID) && Intrinsics.areEqual(this.nickname, that.nickname)
                    && Intrinsics.areEqual(this.avatar, that.avatar) && Intrinsics.areEqual(this.title, that.title);
        }
    }

    @Override
    public int hashCode() {
        // Folds the four fields in declaration order with multiplier 31, a null counting as 0;
        // userID "a" (hash 97) with the rest null gives 97*31^3 = 2889727.
        String value = this.userID;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.nickname;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.avatar;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.title;
        result = result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AnchorVoEntity(userID=" + this.userID + ", nickname=" + this.nickname + ", avatar=" + this.avatar + ", title=" + this.title + ")";
    }
}
