/*
 * Carries the result of a gift send batch: its ID, whether the marquee may be replaced, and the
 * top announcement text and button label, which default to empty strings.
 */
package com.za.consultation.gift.model;

import com.talreren.network.model.BaseModel;

public final class GiftBatchEntity extends BaseModel {
    /**
     * 连击的礼物数量
     */
    private int currentCombo;
    /**
     * 批次ID
     */
    private long batchID;
    /**
     * 是否不替换跑道
     */
    private boolean dontReplaceMarquee;
    /**
     * 礼物公告
     */
    private String giftTopAnnouncement = "";
    /**
     * 礼物公告按钮
     */
    private String giftTopAnnouncementButton = "";


    public final String getGiftTopAnnouncement() {
        return giftTopAnnouncement;
    }


    public final String getGiftTopAnnouncementButton() {
        return giftTopAnnouncementButton;
    }

    public final long getBatchID() {
        return batchID;
    }

    public final boolean isDontReplaceMarquee() {
        return dontReplaceMarquee;
    }

    @Override
    public String[] getIdentityFields() {
        // Returns null rather than an array of identity fields.
        return null;
    }
}
