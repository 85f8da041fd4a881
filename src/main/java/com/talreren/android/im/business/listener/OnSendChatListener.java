/*
 * Reports the outcome of a send as a success flag plus the IM result object.
 */
package com.talreren.android.im.business.listener;

import com.talreren.im.api.entity.ZAIMResult;

/**
 * 发送消息的回调
 */

public interface OnSendChatListener {

    void onSendChat(boolean isSendSuccess, ZAIMResult zaimResult);
}
