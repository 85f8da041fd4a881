/*
 * A one-to-one chat session keyed by a Long id. It builds a PrivateSendChannel for sending and a
 * P2PHistoryLoader for history, and both share the DbMessageCache passed in. start registers the
 * loader as chat listener and stoppable, and the channel as session consumer and result listener,
 * with the IMManager singleton. It then asks IMManager to check the connection, with a tag naming
 * the session. stop undoes these registrations and cancels pending work in both objects. subscribe
 * hands one list callback to both objects, while addMessage and release act on the shared cache.
 */
package com.talreren.android.im.business.session.chat;

import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.callback.SendCallback;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.session.chat.cache.DbMessageCache;
import com.talreren.android.im.business.send.PrivateSendChannel;
import com.talreren.android.im.business.fetch.P2PHistoryLoader;

import java.util.List;

/**
 * 管理者会话，如果： session.send()、session.subscribe()、session.loadHistory(sid)
 */

public class P2PSession extends BaseSession<Long, ChatMessage> {

    private P2PHistoryLoader loader;

    //发送队列
    private PrivateSendChannel channel;

    //数据缓存
    private DbMessageCache store;

    /**
     * The store is kept by reference and given to both the channel and the loader, so all three
     * act on one cache.
     */
    public P2PSession(Long sessionId, String uid, DbMessageCache store) {
        super(sessionId);
        this.store = store;
        channel = new PrivateSendChannel(this.sessionId, this.store);
        loader = new P2PHistoryLoader(this.sessionId, uid, this.store);
    }

    public void start() {
        IMManager.getInstance().addChatListener(loader);
        IMManager.getInstance().addStoppable(loader);

        IMManager.getInstance().addSessionConsumer(sessionId, channel);
        IMManager.getInstance().addResultListener(channel);

        IMManager.getInstance().checkConnectState("START_P2P_SESSION【" + sessionId + "】");
    }

    public void stop() {
        IMManager.getInstance().removeChatListener(loader);
        IMManager.getInstance().removeStoppable(loader);

        // This is the counterpart of addSessionConsumer in start for the same id.
        IMManager.getInstance().removeSession(sessionId);
        IMManager.getInstance().removeResultListener(channel);
        channel.cancelAll();
        loader.cancelAll();
    }


    /**
     * 发送任务：发送进度回调
     *
     * @param message  任务
     * @param callback 任务回调
     */
    public void send(ChatMessage message, SendCallback<ChatMessage> callback) {
        // subscribe takes the listener-package ListCallback, hence its qualified name there.
        channel.send(message, callback);
    }

    /**
     * 拉取单页消息
     *
     * @param sid      sid
     * @param callback 页回调
     */
    public void loadHistory(long sid, int count, ResultCallback<List<ChatMessage>> callback) {
        loader.loadPage(sid, count, callback);
    }

    /**
     * 设置监听
     *
     * @param listCallback 会话回调
     */
    public void subscribe(com.talreren.android.im.business.listener.ListCallback<ChatMessage> listCallback) {
        this.channel.setListener(listCallback);
        // The same callback goes to both objects, so sent messages and loaded history reach one
        // listener.
        this.loader.setListener(listCallback);
    }

    /**
     * A message that reached the session by another way (e.g. from the account's other device) joins its cache.
     */
    public void addMessage(ChatMessage message) {
        // put replaces any in-memory copy with the same sid, then saves the message, advancing the
        // last sid only for a newer one.
        store.put(message);
    }

    public void removeMessage(ChatMessage message) {
        store.put(message);
    }

    public void release() {
        //释放现有的内存数据
        loader.clearMessageCache();
        // Clears the loader's messages first, then the shared store's memory list, which whoever
        // passed the store in also sees.
        store.clear();
    }
}
