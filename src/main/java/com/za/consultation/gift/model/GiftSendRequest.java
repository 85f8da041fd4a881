/*
 * Serializable request holding the receiver, anchor, sender and room IDs plus count, source and
 * gift module type; values are set only by the constructor and no accessors are declared.
 */
package com.za.consultation.gift.model;

import java.io.Serializable;

public final class GiftSendRequest implements Serializable {
    private long receiverID;
    private long anchorID;
    private long sendID;
    private int count;
    private int source;
    private int giftModuleType;
    private long roomID;


    public GiftSendRequest(long receiverID, long anchorID, long sendID, int count, int source, int giftModuleType, long roomID) {
        this.receiverID = receiverID;
        this.anchorID = anchorID;
        this.sendID = sendID;
        this.count = count;
        this.source = source;
        this.giftModuleType = giftModuleType;
        this.roomID = roomID;
    }
}
