/*
 * Runs a live-stream chat room session keyed by a group id string and splits the work between two
 * helpers. A communicate helper sends chats and receives group messages, and a group sync helper
 * handles message dispatch, joining and leaving the room and paged history. onStart registers both
 * helpers with the IMManager singleton, and onEnd unregisters them and then releases them, so
 * their listeners are live only between the two calls.
 */
package com.talreren.android.im.business.session.chat;

import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.callback.OnSendMessageCallback;
import com.talreren.android.im.business.entity.GroupAckContentEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.im.IMManager;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;
import com.talreren.android.im.business.session.chat.cache.P2PMessageCache;
import com.talreren.android.im.business.session.chat.communicate.LiveGroupCommunicateHelper;
import com.talreren.android.im.business.session.chat.sync.GroupMessageSyncHelper;

import java.util.List;

/**
 * 互动直播聊天室发消息管理器
 */

public class LiveChatRoomSessionManager extends AChatSessionManager<String, ChatMessageEntity>{

    private LiveGroupCommunicateHelper mCommunicateHelper;
    private GroupMessageSyncHelper mGroupMessageSyncHelper;

    public LiveChatRoomSessionManager(String chatGroupId) {
        super(chatGroupId);
        mCommunicateHelper = new LiveGroupCommunicateHelper(chatGroupId);
        // The sync helper gets its own P2PMessageCache; the communicate helper is built from the
        // group id alone and shares no cache with it.
        P2PMessageCache messageCache = new P2PMessageCache(1000L);
        mGroupMessageSyncHelper = new GroupMessageSyncHelper(chatGroupId, messageCache);
    }

    @Override
    public void onStart() {
        IMManager.getInstance().registerMessageDispatchListener(mGroupMessageSyncHelper);
        IMManager.getInstance().registerSendChatListener(mCommunicateHelper);
        // Group messages are routed by sessionId, which is the group id, and onEnd unregisters
        // with the same key.
        IMManager.getInstance().registerReceiveGroupMessageListener(sessionId, mCommunicateHelper);
    }

    @Override
    public void onEnd() {
        IMManager.getInstance().unregisterMessageDispatchListener(mGroupMessageSyncHelper);
        IMManager.getInstance().unregisterSendChatListener(mCommunicateHelper);
        IMManager.getInstance().unregisterReceiveGroupMessageListener(sessionId);
        // The helpers are released only after they are unregistered, so IMManager no longer calls
        // into them once they are released.
        mCommunicateHelper.release();
        mGroupMessageSyncHelper.release();
    }

    @Override
    public void sendMessage(ChatMessageEntity messageEntity, OnSendMessageCallback<ChatMessageEntity> callback) {
        // There are two send paths. This one goes through the communicate helper with an
        // OnSendMessageCallback, while sendGroupMessage goes through the sync helper with a plain
        // ICallback.
        mCommunicateHelper.sendChat(messageEntity, callback);

    }

    public void sendGroupMessage(ChatMessageEntity messageEntity, ICallback<ChatMessageEntity> callback){
        mGroupMessageSyncHelper.sendGroupMessage(messageEntity, callback);
    }

    @Override
    public void getMessagesByLastSid(long lastSid, int limit, ICallback<List<ChatMessageEntity>> callback) {

    }

    /**
     * 此方法没用
     */
    @Override
    public void getMessagesByLastSid(long lastSid, ICallback<List<ChatMessageEntity>> callback) {
    }

    @Override
    public void setUpdateMessageListener(OnUpdateMessageListener<ChatMessageEntity> listener) {
        // Only the communicate helper gets the listener here, whereas the one-to-one session also
        // hands it to its sync helper.
        mCommunicateHelper.setUpdateMessageListener(listener);
    }

    /**
     * 此方法没用
     */
    @Override
    public void updateMessage(ChatMessageEntity chatMessageEntity) {

    }

    /**
     * 加入聊天室
     */
    public void joinChatGroup(ICallback<GroupAckContentEntity> callback){
        if(mGroupMessageSyncHelper == null){
            return;
        }
        mGroupMessageSyncHelper.joinChatGroup(callback);
    }

    /**
     * 退出聊天室
     */
    public void leaveChatGroup(){
        if(mGroupMessageSyncHelper == null){
            return;
        }
        mGroupMessageSyncHelper.leaveChatGroup();
    }

    /**
     * 分页获取消息列表
     */
    public void getMessageByPage(long sid, int limit, ICallback callback){
        if(mGroupMessageSyncHelper == null){
            return;
        }
        // The helper takes the callback first, then sid and limit, which is a different order from
        // this method's parameters.
        mGroupMessageSyncHelper.getMessagebyPage(callback, sid, limit);
    }
}
