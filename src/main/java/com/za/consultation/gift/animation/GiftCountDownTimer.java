/*
 * Counts down a fixed duration on the Looper of the thread that constructs the timer, calling
 * onTick every tickInterval and, when secondaryInterval is positive, onSecondaryTick on a second,
 * independent schedule. start records an end time against elapsedRealtime and posts one message
 * per schedule. TimerHandler then recomputes the remaining time on each message and reposts it, so
 * each chain keeps itself going until no time is left. Both chains share the cancelled and
 * finished flags, and handleMessage locks the same monitor as the synchronized public methods.
 */
package com.za.consultation.gift.animation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class GiftCountDownTimer {

    private long startTime;

    /**
     * 到结束的毫秒数
     */
    private long millisInFuture;

    /**
     * 时钟间隔。
     */
    private final long tickInterval;

    /**
     * 二级间隔。
     */
    private final long secondaryInterval;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 是否被取消
     */
    private boolean cancelled = false;

    /**
     * 是否已完成
     */
    private boolean finished = false;

    private TimerHandler handler;

    private static class TimerHandler extends Handler {
        private final GiftCountDownTimer timer;

        TimerHandler(GiftCountDownTimer timer) {
            this.timer = timer;
        }

        @Override
        public void handleMessage(Message msg) {
            // Holding the timer's monitor means cancel cannot run in the middle of a tick, and a
            // message that was already dequeued still stops here once cancelled is set.
            synchronized (timer) {
                if (timer.cancelled) {
                    return;
                }

                if (msg.what == MSG_SECONDARY_TICK) {
                    dispatchTick(timer.secondaryInterval, true);
                } else {
                    dispatchTick(timer.tickInterval, false);
                }
            }
        }

        /**
         * Shared by both chains; the message kind is what separates them, and the same kind is
         * reposted so each chain stays on its own interval.
         */
        private void dispatchTick(long interval, boolean isSecondaryTick) {
            final long millisLeft = timer.endTime - SystemClock.elapsedRealtime();
            int what = isSecondaryTick ? MSG_SECONDARY_TICK : MSG_TICK;
            // Either chain can reach the end first; the finished flag lets only that one call
            // onFinish, and neither chain reposts afterwards.
            if (millisLeft <= 0) {
                if (!timer.finished) {
                    timer.finished = true;
                    timer.onFinish();
                }
            } else if (millisLeft < interval) {
                if (isSecondaryTick) {
                    timer.onSecondaryTick(millisLeft);
                } else {
                    timer.onTick(millisLeft);
                }
                sendMessageDelayed(obtainMessage(what), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                if (isSecondaryTick) {
                    timer.onSecondaryTick(millisLeft);
                } else {
                    timer.onTick(millisLeft);
                }

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) {
                    // For example, with interval 1000 and an onTick that took 2500 ms, delay
                    // starts at -1500 and becomes 500, so the ticks that were missed are dropped
                    // rather than fired in a burst.
                    delay += interval;
                }

                sendMessageDelayed(obtainMessage(what), delay);
            }
        }
    }

    /**
     * @param millisInFuture    从开始调用start()到倒计时完成并且调用onFinish()方法的时间，以毫秒为单位的
     * @param countDownInterval 从tick值开始调用onTick(long)之间的间隔时间，以毫秒为单位的
     * @param secondaryInterval 从secondaryTick值开始调用onSecondaryTick(long)的间隔时间，以毫秒为单位的
     */
    public GiftCountDownTimer(long millisInFuture, long countDownInterval, long secondaryInterval) {
        this.millisInFuture = millisInFuture;
        this.tickInterval = countDownInterval;
        this.secondaryInterval = secondaryInterval;

        handler = new TimerHandler(this);
    }

    /**
     * 取消倒数
     */
    public final synchronized void cancel() {
        this.cancelled = true;

        // Removing both message kinds stops both chains; the flag covers a message that is already
        // being handled.
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_SECONDARY_TICK);
    }

    public final synchronized void reset() {
        // Only clears startTime; endTime and any pending messages are untouched, so a running
        // countdown continues.
        startTime = 0;
    }

    public final synchronized GiftCountDownTimer start() {
        cancelled = false;
        finished = false;

        // A non-positive duration calls onFinish directly on the calling thread and posts nothing.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        startTime = SystemClock.elapsedRealtime();

        this.endTime = startTime + millisInFuture;

        // The first tick is sent with no delay, so onTick sees almost the full duration as
        // remaining.
        handler.sendMessage(handler.obtainMessage(MSG_TICK));

        // A secondaryInterval of zero or less never starts the second chain.
        if (secondaryInterval > 0) {
            handler.sendMessage(handler.obtainMessage(MSG_SECONDARY_TICK));
        }
        return this;
    }

    /**
     * 每一个countDownInterval的间隔完成时调用。
     *
     * @param millisRemaining 剩余的时间
     */
    public abstract void onTick(long millisRemaining);

    /**
     * 每一个secondaryInterval的间隔完成时调用。
     *
     * @param millisRemaining 剩余的时间
     */
    public void onSecondaryTick(long millisRemaining) {

    }

    /**
     * 当前数完成时调用。
     */
    public abstract void onFinish();

    private static final int MSG_TICK = 1;
    private static final int MSG_SECONDARY_TICK = 2;
}
