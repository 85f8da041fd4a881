package com.talreren.event;

/**
 * Posted when a gift was sent.
 */
public class SendGiftSuccessEvent {
}
