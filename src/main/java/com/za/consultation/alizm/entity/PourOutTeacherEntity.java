/*
 * Holds one teacher entry with a consulting service: ten fields set once in the constructor, with
 * getters for eight of them. equals, hashCode and toString are value-based and cover all ten
 * fields. Two objects are equal when every field matches, where null equals null and desc is
 * compared element by element as a list.
 */
package com.za.consultation.alizm.entity;

import com.za.consultation.mine.model.DepositDescEntity;
import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Only the fields declared here are compared, so anything BaseModel holds plays no part in
 * equality.
 */
public final class PourOutTeacherEntity extends BaseModel {
     private final long consultingServiceID;
     /**
      * Has no getter but still counts in equals, hashCode and toString, and so does
      * consultingDuration.
      */
     private final String acceptedUserID;
     private final String acceptedUserNickName;
     private final String acceptedUserAbstracts;
     private final String acceptedUserAvatarURL;
     /**
      * Price, duration, count and frequency are kept as strings; nothing here parses them.
      */
     private final String lowestConsultingServicePrice;
     private final String consultingDuration;
     private final String consultingServiceNum;
     private final String frequency;
     /**
      * Compared and hashed by its contents, so changing the list after construction changes what
      * equals and hashCode return.
      */
     private final ArrayList<DepositDescEntity> desc;

    public final long getConsultingServiceID() {
        return consultingServiceID;
    }

    public final String getAcceptedUserNickName() {
        return acceptedUserNickName;
    }

    public final String getAcceptedUserAbstracts() {
        return acceptedUserAbstracts;
    }

    public final String getAcceptedUserAvatarURL() {
        return acceptedUserAvatarURL;
    }

    public final String getLowestConsultingServicePrice() {
        return lowestConsultingServicePrice;
    }

    public final String getConsultingServiceNum() {
        return consultingServiceNum;
    }

    public final String getFrequency() {
        return frequency;
    }

    public final ArrayList<DepositDescEntity> getDesc() {
        return desc;
    }

    /**
     * Stores every argument as given, including the desc list reference and any nulls; no argument
     * is checked.
     */
    public PourOutTeacherEntity(long consultingServiceID,
                         String acceptedUserID,
                         String acceptedUserNickName,
                         String acceptedUserAbstracts,
                         String acceptedUserAvatarURL,
                         String lowestConsultingServicePrice,
                         String consultingDuration,
                         String consultingServiceNum,
                         String frequency,
                         ArrayList<DepositDescEntity> desc) {
        this.consultingServiceID = consultingServiceID;
        this.acceptedUserID = acceptedUserID;
        this.acceptedUserNickName = acceptedUserNickName;
        this.acceptedUserAbstracts = acceptedUserAbstracts;
        this.acceptedUserAvatarURL = acceptedUserAvatarURL;
        this.lowestConsultingServicePrice = lowestConsultingServicePrice;
        this.consultingDuration = consultingDuration;
        this.consultingServiceNum = consultingServiceNum;
        this.frequency = frequency;
        this.desc = desc;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once.
        if (this != o) {
            if (o instanceof PourOutTeacherEntity) {
                PourOutTeacherEntity other = (PourOutTeacherEntity) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // first value.
                if ((this.consultingServiceID == other.consultingServiceID) && Intrinsics.areEqual(this.acceptedUserID, other.acceptedUserID) && Intrinsics.areEqual(this.acceptedUserNickName, other.acceptedUserNickName) && Intrinsics.areEqual(this.acceptedUserAbstracts, other.acceptedUserAbstracts) && Intrinsics.areEqual(this.acceptedUserAvatarURL, other.acceptedUserAvatarURL) && Intrinsics.areEqual(this.lowestConsultingServicePrice, other.lowestConsultingServicePrice) && Intrinsics.areEqual(this.consultingDuration, other.consultingDuration) && Intrinsics.areEqual(this.consultingServiceNum, other.consultingServiceNum) && Intrinsics.areEqual(this.frequency, other.frequency) && Intrinsics.areEqual(this.desc, other.desc)) {
                    return true;
                }
            }
            // Reached for null, for another type, or when any field differs.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The long ID is folded into an int by XOR of its high and low halves. For example, ID
        // 4294967296 folds to 1, the same as ID 1.
        long id = this.consultingServiceID;
        // Each later field is mixed in with the usual multiply-by-31 step, and a null field adds
        // 0. Int overflow just wraps around.
        int result = (int) (id ^ id >>> 32) * 31 + (acceptedUserID != null ? acceptedUserID.hashCode() : 0);
        result = result * 31 + (acceptedUserNickName != null ? acceptedUserNickName.hashCode() : 0);
        result = result * 31 + (acceptedUserAbstracts != null ? acceptedUserAbstracts.hashCode() : 0);
        result = result * 31 + (acceptedUserAvatarURL != null ? acceptedUserAvatarURL.hashCode() : 0);
        result = result * 31 + (lowestConsultingServicePrice != null ? lowestConsultingServicePrice.hashCode() : 0);
        result = result * 31 + (consultingDuration != null ? consultingDuration.hashCode() : 0);
        result = result * 31 + (consultingServiceNum != null ? consultingServiceNum.hashCode() : 0);
        result = result * 31 + (frequency != null ? frequency.hashCode() : 0);
        result = result * 31 + (desc != null ? desc.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order; desc is printed through the list's own
        // toString.
        StringBuilder builder = (new StringBuilder()).append("PourOutTeacherEntity(consultingServiceID=").append(this.consultingServiceID).append(", acceptedUserID=").append(this.acceptedUserID).append(", acceptedUserNickName=").append(this.acceptedUserNickName).append(", acceptedUserAbstracts=").append(this.acceptedUserAbstracts).append(", acceptedUserAvatarURL=").append(this.acceptedUserAvatarURL).append(", lowestConsultingServicePrice=").append(this.lowestConsultingServicePrice).append(", consultingDuration=").append(this.consultingDuration).append(", consultingServiceNum=").append(this.consultingServiceNum).append(", frequency=").append(this.frequency).append(", desc=");
        return builder.append(this.desc).append(")").toString();
    }
}
