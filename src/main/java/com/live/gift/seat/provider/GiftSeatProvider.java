package com.live.gift.seat.provider;

import com.lib.base.gift.seat.GiftSeat;
import com.za.consultation.gift.queue.GiftPlayInfo;

/**
 * Gives the seat area where a gift effect plays, or null when the gift's seat is not shown.
 */
public interface GiftSeatProvider {

    GiftSeat getSeat(GiftPlayInfo params);
}
