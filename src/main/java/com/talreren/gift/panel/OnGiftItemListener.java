/*
 * Callback type stored by GiftPagerAdapter, taking an item position and its gift.
 */
package com.talreren.gift.panel;

import com.talreren.gift.GiftConfig;

public interface OnGiftItemListener<G extends GiftConfig> {

    void onItemClick(int position, G gift);

}
