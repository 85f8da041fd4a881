/*
 * Holds the face verification settings and extends ApiResponse.BaseResponse, so it can arrive as a
 * server response. Each field has an initial value that stays in force until its setter is called.
 * No equals or hashCode is defined here, so comparison uses whatever BaseResponse provides.
 */
package com.za.consultation.mine.model;

import com.talreren.framework.request.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description:人脸核身服务端配置
 *
 */
public final class FaceVerifyConfig extends ApiResponse.BaseResponse {
    /**
     * 验证难度
     */
    private int difficulty = 2;

    /**
     * 是否有提示语音
     */
    private boolean hasVoice = true;

    /**
     * 人脸核身动作序列
     */
    private int[] sequences = {0, 2, 3};

    /**
     * 人脸识别门限值
     */
    private float threshold = 0.7f;

    /**
     * 单个动作检测超时时间
     */
    private int detectTimeout = 10;

    /**
     * 是否有眉毛遮挡
     */
    private boolean isBrowOcclusion;

    public final void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public final int getDifficulty() {
        return this.difficulty;
    }

    public final void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public final boolean isHasVoice() {
        return this.hasVoice;
    }

    public final void setSequences(int[] sequences) {
        // Throws on null before assigning, so this setter can never leave sequences null.
        Intrinsics.checkParameterIsNotNull(sequences, "<set-?>");
        this.sequences = sequences;
    }

    public final int[] getSequences() {
        // Returns the stored array itself, not a copy, so a caller that writes to it changes this
        // config.
        return this.sequences;
    }

    public final void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public final float getThreshold() {
        // Returns 0.7 unless setThreshold was called; setThreshold applies no range check.
        return this.threshold;
    }

    public final void setDetectTimeout(int detectTimeout) {
        this.detectTimeout = detectTimeout;
    }

    public final int getDetectTimeout() {
        return this.detectTimeout;
    }

    public final void setBrowOcclusion(boolean isBrowOcclusion) {
        this.isBrowOcclusion = isBrowOcclusion;
    }

    public final boolean isBrowOcclusion() {
        return this.isBrowOcclusion;
    }


}
