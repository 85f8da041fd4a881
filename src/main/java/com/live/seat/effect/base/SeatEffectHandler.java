package com.live.seat.effect.base;

import com.live.gift.seat.provider.GiftSeatProvider;

/**
 * The seat layout of a live room, which places the seat gift effects on its seats.
 */
public interface SeatEffectHandler extends GiftSeatProvider {
}
