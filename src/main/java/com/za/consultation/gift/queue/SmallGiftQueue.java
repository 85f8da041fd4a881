/*
 * Feeds small runway gifts into a SmallGiftLayout on the main looper, and registers itself with
 * the layout so finished widgets can call refreshWidget. A gift plays while the layout has a free
 * seat. A combo gift that matches one already showing or pending is merged into it instead of
 * queued. When the layout is full, a high-priority, non-exclusive gift takes over the current
 * slot, and a displaced normal gift goes back to pending.
 */
package com.za.consultation.gift.queue;

import android.os.Looper;

import com.za.consultation.gift.animation.GiftUtils;
import com.za.consultation.gift.widget.GiftCountWidget;
import com.za.consultation.gift.widget.SmallGiftLayout;

import com.talreren.gift.queue.MessageQueue;

/**
 * Description: 小礼物队列
 */
public class SmallGiftQueue extends MessageQueue<GiftPlayInfo> {
    //小礼物（跑道）布局
    private SmallGiftLayout layout;
    /**
     * The gift most recently shown or placed; placeInLayout treats it as the one being replaced.
     */
    private GiftPlayInfo currentGift;

    public SmallGiftQueue(SmallGiftLayout smallGiftLayout) {
        super(Looper.getMainLooper());
        layout = smallGiftLayout;
        layout.setSmallGiftQueue(this);
    }

    @Override
    protected boolean isIdle(GiftPlayInfo o) {
        // Ignores the offered gift; only free seats in the layout count.
        return layout != null && layout.hasFreeSeat();
    }

    @Override
    protected void handleGift(GiftPlayInfo o) {

    }

    @Override
    protected void playGift(GiftPlayInfo giftInfo) {
        SmallGiftLayout layout = this.layout;
        currentGift = giftInfo;
        layout.showGift(this, giftInfo);
    }

    @Override
    protected void updateGift(GiftPlayInfo updated) {
        SmallGiftLayout layout = this.layout;
        if (layout != null) layout.updateGift(updated);
    }

    // 返回值：0 已释放，1 加入队列，2 合并到已有礼物，3 替换当前显示的礼物
    @Override
    public synchronized int offer(GiftPlayInfo params) {
        if (isReleased()) return 0;

        // A merged gift is updated in place and message 2 is posted with the existing entry, e.g.
        // a second send of a showing combo gift returns 2 and adds to its count.
        GiftPlayInfo existing = findExisting(params);
        if (existing == null) {
            // When the layout is full, a high-priority, non-exclusive gift jumps the queue by
            // replacing the current gift instead of waiting.
            if (!isIdle(params) && params.highPriority && !params.exclusive) {
                placeInLayout(params);
                return 3;
            }

            addToPending(params);
            dispatchNext();
            return 1;
        } else {
            mergeGift(existing, params);
            sendMessage(2, existing);
        }
        return 2;
    }

    private void placeInLayout(GiftPlayInfo params) {
        SmallGiftLayout layout = this.layout;
        if (layout != null) {
            layout.replaceGift(params, currentGift);
            // A displaced high-priority gift is dropped, while a normal one is queued again to
            // play later.
            if (!currentGift.highPriority) {
                addToPending(currentGift);
            }
            currentGift = params;
        }
    }

    @Override
    protected GiftPlayInfo findExisting(GiftPlayInfo params) {
        // Only combo gifts merge; all others queue separately. Showing widgets are searched before
        // the pending list.
        if (!GiftUtils.isComboGift(params.giftInfo)) return null;

        SmallGiftLayout layout = this.layout;
        if (layout != null) {
            GiftPlayInfo current = layout.findEffectParams(params);
            if (current != null) {
                return current;
            }
        }
        return findPending(params);
    }

    @Override
    protected void mergeGift(GiftPlayInfo existing, GiftPlayInfo params) {
        // Batch id 0 adds counts, e.g. total 5 plus initial 3 gives 8; otherwise the larger total
        // wins, e.g. 5 and 3 keep 5.
        if (existing.batchId == 0) {
            existing.totalCount += params.initialCount;
        } else {
            existing.totalCount = Math.max(existing.totalCount, params.totalCount);
        }
        existing.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Removes a finished widget, passing whether the pending list is empty, then dispatches the
     * next pending gift into the freed seat.
     */
    public void refreshWidget(GiftCountWidget widget) {
        SmallGiftLayout layout = this.layout;
        if (layout != null) {
            layout.removeWidget(widget, !hasPending());
            dispatchNext();
        }
    }
}
