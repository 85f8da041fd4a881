/*
 * An immutable topic record. The ID and name are final, set once by the constructor after
 * BaseModel's constructor runs, and read only through getters. The name is not checked and may be
 * null.
 */
package com.za.consultation.interlocution.model;

import com.talreren.base.model.BaseModel;

public final class QuestionTopic extends BaseModel {
    public final int getQuestionTopicID() {
        return this.questionTopicID;
    }

    public final String getQuestionTopicName() {
        return this.questionTopicName;
    }

    private final int questionTopicID;

    private final String questionTopicName;

    public QuestionTopic(int questionTopicID, String questionTopicName) {
        super();
        this.questionTopicID = questionTopicID;
        this.questionTopicName = questionTopicName;
    }
}
