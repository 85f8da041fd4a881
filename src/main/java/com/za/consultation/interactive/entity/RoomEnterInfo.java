/*
 * Read-only holder for enrollment details: deposit text and its description, plus age, gender,
 * cityCode and education as ints. There are no setters, and equals, hashCode and toString cover
 * all six fields.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function 报名信息
 */
public final class RoomEnterInfo extends BaseModel {

    /**
     * deposit and depositDesc may be null, while the int fields default to 0 when never assigned,
     * so 0 cannot be told apart from a missing value.
     */
    private String deposit;

    private String depositDesc;

    private int age;

    private int gender;

    private int cityCode;

    private int education;

    public final String getDeposit() {
        return this.deposit;
    }

    public final String getDepositDesc() {
        return this.depositDesc;
    }

    public final int getAge() {
        return this.age;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getCityCode() {
        return this.cityCode;
    }

    public final int getEducation() {
        return this.education;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RoomEnterInfo) {
                RoomEnterInfo info = (RoomEnterInfo) other;
                if (Intrinsics.areEqual(this.deposit, info.deposit) && Intrinsics.areEqual(this.depositDesc, info.depositDesc) && this.age == info.age && this.gender == info.gender && this.cityCode == info.cityCode && this.education == info.education) {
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
        // Starts with the deposit hash (0 for null), then for each later field multiplies by 31
        // and adds its value. With both strings null, age 1 and the rest 0: (0*31 + 1)*31*31*31 =
        // 29791.
        String text = this.deposit;
        int result = text != null ? text.hashCode() : 0;
        result *= 31;
        text = this.depositDesc;
        result = ((((result + (text != null ? text.hashCode() : 0)) * 31 + this.age) * 31 + this.gender) * 31 + this.cityCode) * 31 + this.education;
        return result;
    }

    @Override
    public String toString() {
        // The printed label is InteractiveGroupViewEnterEntity rather than the class name.
        return "InteractiveGroupViewEnterEntity(deposit=" + this.deposit + ", depositDesc=" + this.depositDesc + ", age=" + this.age + ", gender=" + this.gender + ", cityCode=" + this.cityCode + ", education=" + this.education + ")";
    }
}
