/*
 * Read-only view of a gift: its integer id and an effect string.
 */
package com.talreren.gift.model;

public interface GiftInfo {

    int getGiftId();

    String getAndroidEffect();

}
