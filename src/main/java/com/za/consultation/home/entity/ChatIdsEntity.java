/*
 * Read-only holder for a sender ID, a receiver ID and an ids string; the boxed Long fields are
 * null until set.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

public final class ChatIdsEntity extends BaseModel {

    private Long senderID;
    private Long receiverID;
    private String ids;

    public final String getIds() {
        return ids;
    }

    public final Long getReceiverID() {
        return receiverID;
    }

    public final Long getSenderID() {
        return senderID;
    }
}
