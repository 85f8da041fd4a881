/*
 * Pairs a Question with a message string. Equality, hashing and the text form all use both fields,
 * and either field may be null.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 问题详情实体类
 */
public final class QuestionDetailEntity extends BaseModel {


    private Question question;
    private String msg;

    public Question getQuestion() {
        return question;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QuestionDetailEntity)) return false;
        QuestionDetailEntity questionDetailEntity = (QuestionDetailEntity) other;
        return Intrinsics.areEqual(this.question, questionDetailEntity.question)
                && Intrinsics.areEqual(this.msg, questionDetailEntity.msg);
    }

    @Override
    public int hashCode() {
        // A null part counts as 0: with no question and msg "a", the hash is 31*0 + 97 = 97. A
        // Question's own hash covers all of its fields, so any change inside it alters this hash
        // too.
        int result = this.question != null ? this.question.hashCode() : 0;
        result = 31 * result + (this.msg != null ? this.msg.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "QuestionDetailEntity(question=" + this.question + ", msg=" + this.msg + ")";
    }
}
