/*
 * Carries an integral summary: a total integralScore, plus Num, Score and SurplusNum values for
 * the answer, avatar, nick, question and sign groups, and a Received value for avatar and nick.
 * Fifteen of the eighteen fields have getters. equals, hashCode and toString each cover all
 * eighteen.
 */
package com.za.consultation.integral.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class IntegralDetailEntity extends BaseModel {
    private int answerNum;
    /**
     * The only String among the score fields and the only field that can be null, so equals and
     * hashCode handle it null-safely.
     */
    private String answerScore;
    private int answerSurplusNum;
    /**
     * avatarNum, nickNum and signNum have no getter but still take part in equality, hashing and
     * toString.
     */
    private int avatarNum;
    private int avatarReceived;
    private int avatarScore;
    private int avatarSurplusNum;
    private int integralScore;
    private int nickNum;
    private int nickReceived;
    private int nickScore;
    private int nickSurplusNum;
    private int questionNum;
    private int questionScore;
    private int questionSurplusNum;
    private int signNum;
    private int signScore;
    private int signSurplusNum;

    public final int getAnswerNum() {
        return this.answerNum;
    }

    public final String getAnswerScore() {
        return this.answerScore;
    }

    public final int getAnswerSurplusNum() {
        return this.answerSurplusNum;
    }

    public final int getAvatarScore() {
        return this.avatarScore;
    }

    public final int getAvatarSurplusNum() {
        return this.avatarSurplusNum;
    }

    public final int getAvatarReceived() {
        return this.avatarReceived;
    }

    public final int getIntegralScore() {
        return this.integralScore;
    }

    public final int getNickScore() {
        return this.nickScore;
    }

    public final int getNickSurplusNum() {
        return this.nickSurplusNum;
    }

    public final int getNickReceived() {
        return this.nickReceived;
    }

    public final int getQuestionNum() {
        return this.questionNum;
    }

    public final int getQuestionScore() {
        return this.questionScore;
    }

    public final int getQuestionSurplusNum() {
        return this.questionSurplusNum;
    }

    public final int getSignScore() {
        return this.signScore;
    }

    public final int getSignSurplusNum() {
        return this.signSurplusNum;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IntegralDetailEntity) {
                IntegralDetailEntity entity = (IntegralDetailEntity) other;
                // All eighteen fields must match. The order differs from declaration order, with
                // avatarReceived placed after avatarSurplusNum, but it covers the same set and
                // matches the order hashCode uses.
                if (this.answerNum == entity.answerNum && Intrinsics.areEqual(this.answerScore, entity.answerScore) && this.answerSurplusNum == entity.answerSurplusNum && this.avatarNum == entity.avatarNum && this.avatarScore == entity.avatarScore && this.avatarSurplusNum == entity.avatarSurplusNum && this.avatarReceived == entity.avatarReceived && this.integralScore == entity.integralScore && this.nickNum == entity.nickNum && this.nickScore == entity.nickScore && this.nickSurplusNum == entity.nickSurplusNum && this.nickReceived == entity.nickReceived && this.questionNum == entity.questionNum && this.questionScore == entity.questionScore && this.questionSurplusNum == entity.questionSurplusNum && this.signNum == entity.signNum && this.signScore == entity.signScore && this.signSurplusNum == entity.signSurplusNum) {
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
        // answerNum is multiplied by 31 first and the answerScore hash, 0 when null, is added.
        // Each following field then multiplies the running total by 31 and adds itself, and int
        // overflow wraps silently.
        int result = this.answerNum * 31;
        String answerScore = this.answerScore;
        int answerScoreHash;
        if (answerScore != null) {
            answerScoreHash = answerScore.hashCode();
        } else {
            answerScoreHash = 0;
        }

        // The last field is added without a multiplier, so a detail whose only nonzero field is
        // signSurplusNum = 7 hashes to 7, and one with only signScore = 2 hashes to 2 × 31 = 62.
        return ((((((((((((((((result + answerScoreHash) * 31 + this.answerSurplusNum) * 31 + this.avatarNum) * 31 + this.avatarScore) * 31 + this.avatarSurplusNum) * 31 + this.avatarReceived) * 31 + this.integralScore) * 31 + this.nickNum) * 31 + this.nickScore) * 31 + this.nickSurplusNum) * 31 + this.nickReceived) * 31 + this.questionNum) * 31 + this.questionScore) * 31 + this.questionSurplusNum) * 31 + this.signNum) * 31 + this.signScore) * 31 + this.signSurplusNum;
    }

    @Override
    public String toString() {
        // Lists every field, including the three without getters, in the same order equals checks
        // them.
        return "IntegralDetailEntity(answerNum=" + this.answerNum + ", answerScore=" + this.answerScore + ", answerSurplusNum=" + this.answerSurplusNum + ", avatarNum=" + this.avatarNum + ", avatarScore=" + this.avatarScore + ", avatarSurplusNum=" + this.avatarSurplusNum + ", avatarReceived=" + this.avatarReceived + ", integralScore=" + this.integralScore + ", nickNum=" + this.nickNum + ", nickScore=" + this.nickScore + ", nickSurplusNum=" + this.nickSurplusNum + ", nickReceived=" + this.nickReceived + ", questionNum=" + this.questionNum + ", questionScore=" + this.questionScore + ", questionSurplusNum=" + this.questionSurplusNum + ", signNum=" + this.signNum + ", signScore=" + this.signScore + ", signSurplusNum=" + this.signSurplusNum + ")";
    }

}
