/*
 * Mutable holder of IM state fields; isIdle is true only when state equals 0.
 */
package com.za.consultation.event;

import com.talreren.android.im.business.entity.MessageList;

public class ImStatus {
    public boolean flag;
    public int count;
    public long time;
    public int state;
    public MessageList message;

    public boolean isIdle() {
        return state == 0;
    }
}
