/*
 * Receives incoming messages one at a time, and synced messages as a list.
 */
package com.talreren.android.im.business.listener;

import java.util.List;

/**
 * 更新消息的监听
 */

public interface OnUpdateMessageListener<T> {

    void onReceiveMessage(T message);

    void onSyncMessage(List<T> messageList);
}
