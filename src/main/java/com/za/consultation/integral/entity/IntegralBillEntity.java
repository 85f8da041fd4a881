/*
 * Holds one bill record: business and record ids, user id, income type, score, a type label, and
 * raw and formatted times. Only the formatted time, type label and score have getters. equals,
 * hashCode and toString all cover all nine fields, so two records are equal only when every field
 * matches.
 */
package com.za.consultation.integral.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class IntegralBillEntity extends BaseModel {
    private long businessID;
    private String createTime;
    private String createTimeStr;
    private int id;
    private int incomeType;
    private String integralTypeStr;
    private int score;
    private String updateTime;
    private int userID;

    public final String getCreateTimeStr() {
        return this.createTimeStr;
    }

    public final String getIntegralTypeStr() {
        return this.integralTypeStr;
    }

    public final int getScore() {
        return this.score;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IntegralBillEntity) {
                IntegralBillEntity entity = (IntegralBillEntity) other;
                // Strings are compared with Intrinsics.areEqual, so two nulls count as equal and a
                // null never matches a non-null string.
                if (this.businessID == entity.businessID && Intrinsics.areEqual(this.createTime, entity.createTime) && Intrinsics.areEqual(this.createTimeStr, entity.createTimeStr) && this.id == entity.id && this.incomeType == entity.incomeType && Intrinsics.areEqual(this.integralTypeStr, entity.integralTypeStr) && this.score == entity.score && Intrinsics.areEqual(this.updateTime, entity.updateTime) && this.userID == entity.userID) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        long businessID = this.businessID;
        // Folds the 64-bit businessID into an int by XOR of its high and low halves: for
        // businessID 2^32 + 5 that is 1 XOR 5 = 4.
        int result = (int) (businessID ^ businessID >>> 32);
        String value = this.createTime;
        // Each later field is added after the running value is multiplied by 31; a null string
        // adds 0, and int overflow wraps silently.
        int hash = (value != null ? value.hashCode() : 0) + result * 31;
        value = this.createTimeStr;
        result = value != null ? value.hashCode() : 0;
        result = ((hash * 31 + result) * 31 + this.id) * 31 + this.incomeType;
        value = this.integralTypeStr;
        hash = value != null ? value.hashCode() : 0;
        hash = (result * 31 + hash) * 31 + this.score;
        value = this.updateTime;
        return (hash * 31 + (value != null ? value.hashCode() : 0)) * 31 + this.userID;
    }

    @Override
    public String toString() {
        return "IntegralBillEntity(businessID=" + this.businessID + ", createTime=" + this.createTime + ", createTimeStr=" + this.createTimeStr + ", id=" + this.id + ", incomeType=" + this.incomeType + ", integralTypeStr=" + this.integralTypeStr + ", score=" + this.score + ", updateTime=" + this.updateTime + ", userID=" + this.userID + ")";
    }

}
