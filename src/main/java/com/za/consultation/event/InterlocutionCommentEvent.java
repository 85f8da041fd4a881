/*
 * Value-style event for a question id with answer and applaud counts, whose equals, hashCode and
 * toString are all defined over the three long fields. questionID is final; the counts are not
 * final but have no setters here.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class InterlocutionCommentEvent extends BaseModel {
    private final long questionID;
    private long answerNum;
    private long applaudNum;

    public InterlocutionCommentEvent(long questionID, long answerNum, long applaudNum) {
        this.questionID = questionID;
        this.answerNum = answerNum;
        this.applaudNum = applaudNum;
    }

    public final long getQuestionID() {
        return questionID;
    }

    public final long getAnswerNum() {
        return answerNum;
    }

    public final long getApplaudNum() {
        return applaudNum;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise only another InterlocutionCommentEvent with all
        // three fields equal matches, and null or other types fail the instanceof test.
        if (this != o) {
            if (o instanceof InterlocutionCommentEvent) {
                InterlocutionCommentEvent other = (InterlocutionCommentEvent)o;
                if (this.questionID == other.questionID && this.answerNum == other.answerNum && this.applaudNum == other.applaudNum) {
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
        // Each long is folded to an int by XOR of its high and low 32 bits, then combined as (q*31
        // + a)*31 + p; for example questionID 1, answerNum 2 and applaudNum 3 give (31+2)*31+3 =
        // 1026. Equal objects therefore always get equal hashes.
        long value = this.questionID;
        int questionHash = (int)(value ^ value >>> 32);
        value = this.answerNum;
        int answerHash = (int)(value ^ value >>> 32);
        value = this.applaudNum;
        return (questionHash * 31 + answerHash) * 31 + (int)(value ^ value >>> 32);
    }

    @Override
    public String toString() {
        return "InterlocutionCommentEvent(questionID=" + this.questionID + ", answerNum=" + this.answerNum + ", applaudNum=" + this.applaudNum + ")";
    }

}
