/*
 * Pairs a chat message with gift playback data. The superclass constructor still parses the
 * message content, and the play info is stored as given.
 */
package com.za.consultation.live.entity;

import com.za.consultation.gift.queue.GiftPlayInfo;
import com.talreren.android.im.business.entity.message.ChatMessage;

/**
 * 消息封装
 */
public class GiftEffectMessage extends ImMessageWrapper {

    public GiftPlayInfo giftEffectParams;

    public GiftEffectMessage(ChatMessage entity, GiftPlayInfo giftEffectParams) {
        super(entity);
        this.giftEffectParams = giftEffectParams;
    }
}
