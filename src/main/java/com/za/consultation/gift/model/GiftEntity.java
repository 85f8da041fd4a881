/*
 * Describes one gift as served by the gift list and used as a GiftConfig. giftId serves as its
 * identity field, its level and its effect resource key, and currentPrice is its label. Whether it
 * can be sent is delegated to GiftUtils.isComboGift. Copies come from copy(), which clone() also
 * uses.
 */
package com.za.consultation.gift.model;

import com.za.consultation.gift.animation.GiftUtils;
import com.talreren.gift.GiftConfig;
import com.talreren.network.model.BaseModel;

public class GiftEntity extends BaseModel implements GiftConfig, Cloneable {
    private static final long serialVersionUID = 6184563779920337679L;

    /**
     * 当前价格
     */
    public String currentPrice;
    /**
     * 礼物ID
     */
    public int giftId;
    /**
     * 礼物名称
     */
    public String name;

    /**
     * 礼物名称
     */
    public String giftName;
    /**
     * 数量
     */
    public String giftNum;
    public boolean putOut;
    /**
     * 是否能合送
     */
    public int sendAll;
    /**
     * 特殊礼物数量
     */
    public int specialNum = 1;
    /**
     * 免费数量
     */
    public int freeNum;
    /**
     * 是否支持跑道
     */
    public int marquee;
    /**
     * 是否可以连击
     */
    public int canCombo;
    /**
     * 展示效果
     */
    public int effect;
    /**
     * 特殊效果持续时间
     */
    public long effectDuration;
    /**
     * 特殊效果展示位置
     */
    public int effectPostion;
    public int arEffectScope;
    /**
     * 礼物描述
     */
    public String desc;
    public int roseNum;

    /**
     * 礼物的地址
     */
    public String outUrl;
    /**
     * 大图标
     */
    public String iconLarge;
    /**
     * 中图标
     */
    public String iconMiddle;
    /**
     * 小图标
     */
    public String iconSmall;

    /**
     * 安卓特效
     */
    public String androidEffect;
    /**
     * 礼物展示时间
     */
    public long playDuration;

    /**
     * Defaults to sending one unit, and giftIcon defaults to an empty string rather than null.
     */
    public int defaultSendNum = 1;
    public String giftIcon = "";

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so a failed copy returns null here instead of throwing
        // CloneNotSupportedException.
        return this.copy();
    }

    /**
     * The key of the gift's effect files in the gift resource cache.
     */
    public int getEffectResourceId() {
        return giftId;
    }

    @Override
    public int getLevel() {
        return giftId;
    }

    @Override
    public boolean canSend() {
        return GiftUtils.isComboGift(this);
    }

    @Override
    public String[] getIdentityFields() {
        // Identity is the gift ID alone, as a string; e.g. gift 42 gives {"42"}.
        return new String[]{String.valueOf(giftId)};
    }

    public GiftEntity copy() {
        try {
            // Relies on super.clone(); any exception is printed and turned into a null result, so
            // callers must check for null.
            return (GiftEntity) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getLabel() {
        return this.currentPrice;
    }
}
