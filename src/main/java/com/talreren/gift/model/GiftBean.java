/*
 * Implements GiftInfo by returning its two fields unchanged; being Serializable, it can pass
 * through Java serialization.
 */
package com.talreren.gift.model;

import java.io.Serializable;

public final class GiftBean implements GiftInfo, Serializable {

    private int giftID;
    private String androidEffect;

    @Override
    public int getGiftId() {
        return giftID;
    }

    @Override
    public String getAndroidEffect() {
        return androidEffect;
    }
}
