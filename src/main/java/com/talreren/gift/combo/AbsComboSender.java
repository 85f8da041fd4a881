/*
 * Batches repeated gift taps into combos: submit records the current gift and receiver, each tick
 * counts one tap, and flush hands the total count to sendGift through dispatchCombo. A combo ends
 * when the count reaches maxCount, when a tick arrives timeout milliseconds or more after the
 * first tick, or when ComboHandler's delayed message fires on the main thread. release cancels
 * that message and drops the handler, after which combos end only through tick's own checks or
 * explicit flush calls.
 */
package com.talreren.gift.combo;

import com.talreren.gift.GiftConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * 礼物自动发送器
 *
 * <p>继承 {@link GiftSender} 以支持连击功能
 */
abstract public class AbsComboSender<Receiver, Result> extends GiftSender<Receiver, Result> {

    /**
     * Tap count that ends a combo at once; the no-arg constructor sets it to 0, so there every
     * tick flushes immediately with a count of 1.
     */
    private final int maxCount;
    private final long timeout;

    private GiftConfig gift;

    private Receiver receiver;

    private int comboCount = 0;

    /**
     * 0 means no combo is running; tick uses that to know it must record a start time and schedule
     * the timeout message.
     */
    private long comboStartTime = 0;
    /**
     * Set only by markSent; 0 means it has not been marked since construction or the last reset.
     */
    private long lastSendTime = 0;

    private ComboHandler handler;

    /**
     * @param maxCount 最大连击数，达到后立刻触发一次连击
     * @param timeout 连击超时时间
     */
    public AbsComboSender(int maxCount, long timeout) {
        this.maxCount = maxCount;
        this.timeout = timeout;
        this.handler = new ComboHandler(this);
    }

    public AbsComboSender() {
        this(0, 0);
    }

    /**
     * 提交要发送的礼物，不一定会立刻触发 {@link #sendGift(GiftConfig, int, Object)}
     */
    public final void submit(GiftConfig gift, Receiver receiver) {
        // A null gift is rejected with an exception before any state changes.
        Intrinsics.checkParameterIsNotNull(gift, "gift");

        // Gifts that report canSend false are ignored, leaving the stored gift, receiver and times
        // untouched.
        if (!gift.canSend()) return;

        boolean giftChanged = false;
        GiftConfig og = this.gift;
        // Any different gift replaces the stored one, even when it has the same level.
        if (og == null || !og.equals(gift)) {
            giftChanged = true;
        }

        if (giftChanged) {
            this.gift = gift;
        }

        boolean receiverChanged = false;
        // A null receiver keeps the previously stored one, so later submits need not repeat it.
        if (receiver != null && (!receiver.equals(this.receiver))) {
            receiverChanged = true;
        }

        if (receiverChanged) {
            this.receiver = receiver;
        }

        // markSent runs on the first submit after construction or reset, or when the gift or
        // receiver changed; repeating the same pair leaves lastSendTime alone.
        if (lastSendTime <= 0 || giftChanged || receiverChanged) {
            markSent();
        }
    }

    /**
     * 标志已发送
     */
    public void markSent() {
        this.lastSendTime = System.currentTimeMillis();
    }

    /**
     * 记录一次点击，达到条件时发送
     */
    public void tick() {
        // The first tick of a combo schedules message 1 for timeout ms later, so the combo is
        // flushed even if no further tick arrives.
        if (comboStartTime == 0) {
            comboStartTime = System.currentTimeMillis();
            ComboHandler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, timeout);
            }
        }
        ++comboCount;

        //点击达到最大连击数或超时，则发送
        if (comboCount >= maxCount || System.currentTimeMillis() - comboStartTime >= timeout) {
            flush();
        }
    }

    /**
     * 有待发送的连击时调用 {@link #dispatchCombo()}，并重置连击计数
     */
    public final void flush(){
        GiftConfig gift = this.gift;
        // With no taps or no gift or receiver nothing is sent, but the combo state below is still
        // reset.
        if (comboCount > 0 && gift != null && receiver != null) {
            dispatchCombo();
        }

        // Clearing the start time lets the next tick begin a new combo, and removing the pending
        // message keeps the old timer from flushing that new combo early.
        comboStartTime = 0;
        comboCount = 0;
        ComboHandler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * 当触发连击时调用
     */
    public void dispatchCombo() {
        GiftConfig gift = this.gift;
        if (gift != null) {
            int count = comboCount;
            Receiver receiver = this.receiver;

            // A null receiver raises a NullPointerException here; flush checks this first, but
            // direct callers must ensure it.
            if (receiver == null) {
                Intrinsics.throwNpe();
            }

            sendGift(gift, count, receiver);
        }
    }

    /**
     * 用于主动重置连击状态
     */
    public void reset() {
        // Unlike flush, this sends nothing, keeps the stored gift and receiver, and also clears
        // lastSendTime so the next submit calls markSent.
        this.comboStartTime = 0L;
        this.comboCount = 0;
        this.lastSendTime = 0L;
    }

    @Override
    public void release() {
        super.release();

        ComboHandler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message; with the handler nulled,
            // tick no longer schedules timeouts.
            handler.removeCallbacksAndMessages(null);
        }

        this.handler = null;
    }
}
