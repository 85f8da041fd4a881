/*
 * Holds the face-certification parameters returned by MainService.getZMVerify and gives them value
 * semantics. equals compares all nine fields, hashCode combines them in the same order, and
 * toString lists them in declaration order. Six fields have getters; bizNo, merchantID and
 * returnURL are read here only by equals, hashCode and toString.
 */
package com.za.consultation.main.verify;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * desc: 人脸认证信息
 */
public final class ZMVerifyInfo extends BaseModel {

    private String bizNo;

    private String merchantID;


    private int detectTimeout;

    private String returnURL;

    private boolean hasVoice;

    private int motionComplexity;


    private boolean isBrowOcclusion;

    /**
     * May be null; equals and hashCode both handle that case.
     */
    private ArrayList<Integer> nativeMotion;


    /**
     * Compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, matching
     * floatToIntBits in hashCode.
     */
    private float threshold;

    public final int getDetectTimeout() {
        return detectTimeout;
    }

    public final boolean getHasVoice() {
        return hasVoice;
    }

    public final int getMotionComplexity() {
        return motionComplexity;
    }

    public final boolean getIsBrowOcclusion() {
        return isBrowOcclusion;
    }

    public final ArrayList<Integer> getNativeMotion() {
        return nativeMotion;
    }

    public final float getThreshold() {
        return threshold;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once.
        if (this != o) {
            if (o instanceof ZMVerifyInfo) {
                ZMVerifyInfo other = (ZMVerifyInfo) o;
                // Intrinsics.areEqual is null-safe, so two null bizNo values count as equal.
                if (Intrinsics.areEqual(this.bizNo, other.bizNo) && Intrinsics.areEqual(this.merchantID, other.merchantID) && this.detectTimeout == other.detectTimeout && Intrinsics.areEqual(this.returnURL, other.returnURL) && this.hasVoice == other.hasVoice && this.motionComplexity == other.motionComplexity && this.isBrowOcclusion == other.isBrowOcclusion && Intrinsics.areEqual(this.nativeMotion, other.nativeMotion) && Float.compare(this.threshold, other.threshold) == 0) {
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
        // Each field is added and then multiplied by 31; null references and false add 0, true
        // adds 1, and int overflow wraps. With every field null, 0 or false and threshold 0.0f,
        // the result is 0.
        int result = (this.bizNo != null ? this.bizNo.hashCode() : 0) * 31;
        result = ((result + (this.merchantID != null ? this.merchantID.hashCode() : 0)) * 31 + this.detectTimeout) * 31;
        result = (result + (this.returnURL != null ? this.returnURL.hashCode() : 0)) * 31;
        result = ((result + (this.hasVoice ? 1 : 0)) * 31 + this.motionComplexity) * 31;
        result = (result + (this.isBrowOcclusion ? 1 : 0)) * 31;
        ArrayList<Integer> motions = this.nativeMotion;
        return (result + (motions != null ? motions.hashCode() : 0)) * 31 + Float.floatToIntBits(this.threshold);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ZMVerifyInfo(bizNo=");
        builder.append(this.bizNo);
        builder.append(", merchantID=");
        builder.append(this.merchantID);
        builder.append(", detectTimeout=");
        builder.append(this.detectTimeout);
        builder.append(", returnURL=");
        builder.append(this.returnURL);
        builder.append(", hasVoice=");
        builder.append(this.hasVoice);
        builder.append(", motionComplexity=");
        builder.append(this.motionComplexity);
        builder.append(", isBrowOcclusion=");
        builder.append(this.isBrowOcclusion);
        builder.append(", nativeMotion=");
        builder.append(this.nativeMotion);
        builder.append(", threshold=");
        builder.append(this.threshold);
        builder.append(")");
        return builder.toString();
    }
}
