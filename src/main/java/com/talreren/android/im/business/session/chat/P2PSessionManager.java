/*
 * Runs a one-to-one chat session whose sessionId is the peer id. It wires a communicate helper for
 * sending and receiving and a sync helper for loading history, and both are backed by one shared
 * P2PMessageCache. onStart registers the helpers with the IMManager singleton and asks it to check
 * the connection. onEnd unregisters the same listeners and releases both helpers. History requests
 * go to the sync helper, and updateMessage goes straight to the cache.
 */
package com.talreren.android.im.business.session.chat;

import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.callback.OnSendMessageCallback;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.im.IMManager;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;
import com.talreren.android.im.business.session.chat.cache.P2PMessageCache;
import com.talreren.android.im.business.session.chat.communicate.P2PCommunicateHelper;
import com.talreren.android.im.business.session.chat.sync.P2PMessageSyncHelper;

import java.util.List;

/**
 * 一对一聊天会话管理器
 */

public class P2PSessionManager extends AChatSessionManager<Long, ChatMessageEntity> {

    private P2PCommunicateHelper mCommunicateHelper;
    private P2PMessageSyncHelper mMessageSyncHelper;
    private P2PMessageCache mP2PMessageCache;

    public P2PSessionManager(Long toId) {
        super(toId);
        // The cache is shared, so the messages the communicate helper stores and those the sync
        // helper loads end up in one store, and updateMessage writes into that same store.
        mP2PMessageCache = new P2PMessageCache(toId);
        mCommunicateHelper = new P2PCommunicateHelper(toId, mP2PMessageCache);
        mMessageSyncHelper = new P2PMessageSyncHelper(toId, mP2PMessageCache);
    }

    @Override
    public void onStart() {
        IMManager.getInstance().registerMessageDispatchListener(mMessageSyncHelper);
        // The sync helper also listens for SDK restarts, as an OnReLoginListener.
        IMManager.getInstance().registerReLoginListener(mMessageSyncHelper);
        IMManager.getInstance().registerReceiveP2PMessageListener(sessionId, mCommunicateHelper);
        IMManager.getInstance().registerSendChatListener(mCommunicateHelper);
        // The tag string carries the peer id into the connection check.
        IMManager.getInstance().checkIMConnecting("START_P2P_SESSION【"+sessionId+"】");
    }

    @Override
    public void onEnd() {
        IMManager.getInstance().unregisterMessageDispatchListener(mMessageSyncHelper);
        IMManager.getInstance().unregisterReLoginListener(mMessageSyncHelper);
        IMManager.getInstance().unregisterReceiveP2PMessageListener(sessionId);
        IMManager.getInstance().unregisterSendChatListener(mCommunicateHelper);
        mCommunicateHelper.release();
        mMessageSyncHelper.release();
    }

    @Override
    public void sendMessage(ChatMessageEntity messageEntity, OnSendMessageCallback<ChatMessageEntity> callback) {
        mCommunicateHelper.sendChat(messageEntity, callback);
    }


    @Override
    public void getMessagesByLastSid(long lastSid, ICallback<List<ChatMessageEntity>>callback) {
        mMessageSyncHelper.getMessagesByLastSid(lastSid, callback);
    }

    /**
     * 此方法返回的不一定完全都是limit类型的消息列表，有可能是缓存+远端同步的，长度不一定
     */
    @Override
    public void getMessagesByLastSid(long lastSid, int limit, ICallback<List<ChatMessageEntity>> callback) {
        mMessageSyncHelper.getMessagesByLastSid(lastSid, limit, callback);
    }

    @Override
    public void setUpdateMessageListener(OnUpdateMessageListener<ChatMessageEntity> listener) {
        mCommunicateHelper.setUpdateMessageListener(listener);
        // Both helpers get the same listener, so received messages and synced messages both reach
        // it.
        mMessageSyncHelper.setUpdateMessageListener(listener);
    }

    @Override
    public void updateMessage(ChatMessageEntity message) {
        // Writes the message to memory, replacing any entry with the same sid, and to the
        // database, raising the stored last sid if this sid is higher. saveMessageIntoCache
        // ignores null.
        mP2PMessageCache.saveMessageIntoCache(message);
    }
}
