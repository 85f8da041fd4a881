/*
 * Describes one playback item: an item ID, a number, a media URL, and a select flag, which is the
 * only field with a setter. Lists of these hang off InteractiveInfoEntity.itemVOs, so toggling
 * select on an item also changes that entity's equals and hashCode.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class PlayBackItemVO extends BaseModel {
    private long interactiveGroupItemID;
    private long itemNO;
    private String mediaURL;
    private boolean select;

    public long getInteractiveGroupItemID() {
        return interactiveGroupItemID;
    }

    public long getItemNO() {
        return itemNO;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changing select changes equals and hashCode. Remove an item from any hash-based set or map
     * before this call and add it back afterwards.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof PlayBackItemVO) {
            PlayBackItemVO other = (PlayBackItemVO) anObject;
            // Compares the two IDs first, then the URL, then select, so two items that differ only
            // in select are unequal.
            return interactiveGroupItemID == other.interactiveGroupItemID
                    && itemNO == other.itemNO
                    && Intrinsics.areEqual(mediaURL, other.mediaURL)
                    && select == other.select
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = (int) (interactiveGroupItemID ^ (interactiveGroupItemID >>> 32));
        result = 31 * result + (int) (itemNO ^ (itemNO >>> 32));
        result = 31 * result + (mediaURL != null ? mediaURL.hashCode() : 0);
        // select is added last as 1 or 0, so toggling it shifts the hash by exactly 1.
        result = 31 * result + (select ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlayBackItemVO(interactiveGroupItemID=" + interactiveGroupItemID + ", itemNO=" + itemNO + ", mediaURL=" + mediaURL + ", " +
                "select=" + select + ")";
    }

}
