/*
 * Event pairing a question type id with a flag for showing the publish dialog; both are set in the
 * constructor and read through getters, and no setters exist here.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class QuestionTypeEvent extends BaseModel {
    private long questionTypeId;
    private boolean isShowPublishDialog;

    public QuestionTypeEvent(long questionTypeId, boolean isShowPublishDialog) {
        this.questionTypeId = questionTypeId;
        this.isShowPublishDialog = isShowPublishDialog;
    }

    public final long getQuestionTypeId() {
        return questionTypeId;
    }

    public final boolean isShowPublishDialog() {
        return isShowPublishDialog;
    }
}
