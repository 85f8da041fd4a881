/*
 * Holds a topic ID and name; only the name is exposed, through getQuestionTopicName.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

public final class QuestionTopic extends BaseModel {

    private int questionTopicID;
    private String questionTopicName;

    public final String getQuestionTopicName() {
        return questionTopicName;
    }
}
