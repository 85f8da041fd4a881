/*
 * Routes each incoming gift to up to three queues: seat effects, full-screen effects and the
 * small-gift runway. Each test is independent, so one gift may enter several queues. All three
 * queues order their pending gifts with GiftPriorityComparator. release releases and drops each
 * queue, so later dispatches skip them.
 */
package com.za.consultation.gift.queue;

import com.live.seat.effect.base.SeatEffectHandler;
import com.za.consultation.gift.animation.GiftUtils;
import com.za.consultation.gift.model.GiftEntity;
import com.za.consultation.gift.widget.GiftEffectLayout2;

/**
 * Description: 礼物效果分发器
 * 主要负责礼物播放过程中的分发工作
 */
public class GiftEffectDispatcher {
    
    private FullGiftQueue fullGiftQueue;
    private SmallGiftQueue smallGiftQueue;
    /**
     * Null when no seat effect handler was supplied; dispatch and release then skip seat gifts.
     */
    private GiftEffectQueue seatGiftQueue;
    
    /**
     * effectLayout must be non-null because its seat and small-gift layouts are read here, while
     * seatEffectLayout may be null.
     */
    public GiftEffectDispatcher(GiftEffectLayout2 effectLayout, SeatEffectHandler seatEffectLayout) {
        // 初始化全屏礼物队列
        fullGiftQueue = new FullGiftQueue(effectLayout);
        fullGiftQueue.setComparator(new GiftPriorityComparator());
        
        // 初始化座位礼物队列
        if (seatEffectLayout != null) {
            seatGiftQueue = new GiftEffectQueue(
                effectLayout.getSeatGiftLayout(), 
                seatEffectLayout
            );
            seatGiftQueue.setComparator(new GiftPriorityComparator());
        }
        
        // 初始化小礼物队列（跑道）
        smallGiftQueue = new SmallGiftQueue(effectLayout.getSmallGiftLayout());
        smallGiftQueue.setComparator(new GiftPriorityComparator());
    }
    
    /**
     * 分发礼物到对应队列
     */
    public void dispatchGift(GiftPlayInfo giftInfo) {
        // Both giftInfo and its gift entity must be non-null; effect codes 14 and 15 go to the
        // seat queue.
        GiftEntity gift = giftInfo.giftInfo;
        
        // 分发座位礼物
        if ((gift.effect == 14 || gift.effect == 15) && seatGiftQueue != null) {
            seatGiftQueue.offer(giftInfo);
        }
        
        // 分发全屏礼物
        boolean shouldReplaceQueue = false;
        // Only special gifts go full screen, and for effect codes 11 and 13 the position must be 1
        // to 4, e.g. a position of 0 or 5 keeps the gift off the full-screen queue.
        if (giftInfo.isSpecial) {
            if (gift.effect == 11 || gift.effect == 13) {
                // 需要检查显示位置
                shouldReplaceQueue = gift.effectPostion > 0 && gift.effectPostion <= 4;
            } else {
                shouldReplaceQueue = true;
            }
        }
        
        if (fullGiftQueue != null && shouldReplaceQueue) {
            fullGiftQueue.offer(giftInfo);
        }
        
        // 分发小礼物（跑道）
        boolean isSmallGift = giftInfo.canMerge && 
                             gift.marquee >= 1 && 
                             gift.marquee <= 3 && 
                             GiftUtils.hasCountsSet(giftInfo);
        
        // Runway gifts must be mergeable, have a marquee value of 1 to 3, and have counts set as
        // judged by GiftUtils.hasCountsSet.
        if (smallGiftQueue != null && isSmallGift) {
            smallGiftQueue.offer(giftInfo);
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Each field is nulled after release, so a second call does nothing.
        if (fullGiftQueue != null) {
            fullGiftQueue.release();
            fullGiftQueue = null;
        }
        
        if (smallGiftQueue != null) {
            smallGiftQueue.release();
            smallGiftQueue = null;
        }
        
        if (seatGiftQueue != null) {
            seatGiftQueue.release();
            seatGiftQueue = null;
        }
    }
}
