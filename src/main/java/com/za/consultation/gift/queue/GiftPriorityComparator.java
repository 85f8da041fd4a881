package com.za.consultation.gift.queue;

import java.util.Comparator;

/**
 * Description: 按优先级比较礼物
 */

public class GiftPriorityComparator implements Comparator<GiftPlayInfo> {

    @Override
    public int compare(GiftPlayInfo o1, GiftPlayInfo o2) {
        return comparePriority(o1, o2);
    }

    /**
     * A high-priority gift compares greater than a normal one, so MessageQueue.addToPending queues
     * it ahead; two high-priority gifts give 0, two normal ones 0.
     */
    public int comparePriority(GiftPlayInfo o1, GiftPlayInfo o2) {
        if (o1.highPriority && o2.highPriority) {
            return 0;
        } else if (o1.highPriority) {
            return 1;
        } else if (o2.highPriority) {
            return -1;
        } else {
            return 0;
        }
    }


}
