/*
 * Wraps a single FmEntity, stored without a null check and returned by getItem.
 */
package com.za.consultation.event;

import com.za.consultation.fm.entity.FmEntity;

public final class FmItemWrapper {
    private FmEntity item;

    public FmItemWrapper(FmEntity item) {
        this.item = item;
    }

    public final FmEntity getItem() {
        return item;
    }
}
