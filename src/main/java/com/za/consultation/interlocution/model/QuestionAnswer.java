/*
 * Wraps a single CommentEntity and delegates equals, hashCode and toString to it. Two wrappers are
 * equal exactly when their comments are, and a null comment hashes to 0 and equals only another
 * null one.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class QuestionAnswer extends BaseModel {


    private CommentEntity questionAnswer;

    public CommentEntity getQuestionAnswer() {
        return questionAnswer;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QuestionAnswer)) return false;
        QuestionAnswer questionAnswer = (QuestionAnswer) other;
        return Intrinsics.areEqual(this.questionAnswer, questionAnswer.questionAnswer);
    }

    @Override
    public int hashCode() {
        return this.questionAnswer != null ? this.questionAnswer.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "QuestionAnswer(questionAnswer=" + this.questionAnswer + ")";
    }
}
