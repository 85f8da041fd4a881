/*
 * Wraps a MessageEntity for room chat; the constructor creates one, so messageEntity is non-null
 * unless it is reassigned.
 */
package com.za.consultation.live.entity;

import com.za.consultation.base.Entity;
import com.za.consultation.message.model.MessageEntity;

/**
 * Description: RoomMessageEntity
 */
public class RoomMessageEntity extends Entity {
    public MessageEntity messageEntity;

    public RoomMessageEntity() {
        messageEntity = new MessageEntity();
    }
}
