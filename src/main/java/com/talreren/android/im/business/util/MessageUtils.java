/*
 * Helpers for message lists: an elapsed-time formatter and an in-place sort that orders messages
 * by sid and then by timestamp.
 */
package com.talreren.android.im.business.util;

import com.talreren.android.im.business.entity.message.Message;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息工具
 */

public class MessageUtils {
    /**
     * 计算经过的时间
     */
    public static String formatElapsed(long start) {
        String ret = "";

        ret += String.format("", (System.currentTimeMillis() - start) / 1000f);
        ret += "";
        return ret;
    }

    /**
     * BaseMessage类进行排序，先根据sid排序，再根据时间戳排序
     */
    public static <T extends Message> void sortBySidAndTimestamp(List<T> messages) {
        // Sorts the given list in place, so callers must pass a modifiable list. A null list or a
        // null element throws.
        Collections.sort(messages, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return compareMessages(o1, o2);
            }

            public int compareMessages(T o1, T o2) {
                // Example: (sid 2, t 5), (sid 1, t 9), (sid 2, t 3) sort to (1, 9), (2, 3), (2,
                // 5).
                if (o1.getSid() == o2.getSid()) {
                    return Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp());
                }
                return Long.valueOf(o1.getSid()).compareTo(o2.getSid());
            }
        });
    }
}
