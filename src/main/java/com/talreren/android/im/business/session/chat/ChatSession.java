/*
 * A group chat session for a String id that pairs a GroupChatSender with a GroupSendChannel. The
 * sender carries sending, group membership and history requests. The channel is registered with
 * the IMManager singleton as a result listener and as the group consumer for the id. start
 * registers the sender as chat listener along with the channel's two roles. stop removes the two
 * listeners, calls addTag with the id and cancels pending work in both objects. start must come
 * before use and stop when the session is done.
 */
package com.talreren.android.im.business.session.chat;

import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.listener.ListCallback;
import com.talreren.android.im.business.session.chat.cache.DbMessageCache;
import com.talreren.android.im.business.send.GroupSendChannel;
import com.talreren.android.im.business.fetch.GroupChatSender;

/**
 * 管理者会话，如果： session.send()、session.subscribe()、session.loadHistory(sid)
 */

public class ChatSession extends BaseSession<String, ChatMessage> {

    private GroupChatSender sender;

    private GroupSendChannel listener;

    public ChatSession(String sessionId) {
        super(sessionId);
        listener = new GroupSendChannel(this.sessionId);
        // The sender's cache is built here with a fixed Long id, not from this session's String
        // id, and only the sender receives it.
        DbMessageCache db = new DbMessageCache(1000L);
        sender = new GroupChatSender(this.sessionId, db);
    }

    public void start() {
        IMManager.getInstance().addChatListener(sender);
        IMManager.getInstance().addResultListener(listener);
        IMManager.getInstance().addGroupConsumer(sessionId, listener);
    }

    public void stop() {
        IMManager.getInstance().removeChatListener(sender);
        IMManager.getInstance().removeResultListener(listener);
        IMManager.getInstance().addTag(sessionId);
        listener.cancelAll();
        sender.cancelAll();
    }


    /**
     * 发送任务：有回调类型的Request
     *
     * @param message  任务
     * @param callback 任务回调
     */
    public void send(ChatMessage message, ResultCallback<ChatMessage> callback) {
        sender.sendChatMessage(message, callback);
    }

    /**
     * 加入群组，结果交给回调
     */
    public void joinGroup(ResultCallback<ImResponse> callback) {
        if (sender == null) {
            return;
        }
        sender.joinGroup(callback);
    }

    /**
     * 离开群组
     */
    public void leaveGroup() {
        if (sender == null) {
            return;
        }
        sender.leaveGroup();
    }

    /**
     * 拉取单页消息
     *
     * @param sid      sid
     * @param callback 页回调
     */
    public void loadHistory(long sid, int count, ResultCallback callback) {
        if (sender == null) {
            return;
        }
        // The sender takes the callback first, then sid and count.
        sender.requestGroupMessages(callback, sid, count);
    }

    /**
     * 设置监听
     *
     * @param listCallback 会话回调
     */
    public void subscribe(ListCallback<ChatMessage> listCallback) {
        // Only the channel receives this callback; the sender is given none.
        this.listener.setListener(listCallback);
    }
}
