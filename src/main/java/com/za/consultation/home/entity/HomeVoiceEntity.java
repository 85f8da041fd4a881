/*
 * Wraps the list of VoiceInfoEntity voice live entries, exposed by getLiveList, with equality,
 * hashing and string form all delegated to that list.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

public final class HomeVoiceEntity extends BaseModel {

    /**
     * 语音直播列表
     */
    private ArrayList<VoiceInfoEntity> liveList;

    public final ArrayList<VoiceInfoEntity> getLiveList() {
        return this.liveList;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeVoiceEntity) {
                HomeVoiceEntity that = (HomeVoiceEntity) other;
                // Lists compare element by element through ArrayList.equals, and two null lists
                // count as equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.liveList, that.liveList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ArrayList liveList = this.liveList;
        // A null list hashes to 0; otherwise the result is the list's own element-based hash.
        return liveList != null ? liveList.hashCode() : 0;
    }

    public String toString() {
        return "HomeVoiceEntity(liveList=" + this.liveList + ")";
    }


}
