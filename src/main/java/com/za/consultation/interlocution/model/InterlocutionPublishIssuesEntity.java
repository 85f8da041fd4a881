/*
 * Pairs a message string with a Question and gives them value equality; equals, hashCode and
 * toString each cover exactly these two fields, and a null field equals only another null.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type Interlocution publish issues entity.
 */
public final class InterlocutionPublishIssuesEntity extends BaseModel {
    private String msg;
    private Question question;

    public final String getMsg() {
        return this.msg;
    }

    public final Question getQuestion() {
        return this.question;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof InterlocutionPublishIssuesEntity)) {
                return false;
            }
            InterlocutionPublishIssuesEntity that = (InterlocutionPublishIssuesEntity) other;
            if (!Intrinsics.areEqual(this.msg, that.msg) ||
                    !Intrinsics.areEqual(this.question, that.question))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String msg = this.msg;
        // Computed as msgHash * 31 + questionHash, with null fields counting as 0. For example,
        // msg "a" (hash 97) with a null question yields 3007, the same number AnswerPublishEntity
        // gives for that message, though equals still rejects objects of the other type.
        int result = (msg != null ? msg.hashCode() : 0) * 31;
        Question question = this.question;
        return result + (question != null ? question.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "InterlocutionPublishIssuesEntity(msg=" + this.msg + ", question=" + this.question + ")";
    }

}
