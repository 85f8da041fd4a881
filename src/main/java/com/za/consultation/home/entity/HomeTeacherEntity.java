/*
 * Immutable teacher profile of id, nickname, avatar, abstract, work life, zixunFee and service
 * hours, each bound to a JSON key by @SerializedName. The seven-argument constructor rejects null
 * strings, the mask constructor puts 0 or an empty string in place of the flagged arguments, and
 * the no-arg constructor flags all seven. equals, hashCode and toString span all seven fields, and
 * HomeReplayInfoEntity embeds this type and relies on its equals and hashCode.
 */
package com.za.consultation.home.entity;

import com.google.gson.annotations.SerializedName;
import com.talreren.network.model.BaseModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeTeacherEntity extends BaseModel {

    // 老师ID
    @SerializedName(value = "teacherID")
    private final int teacherID;
    // 老师名字
    @SerializedName(value = "nickName")
    private final String nickName;
    // 老师头像
    @SerializedName(value = "avatar")
    private final String avatar;
    // 老师简介
    @SerializedName(value = "abstracts")
    private final String abstracts;
    // 老师生活
    @SerializedName(value = "workLife")
    private final String workLife;
    // 老师咨询费用
    @SerializedName(value = "zixunFee")
    private final String zixunFee;
    // 老师工作时间
    @SerializedName(value = "serviceHour")
    private final String serviceHour;

    /**
     * Getters exist only for nickName, avatar, abstracts, workLife and serviceHour; teacherID and
     * zixunFee show up only through equals, hashCode and toString.
     */
    public final String getNickName() {
        return this.nickName;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getAbstracts() {
        return this.abstracts;
    }

    public final String getWorkLife() {
        return this.workLife;
    }

    // Substitutes default values for the arguments whose bits are set in defaultMask
    public HomeTeacherEntity(int teacherID, String nickName, String avatar, String abstracts, String workLife, String zixunFee, String serviceHour, int defaultMask, DefaultConstructorMarker marker) {
        // Mask bits map to the arguments in order, from 1 for teacherID up to 0x40 for
        // serviceHour; e.g. mask 0x03 gives id 0 and an empty nickName and keeps the rest.
        this((defaultMask & 1) != 0 ? 0 : teacherID, (defaultMask & 2) != 0 ? "" : nickName, (defaultMask & 4) != 0 ? "" : avatar, (defaultMask & 8) != 0 ? "" : abstracts,
                (defaultMask & 0x10) != 0 ? "" : workLife, (defaultMask & 0x20) != 0 ? "" : zixunFee, (defaultMask & 0x40) != 0 ? "" : serviceHour);
    }

    public final String getServiceHour() {
        return this.serviceHour;
    }

    public HomeTeacherEntity(int teacherID, String nickName, String avatar, String abstracts, String workLife, String zixunFee, String serviceHour) {
        // Each string argument must be non-null, or Intrinsics throws before any field is
        // assigned.
        Intrinsics.checkParameterIsNotNull(nickName, "nickName");
        Intrinsics.checkParameterIsNotNull(avatar, "avatar");
        Intrinsics.checkParameterIsNotNull(abstracts, "abstracts");
        Intrinsics.checkParameterIsNotNull(workLife, "workLife");
        Intrinsics.checkParameterIsNotNull(zixunFee, "zixunFee");
        Intrinsics.checkParameterIsNotNull(serviceHour, "serviceHour");

        this.teacherID = teacherID;
        this.nickName = nickName;
        this.avatar = avatar;
        this.abstracts = abstracts;
        this.workLife = workLife;
        this.zixunFee = zixunFee;
        this.serviceHour = serviceHour;
    }

    /**
     * Returns an empty array, so no identity fields are declared.
     */
    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public HomeTeacherEntity() {
        // 127 sets all seven mask bits, so each null passed here is replaced by a default before
        // the null checks in the main constructor.
        this(0, null, null, null, null, null, null, 127, null);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeTeacherEntity) {
                HomeTeacherEntity that = (HomeTeacherEntity) other;
                // Equal only when the id and all six strings match, and a null matches only a
                // null.
                if (this.teacherID == that.teacherID && Intrinsics.areEqual(this.nickName, that.nickName)
                        && Intrinsics.areEqual(this.avatar, that.avatar)
                        && Intrinsics.areEqual(this.abstracts, that.abstracts)
                        && Intrinsics.areEqual(this.workLife, that.workLife)
                        && Intrinsics.areEqual(this.zixunFee, that.zixunFee)
                        && Intrinsics.areEqual(this.serviceHour, that.serviceHour)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Standard 31-multiplier fold over the fields in declaration order, with nulls counting as
        // 0; e.g. teacherID 1 with all strings null gives 31^6 = 887503681.
        int result = this.teacherID * 31;
        String text = this.nickName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.avatar;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.abstracts;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.workLife;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.zixunFee;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.serviceHour;
        return result + (text != null ? text.hashCode() : 0);
    }

    public String toString() {
        return "Teacher(teacherID=" + this.teacherID + ", nickName=" + this.nickName + ", avatar=" + this.avatar + ", abstracts=" + this.abstracts + ", workLife=" + this.workLife + ", zixunFee=" + this.zixunFee + ", serviceHour=" + this.serviceHour + ")";
    }
}
