/*
 * Plays full-screen gift effects one at a time on the main looper, and counts as idle only while
 * no gift is current. playGift asks the layout for effect widgets and starts each one; for widgets
 * with a positive duration it posts message 100 to report their end later, and pendingCount holds
 * how many finishes are still owed. Each onFinished call, whether from those messages or from a
 * widget given this queue as its listener, removes the widget from the layout. It then posts
 * message 101 for the listener unless the unit type is 2, and once the count reaches zero it
 * clears the current gift and dispatches the next. Gifts never merge, since findExisting returns
 * null.
 */
package com.za.consultation.gift.queue;

import android.os.Looper;
import android.os.Message;

import com.za.consultation.gift.animation.GiftUtils;
import com.za.consultation.gift.widget.EffectFinishListener;
import com.za.consultation.gift.widget.GiftEffectLayout2;
import com.za.consultation.gift.widget.GiftWidget;

import com.talreren.gift.queue.MessageQueue;

import io.agora.render.LiveFUManager;

import java.util.List;

/**
 * Description: 全屏礼物效果队列
 */
public class FullGiftQueue extends MessageQueue<GiftPlayInfo> implements EffectFinishListener {

    private GiftEffectLayout2 layout;

    private GiftPlayInfo currentGift;
    private int pendingCount;//待完成的数量

    private OnGiftFinishedListener listener;

    public FullGiftQueue(GiftEffectLayout2 effectLayout) {
        super(Looper.getMainLooper());
        layout = effectLayout;
    }

    @Override
    protected boolean isIdle(GiftPlayInfo o) {
        // Ignores the offered gift; currentGift is set in playGift and cleared when all widgets
        // finish or when the effect is cleared.
        return currentGift == null;
    }

    @Override
    protected GiftPlayInfo findExisting(GiftPlayInfo o) {
        return null;
    }

    @Override
    protected void mergeGift(GiftPlayInfo oldGift, GiftPlayInfo newGift) {

    }

    @Override
    protected void handleGift(GiftPlayInfo o) {

    }

    @Override
    protected void updateGift(GiftPlayInfo updated) {

    }

    @Override
    protected void playGift(GiftPlayInfo giftInfo) {
        // Gifts for which GiftUtils.isEffectTwelve holds are not played here, so currentGift stays
        // unchanged.
        if (GiftUtils.isEffectTwelve(giftInfo.giftInfo)) {
            return;
        }

        if (layout != null) {
            List<GiftWidget> widgets = layout.createEffectWidgets(giftInfo);
            if (widgets == null || widgets.isEmpty()) return;

            // Counts every entry in the list; the current gift is released only after that many
            // onFinished calls.
            pendingCount = widgets.size();
            boolean started = false;
            for (GiftWidget widget : widgets) {
                if (widget != null) {
                    widget.play(this, giftInfo);
                    long duration = widget.getDuration();
                    if (duration > 0) {
                        //延迟给出播放完成的通知
                        sendDelayedMessage(100, widget.getUnitType(), 0, giftInfo, duration);
                    }
                    // A zero-duration widget still marks the gift as started, but no timed finish
                    // message is posted for it here.
                    if (duration >= 0) {
                        started = true;
                    }
                }
            }

            // If no widget reported a non-negative duration, currentGift stays null and the queue
            // stays idle.
            if (started) this.currentGift = giftInfo;
        }
    }

    @Override
    public synchronized void onFinished(int unitType, GiftPlayInfo giftInfo) {
        if (isReleased()) return;
        pendingCount--;
        // Clamped at zero, so surplus finish calls leave the count at zero.
        if (pendingCount < 0) pendingCount = 0;
        notifyLayout(unitType, giftInfo);

        //回调中，优先保证 通知布局清理资源 先执行
        if (listener != null && GiftUtils.isValidParams(giftInfo)) {
            // Finishes of unit type 2 still clean up the layout but do not notify the listener.
            if (unitType != 2) {
                //通过消息通知回调
                sendMessage(101, giftInfo);
            }
        }

        if (pendingCount <= 0) {
            //所有动画播放完成
            currentGift = null;
            dispatchNext();
        }
    }

    private void notifyLayout(int unitType, GiftPlayInfo giftInfo) {
        if (layout != null) {
            layout.removeGiftWidget(unitType, giftInfo);
        }
    }

    /**
     * Called for message 200, and from release when the current gift is an isEffectTwelve gift.
     */
    private void clearEffect() {
        LiveFUManager.getInstance().onEffectSelected("");
        currentGift = null;
    }

    @Override
    public synchronized void release() {
        super.release();
        if (currentGift != null &&
                currentGift.giftInfo != null &&
                GiftUtils.isEffectTwelve(currentGift.giftInfo)) {
            clearEffect();
        }
    }

    /**
     * Runs on the main looper. After release, every message is consumed without action and true is
     * returned. Message 100 reports a timed widget finish with arg1 as the unit type, 200 clears
     * the effect and starts the next gift, 101 delivers the finish to the listener, and any other
     * message goes to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!isReleased()) {
            switch (msg.what) {
                case 100:
                    onFinished(msg.arg1, (GiftPlayInfo) msg.obj);
                    break;
                case 200:
                    clearEffect();
                    dispatchNext();
                    break;
                case 101:
                    if (listener != null) {
                        listener.onGiftFinished((GiftPlayInfo) msg.obj);
                    }
                    break;
                default:
                    return super.handleMessage(msg);

            }
        }
        return true;
    }

    /**
     * Receives each finished gift on the main looper through message 101.
     */
    public interface OnGiftFinishedListener {
        void onGiftFinished(GiftPlayInfo giftInfo);
    }
}
