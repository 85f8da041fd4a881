package com.lib.base.gift.seat;

/**
 * Where a seat gift effect is drawn inside a seat cell, as fractions of the cell's width and height.
 */
public interface GiftSeat {

    float widthRatio();

    float heightRatio();

    float leftRatio();

    float topRatio();
}
