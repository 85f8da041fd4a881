/*
 * Receives a widget's unit type and play info when an effect ends.
 */
package com.za.consultation.gift.widget;

import com.za.consultation.gift.queue.GiftPlayInfo;

public interface EffectFinishListener {
    void onFinished(int type, GiftPlayInfo params);
}
