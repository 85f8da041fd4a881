package com.talreren.gift.panel;

import com.talreren.gift.combo.GiftSender;
import com.talreren.gift.loader.GiftListLoader;

/**
 * Contract for a gift panel view; its data, loader and sender are all set from outside.
 */
public interface GiftPanel<GiftList, Receiver, Result> {

    void setGiftPanelType(int type);

    /**
     * 设置礼物列表数据源
     * @param list 礼物列表数据
     */
    void setGifts(GiftList list);

    /**
     * 设置礼物接收者
     * @param receiver 礼物接收者
     */
    void setReceiver(Receiver receiver);

    /**
     * 设置礼物列表加载器
     * @param loader 数据加载器
     */
    void setGiftListLoader(GiftListLoader<GiftList> loader);

    /**
     * 设置礼物发送器
     * @param sender 礼物发送器
     */
    void setGiftSender(GiftSender<Receiver, Result> sender);

    /**
     * 设置用户余额
     * @param balance 余额
     */
    void setBalance(String balance);

    /**
     * 数量变更
     */
    void onCountChanged(int count);

    /**
     * AbsGiftLayout drops the adapter, list, loader and sender here, but keeps the receiver and
     * balance.
     */
    void clear();
}
