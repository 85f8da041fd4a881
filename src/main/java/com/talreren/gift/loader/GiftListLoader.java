/*
 * Base for loading a gift list: a subclass implements load and reports through the listener from
 * getListener, whose onGiftListLoaded carries the list and onLoadFinished marks the end.
 */
package com.talreren.gift.loader;

/**
 * @param <GiftList> 礼物列表的数据模型
 */
public abstract class GiftListLoader<GiftList> {

    private GiftListListener<GiftList> listener;

    public final void setListener(GiftListListener<GiftList> listener) {
        this.listener = listener;
    }

    public final GiftListListener<GiftList> getListener() {
        return listener;
    }

    /**
     * After this getListener returns null, so code in load that reports results needs a null check
     * first.
     */
    public final void clearListener() {
        listener = null;
    }

    /**
     * 自定义礼物数据加载的实现逻辑
     */
    public abstract void load();

    public interface GiftListListener<GiftList> {
        /**
         * 礼物列表加载成功时回调
         *
         * @param giftList 加载成功的礼物列表，泛型数据源
         */
        void onGiftListLoaded(GiftList giftList);

        /**
         * 礼物列表加载完成时回调
         */
        void onLoadFinished();
    }
}
