/*
 * Value model for one recommended teacher, with sixteen fields of which eight have getters. The
 * fields without getters, such as firstLevelName, isOnline, levels, serviceHour, services, sortID,
 * workLife and zixunFee, still take part in equals, hashCode and toString. As a result, two
 * entries that differ only in, say, sortID are unequal even though callers cannot read that field.
 */
package com.za.consultation.details.teacher;

import com.talreren.base.model.BaseModel;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * 讲师推荐实体
 */
public final class RecommendInfo extends BaseModel {
    private String abstracts;

    private String avatar;

    private String extraDesc;

    private String firstLevelName;

    /**
     * isOnline has no getter, while is_professional is read through isProfessional(); take care
     * not to mix up the two boolean fields.
     */
    private boolean isOnline;

    /**
     * levels and services hold untyped elements, so equality and hashing rely on each element's
     * own equals and hashCode.
     */
    private List<Object> levels;

    private String nickName;

    private String serviceHour;

    private List<Object> services;

    /**
     * sortID is used only in equals, hashCode and toString within this class.
     */
    private long sortID;

    private long teacherID;

    private boolean is_professional;

    private long kefuID;

    private String kefuName;

    private String workLife;

    private String zixunFee;

    public final String getAbstracts() {
        return abstracts;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getExtraDesc() {
        return extraDesc;
    }

    public final String getNickName() {
        return nickName;
    }

    public final long getTeacherID() {
        return teacherID;
    }

    /**
     * The getter name differs from the field it reads, is_professional.
     */
    public final boolean isProfessional() {
        return is_professional;
    }

    public final long getKefuID() {
        return kefuID;
    }

    public final String getKefuName() {
        return kefuName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecommendInfo)) return false;
        RecommendInfo that = (RecommendInfo) other;

        if (!Intrinsics.areEqual(abstracts, that.abstracts)) return false;
        if (!Intrinsics.areEqual(avatar, that.avatar)) return false;
        if (!Intrinsics.areEqual(extraDesc, that.extraDesc)) return false;
        if (!Intrinsics.areEqual(firstLevelName, that.firstLevelName)) return false;
        if (isOnline != that.isOnline) return false;
        if (!Intrinsics.areEqual(levels, that.levels)) return false;
        if (!Intrinsics.areEqual(nickName, that.nickName)) return false;
        if (!Intrinsics.areEqual(serviceHour, that.serviceHour)) return false;
        if (!Intrinsics.areEqual(services, that.services)) return false;
        if (sortID != that.sortID) return false;
        if (teacherID != that.teacherID) return false;
        if (is_professional != that.is_professional) return false;
        if (kefuID != that.kefuID) return false;
        if (!Intrinsics.areEqual(kefuName, that.kefuName)) return false;
        if (!Intrinsics.areEqual(workLife, that.workLife)) return false;
        if (!Intrinsics.areEqual(zixunFee, that.zixunFee)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Begins with the hash of abstracts, or 0 if it is null, then multiplies by 31 and adds
        // each field in declaration order. Booleans add 1 or 0, and longs are folded by XOR of
        // their halves.
        int result = abstracts != null ? abstracts.hashCode() : 0;
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (extraDesc != null ? extraDesc.hashCode() : 0);
        result = 31 * result + (firstLevelName != null ? firstLevelName.hashCode() : 0);
        result = 31 * result + (isOnline ? 1 : 0);
        result = 31 * result + (levels != null ? levels.hashCode() : 0);
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (serviceHour != null ? serviceHour.hashCode() : 0);
        result = 31 * result + (services != null ? services.hashCode() : 0);
        // For example, sortID 3 folds to 3, since its high half is 0.
        result = 31 * result + (int) (sortID ^ (sortID >>> 32));
        result = 31 * result + (int) (teacherID ^ (teacherID >>> 32));
        result = 31 * result + (is_professional ? 1 : 0);
        result = 31 * result + (int) (kefuID ^ (kefuID >>> 32));
        result = 31 * result + (kefuName != null ? kefuName.hashCode() : 0);
        result = 31 * result + (workLife != null ? workLife.hashCode() : 0);
        result = 31 * result + (zixunFee != null ? zixunFee.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, with null values shown as "null".
        return "RecommendInfo(abstracts=" + abstracts + ", avatar=" + avatar + ", extraDesc=" + extraDesc
                + ", firstLevelName=" + firstLevelName + ", isOnline=" + isOnline + ", levels=" + levels + ", nickName="
                + nickName + ", serviceHour=" + serviceHour + ", services=" + services + ", sortID=" + sortID
                + ", teacherID=" + teacherID + ", is_professional=" + is_professional + ", kefuID=" + kefuID
                + ", kefuName=" + kefuName + ", workLife=" + workLife + ", zixunFee=" + zixunFee + ")";
    }

}
