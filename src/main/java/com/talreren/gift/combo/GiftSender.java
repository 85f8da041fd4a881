/*
 * Base for gift senders: sendGift checks the gift and forwards it, the count and the receiver to
 * the subclass's doSend together with the configured batch size, and release drops the listener.
 * AbsComboSender builds on this by collecting taps before calling sendGift.
 */
package com.talreren.gift.combo;

import com.talreren.gift.GiftConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * 礼物发送器
 *
 * <p>继承 {@link AbsComboSender} 以支持连击功能
 */
abstract public class GiftSender<Receiver, Result> {

    private Listener<Receiver, Result> listener;
    /**
     * Stays 0 until setBatchSize is called; passed unchanged to every doSend call.
     */
    private int batchSize;

    public final void setListener(Listener<Receiver, Result> listener) {
        this.listener = listener;
    }

    public final Listener<Receiver, Result> getListener() {
        return this.listener;
    }

    public final void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void sendGift(GiftConfig giftConfig, int count, Receiver tag) {
        Intrinsics.checkParameterIsNotNull(giftConfig, "gift");
        doSend(giftConfig, count, tag, batchSize);
    }

    /**
     * AbsComboSender calls this through super before dropping its handler; other overrides need
     * the same call to clear the listener.
     */
    public void release() {
        listener = null;
    }

    abstract public void doSend(GiftConfig giftConfig, int count, Receiver tag, int batchSize);

    /**
     * 发送回调
     */
    public interface Listener<Receiver, Result> {

        void onSent(
                GiftSender<Receiver, Result> sender,
                GiftConfig gift,
                int sentCount,
                Receiver receiver,
                Result result);

        void onMessage(String from, String message, float left);

    }


}
