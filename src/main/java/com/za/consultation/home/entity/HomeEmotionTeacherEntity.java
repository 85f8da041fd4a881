/*
 * Wraps a single int tips flag and exposes it as a boolean, with equality and hashing on that int
 * alone.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

/**
 * 有聊过天的人
 */
public final class HomeEmotionTeacherEntity extends BaseModel {

    private int tips;

    /**
     * Only the exact value 1 counts as shown; the default 0, or 2, or any other value yields
     * false.
     */
    public final boolean isTipShown() {
        return this.tips == 1;
    }

    @Override
    public boolean equals(Object other) {
        if ((HomeEmotionTeacherEntity) this == other) {
            return true;
        } else if (!(other instanceof HomeEmotionTeacherEntity)) {
            return false;
        } else {
            HomeEmotionTeacherEntity that = (HomeEmotionTeacherEntity) other;
            return this.tips == that.tips;
        }
    }

    @Override
    public int hashCode() {
        // The int itself is the hash, consistent with equals comparing only tips.
        return this.tips;
    }

    @Override
    public String toString() {
        return "HomeEmotionTeacherEntity(tips=" + this.tips + ")";
    }
}
