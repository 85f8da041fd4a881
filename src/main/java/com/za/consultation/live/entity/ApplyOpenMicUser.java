/*
 * Value object for one user in the open-mic request list, holding an id, a nickname, an avatar and
 * an openStyle code. Equality and hashing cover all four fields, compared null-safely, so two
 * entries match only when every field matches. Only userID, nickname and avatar have getters, and
 * openStyle is read only through isOpenStyleDefault.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * 申请开麦用户数据
 */
public final class ApplyOpenMicUser extends BaseModel {
    /**
     * 用户id
     */
    private long userID;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 开麦类型 0：申请中 (用户主动发起) 1：主播邀请中 2：抽麦中   3：抱麦中 4：抱麦中 (主播主动发起)
     */
    private int openStyle;

    /**
     * True only for openStyle 0; codes 1 through 4 all return false.
     */
    public final boolean isOpenStyleDefault() {
        return openStyle == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ApplyOpenMicUser) {
            ApplyOpenMicUser user = (ApplyOpenMicUser) o;
            return this.userID == user.userID
                    && Intrinsics.areEqual(this.nickname, user.nickname)
                    && Intrinsics.areEqual(this.avatar, user.avatar)
                    && this.openStyle == user.openStyle;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; for example id
        // 0x100000002 gives 2 XOR 1 = 3.
        int result = (int) (this.userID ^ (this.userID >>> 32));
        result = 31 * result + (this.nickname != null ? this.nickname.hashCode() : 0);
        result = 31 * result + (this.avatar != null ? this.avatar.hashCode() : 0);
        result = 31 * result + this.openStyle;
        return result;
    }

    @Override
    public String toString() {
        return "ApplyOpenMicUser(userID=" + this.userID + ", nickname=" + this.nickname + ", " +
                "avatar=" + this.avatar + ", openStyle=" + this.openStyle + ")";
    }

    public final long getUserID() {

        return this.userID;
    }

    public final String getNickname() {

        return this.nickname;
    }

    public final String getAvatar() {

        return this.avatar;
    }

}
