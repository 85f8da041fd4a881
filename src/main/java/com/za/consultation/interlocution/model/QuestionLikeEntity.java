/*
 * Holds an applaud count and an answer ID as doubles, with value equality over both. No getters or
 * setters are shown.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;

public final class QuestionLikeEntity extends BaseModel {

    private double applaudNum;
    private double questionAnswerID;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QuestionLikeEntity)) return false;
        QuestionLikeEntity questionLike = (QuestionLikeEntity) other;
        // Double.compare differs from == in two cases: NaN equals NaN, but 0.0 and -0.0 differ.
        // This matches the bit patterns hashCode uses, so equal objects always hash alike.
        return Double.compare(this.applaudNum, questionLike.applaudNum) == 0
                && Double.compare(this.questionAnswerID, questionLike.questionAnswerID) == 0;
    }

    @Override
    public int hashCode() {
        // Each double's raw bits are folded into an int by XOR of the high and low halves.
        long temp = Double.doubleToLongBits(this.applaudNum);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.questionAnswerID);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "QuestionLikeEntity(applaudNum=" + this.applaudNum
                + ", questionAnswerID=" + this.questionAnswerID + ")";
    }
}
