/*
 * Holds one long count, consulateFeedbackUnReadNum, read through its getter.
 */
package com.za.consultation.feedback.model;

import com.talreren.base.model.BaseModel;

public final class FeedBackUnReadCount extends BaseModel {

    private long consulateFeedbackUnReadNum;

    public final long getConsulateFeedbackUnReadNum() {
        return this.consulateFeedbackUnReadNum;
    }
}
