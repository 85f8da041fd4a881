/*
 * Common contract of gift effect views that play a GiftPlayInfo and report completion.
 */
package com.za.consultation.gift.widget;

import com.za.consultation.gift.queue.GiftPlayInfo;

public interface GiftWidget {
    int getUnitType();

    long getDuration();

    void play(EffectFinishListener listener, GiftPlayInfo playInfo);

    GiftPlayInfo getGiftEffectParams();
}
