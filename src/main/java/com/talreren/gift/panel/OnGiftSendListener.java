/*
 * Single-method callback interface that passes one GiftConfig to onSend.
 */
package com.talreren.gift.panel;

import com.talreren.gift.GiftConfig;

public interface OnGiftSendListener {

    void onSend(GiftConfig gift);
}
