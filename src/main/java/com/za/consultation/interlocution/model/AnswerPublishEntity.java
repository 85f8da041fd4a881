/*
 * Pairs a message string with a CommentEntity and gives the pair value semantics: equals, hashCode
 * and toString all work over exactly these two fields, and a null field equals only another null.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Answer publish entity.
 */
public final class AnswerPublishEntity extends BaseModel {

    private String msg;
    private CommentEntity questionAnswer;

    public final String getMsg() {
        return msg;
    }

    public final CommentEntity getQuestionAnswer() {
        return questionAnswer;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AnswerPublishEntity)) {
                return false;
            }
            AnswerPublishEntity that = (AnswerPublishEntity) other;
            if (!Intrinsics.areEqual(this.msg, that.msg) ||
                    !Intrinsics.areEqual(this.questionAnswer, that.questionAnswer))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String msg = this.msg;
        // The hash is msgHash * 31 + answerHash, with a null field counting as 0; for example msg
        // "a" (hash 97) with a null questionAnswer gives 3007.
        int result = (msg != null ? msg.hashCode() : 0) * 31;
        CommentEntity questionAnswer = this.questionAnswer;
        return result + (questionAnswer != null ? questionAnswer.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AnswerPublishEntity(msg=" + this.msg + ", questionAnswer=" + this.questionAnswer + ")";
    }
}
