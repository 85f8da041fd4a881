/*
 * Delivers one GiftPlayInfo result through onResult.
 */
package com.za.consultation.gift.widget;

import com.za.consultation.gift.queue.GiftPlayInfo;

public interface GiftParamsCallback {
    void onResult(GiftPlayInfo playInfo);
}
