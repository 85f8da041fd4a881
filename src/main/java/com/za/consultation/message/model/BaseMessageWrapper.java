/*
 * Base class for message wrappers that keep the MessageEntity they were built from next to their
 * decoded content.
 */
package com.za.consultation.message.model;

import com.talreren.base.model.BaseModel;

public class BaseMessageWrapper extends BaseModel {

    /**
     * The field is public, so code can read or replace the entity directly without going through
     * the final accessors.
     */
    public MessageEntity mMessageEntity;

    public final void setMessageEntity(MessageEntity messageEntity) {
        this.mMessageEntity = messageEntity;
    }

    public final MessageEntity getMessageEntity() {
        return this.mMessageEntity;
    }
}
