/*
 * Holds a single forbid-talk code, and two instances are equal exactly when that code matches.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

public final class UserForbidStateEntity extends BaseModel {
    /**
     * 禁麦类型（0可公麦 1禁麦）
     */
    private int forbidTalkType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UserForbidStateEntity) {
            UserForbidStateEntity state = (UserForbidStateEntity) o;
            return this.forbidTalkType == state.forbidTalkType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the code itself, so code 0 hashes to 0 and code 1 to 1, consistent with equals.
        return this.forbidTalkType;
    }

    @Override
    public String toString() {
        return "UserForbidStateEntity(forbidTalkType=" + this.forbidTalkType + ")";
    }

    public final int getForbidTalkType() {

        return this.forbidTalkType;
    }

}
