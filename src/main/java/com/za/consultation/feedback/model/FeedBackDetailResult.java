/*
 * Wraps a detail response; a null consulateFeedback reaches renderDetail, which then draws
 * nothing.
 */
package com.za.consultation.feedback.model;

import com.talreren.base.model.BaseModel;

public final class FeedBackDetailResult extends BaseModel {

    private String msg;
    private FeedBackDetail consulateFeedback;

    public final FeedBackDetail getConsulateFeedback() {
        return this.consulateFeedback;
    }
}
