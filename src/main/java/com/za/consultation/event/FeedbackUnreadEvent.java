/*
 * Event carrying one unread feedback count, set in the constructor and read through its getter; no
 * range is enforced, so negative values pass.
 */
package com.za.consultation.event;

import com.talreren.base.model.BaseModel;

public final class FeedbackUnreadEvent extends BaseModel {
    private int feedBackUnReadCount;

    public FeedbackUnreadEvent(int feedBackUnReadCount) {
        this.feedBackUnReadCount = feedBackUnReadCount;
    }

    public final int getFeedBackUnReadCount() {
        return feedBackUnReadCount;
    }
}
