/*
 * Result the server returns from AuthService.stCertNotify after face verification, carrying a pass
 * flag, a popup type, a failure reason, identity data and a return URL; only returnURL has a
 * getter. Unlike most entities here it extends the network package's BaseModel and so supplies
 * getIdentityFields. Equality and hash cover all six fields.
 */
package com.za.consultation.mine.model;

import com.talreren.network.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description:人脸识别 STFaceAuthNotify
 */
public final class FaceAuthNotify extends BaseModel {

    private boolean pass;
    private int popupType;
    private String failReason;
    private String idCard;
    /**
     * The only field exposed through a getter; it is null if the response leaves it out.
     */
    private String returnURL;
    private String trueName;

    public final String getReturnURL() {
        return this.returnURL;
    }


    @Override
    public String[] getIdentityFields() {
        // Returns an empty array, so this model reports no identity field names.
        return new String[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FaceAuthNotify) {
                FaceAuthNotify other = (FaceAuthNotify) o;
                if (this.pass == other.pass && this.popupType == other.popupType && Intrinsics.areEqual(this.failReason, other.failReason) && Intrinsics.areEqual(this.idCard, other.idCard) && Intrinsics.areEqual(this.returnURL, other.returnURL) && Intrinsics.areEqual(this.trueName, other.trueName)) {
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
        boolean pass = this.pass;
        int result;
        if (pass) {
            pass = true;
        }

        result = this.popupType;
        String value = this.failReason;
        // Fields are folded in declaration order, with the running total multiplied by 31 at each
        // step. Example: pass true, popupType 2 and all strings null give 33, then 31713, then
        // 983103, and finally 30476193.
        int hash = (pass ? 1 : 0) * 31 + result;
        result = (hash * 31 + (value != null ? value.hashCode() : 0)) * 31;
        value = this.idCard;
        hash = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.returnURL;
        result = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.trueName;
        return result + (value != null ? value.hashCode() : 0);
    }


    @Override
    public String toString() {
        // The text includes every field, idCard and trueName among them.
        return "STFaceAuthNotify(pass=" + this.pass + ", popupType=" + this.popupType + ", failReason=" + this.failReason + ", idCard=" + this.idCard + ", returnURL=" + this.returnURL + ", trueName=" + this.trueName + ")";
    }

}
