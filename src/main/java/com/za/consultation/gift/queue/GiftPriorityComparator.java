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
     * Normal gifts sort before high-priority ones; two high-priority gifts always give -1, two
     * normal ones 0.
     */
    public int comparePriority(GiftPlayInfo o1, GiftPlayInfo o2) {
        if (o1.highPriority && o2.highPriority) {
            return -1;
        } else if (o1.highPriority) {
            return 1;
        } else if (o2.highPriority) {
            return -1;
        } else {
            return 0;
        }
    }


}
