/*
 * Tracks outgoing group requests (join, chat message, paged message fetch) and routes the server's
 * replies back to each caller's callback. Each tracked send stores its body in the inherited
 * mIMMessagesCacheMap and a BaseParams in mGroupInstructionParamsMap, both under the same message
 * id, before the message goes out. Send results come in through onSendChat/onSendInstruction, and
 * server acknowledgements come in through the notification listener registered in the constructor.
 * Paged fetches also post a delayed Handler message that fails the request if no reply has
 * arrived. release() must be called to unregister the listener and drop pending params.
 */
package com.talreren.android.im.business.session.chat.sync;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.entity.GroupAckContentEntity;
import com.talreren.android.im.business.entity.GroupMessageEntity;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageSendEntity;
import com.talreren.android.im.business.entity.instruction.GetMessageInstructionEntity;
import com.talreren.android.im.business.entity.instruction.GroupInstructionEntity;
import com.talreren.android.im.business.im.IMManager;
import com.talreren.android.im.business.listener.OnReceiveNotificationListener;
import com.talreren.android.im.business.session.chat.cache.AMessageCache;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.android.im.business.utils.IMBusinessUtils;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:群消息同步辅助类,用于处理与群相关的服务端操作
 */
public class GroupMessageSyncHelper extends AMessageSyncHelper<String, ChatMessageEntity> {
    /**
     * Error code passed to onFail when a paged fetch gets no reply within TIME_OUT.
     */
    public static final int CODE_TIME_OUT = -1;
    private static final String TAG = "GroupMessageSyncHelper";
    /**
     * Delay in milliseconds before a paged fetch is failed.
     */
    private static final int TIME_OUT = 5000;
    private static final int GET_MESSAGE_TIME_OUT_MSG = 100;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * the timeout runs on that thread.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MESSAGE_TIME_OUT_MSG: {
                    // obj is the ZAIMMessage posted by getMessagebyPage; only its id is used to
                    // find the pending request.
                    ZAIMMessage message = (ZAIMMessage) msg.obj;
                    handleGetGroupMessageTimeOut(message);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * GROUP类型的sub回调, 与GroupMessageSyncHelper 生命周期相同
     */
    private OnReceiveNotificationListener mOnReceiveNotificationListener = new OnReceiveNotificationListener() {
        @Override
        public void onReceiveNotification(IMNotificationEntity imNotificationEntity) {
            // One notification is checked twice: its content is parsed as an ack whose id may
            // match a join or chat request, then its own id may match a paged fetch.
            DebugUtils.d(TAG, "onReceiveNotification imNotificationEntity:" + imNotificationEntity);
            if (imNotificationEntity == null) return;
            if (!TextUtils.isEmpty(imNotificationEntity.content)) {
                GroupAckContentEntity groupAckContentEntity = (GroupAckContentEntity) JsonUtils.fromJson(imNotificationEntity.content, GroupAckContentEntity.class);
                if (groupAckContentEntity != null && !TextUtils.isEmpty(groupAckContentEntity.id)) {
                    BaseMessage<?> iMMessage = mIMMessagesCacheMap.get(groupAckContentEntity.id);
                    // Ids not in the cache (not sent here, or already resolved) are ignored; this
                    // return also skips the paged-fetch lookup below.
                    if (iMMessage == null || iMMessage.getBody() == null) {
                        return;
                    }
                    // The entry is removed before the callback runs, so a repeated ack for the
                    // same id finds nothing.
                    mIMMessagesCacheMap.remove(groupAckContentEntity.id);
                    // A join ack goes to callbackReceiveNotification; a chat message ack goes to
                    // callbackGroupChatMessageFromIM, which sets the final send state.
                    if (iMMessage.getBody() instanceof GroupInstructionEntity) {
                        //加入离开群,都是服务器返回的群信息
                        callbackReceiveNotification(groupAckContentEntity);
                    } else if (iMMessage.getBody() instanceof ChatMessageEntity) {
                        callbackGroupChatMessageFromIM(groupAckContentEntity, (ChatMessageEntity) iMMessage.getBody());
                    }
                }
            }
            DebugUtils.d(TAG, "onReceiveNotification id =" + imNotificationEntity.id + ",group =" + imNotificationEntity.group);
            // A paged-fetch reply is matched by the notification's own id, and its content is
            // parsed as a GroupMessageEntity rather than an ack.
            if (!TextUtils.isEmpty(imNotificationEntity.id)) {
                final String id = imNotificationEntity.id;
                final BaseMessage<?> iMMessage = mIMMessagesCacheMap.get(id);
                if (iMMessage == null || iMMessage.getBody() == null) {
                    return;
                }
                mIMMessagesCacheMap.remove(id);
                // Only paged-fetch bodies are answered on this path; the entry is removed before
                // the type check either way.
                if (iMMessage.getBody() instanceof GetMessageInstructionEntity) {
                    GroupMessageEntity groupMessageEntity = (GroupMessageEntity) JsonUtils.fromJson(imNotificationEntity.content, GroupMessageEntity.class);
                    callbackGetGroupMessageFromIM(groupMessageEntity, id);
                }
            }
        }
    };

    /**
     * 群指令参数集合,以消息ID为键
     * 注意,不仅仅包含GroupIntructionEntity,ChatMessageEntity的ID也应该added
     */
    protected Map<String, BaseParams<ChatMessageEntity>> mGroupInstructionParamsMap = new ConcurrentHashMap<>();

    public GroupMessageSyncHelper(String sessionId, AMessageCache messageCache) {
        super(sessionId, messageCache);
        // Stays registered until release() unregisters it.
        ZAIM.registerNotificationListener(mOnReceiveNotificationListener);
    }


    /**
     * The cache removal decides whether the timeout still applies: if a reply already removed the
     * id, remove returns null and nothing happens. For example, a reply at 3 s removes the entry,
     * and the 5 s timeout then returns early.
     */
    private void handleGetGroupMessageTimeOut(ZAIMMessage message) {
        if (message == null || !message.isValid() || mIMMessagesCacheMap == null) return;
        BaseMessage<?> remove = mIMMessagesCacheMap.remove(message.getId());
        if (remove == null) return;
        if (mGroupInstructionParamsMap == null) return;
        BaseParams<ChatMessageEntity> params = mGroupInstructionParamsMap.remove(message.getId());
        if (params == null || params.callback == null) return;
        params.callback.onFail(CODE_TIME_OUT, "网络异常，请重试");
    }

    @Override
    public void onSendChat(boolean isSuccess, ZAIMResult zaimResult) {
        DebugUtils.d(TAG, "onSendChat zaimResult =" + zaimResult + ",isSuccess =" + isSuccess);
        // Chat and instruction send results share one handler, which branches on the cached body
        // type.
        handleOnSendMessage(isSuccess, zaimResult);
    }

    @Override
    public void onSendInstruction(boolean isSuccess, ZAIMResult zaimResult) {
        DebugUtils.d(TAG, "onSendInstruction zaimResult =" + zaimResult + ",isSuccess =" + isSuccess);
        handleOnSendMessage(isSuccess, zaimResult);
    }

    /**
     * Send success for an instruction does nothing here; its callback waits for the server
     * notification. A chat message is handled on both outcomes.
     */
    private void handleOnSendMessage(boolean isSuccess, ZAIMResult zaimResult) {
        DebugUtils.d(TAG, "handleOnSendMessage zaimResult =" + zaimResult + ",isSuccess =" + isSuccess);
        if (zaimResult == null || !zaimResult.isValid() || zaimResult.getBody() == null)
            return;
        BaseMessage iMMessage = mIMMessagesCacheMap.get(zaimResult.getId());
        if (iMMessage == null || iMMessage.getBody() == null) return;
        //指令发送失败 / 获取消息发送失败
        if ((iMMessage.getBody() instanceof GroupInstructionEntity
                || iMMessage.getBody() instanceof GetMessageInstructionEntity)
                && !isSuccess) {
            // Removing the cache entry and (via isRemove true) the params means a late ack or
            // timeout finds nothing to resolve.
            mIMMessagesCacheMap.remove(zaimResult.getId());
            callbackGroupInstructionFromIM(isSuccess, zaimResult, true);
        }
        if (iMMessage.getBody() instanceof ChatMessageEntity) {
            if (!isSuccess) {//聊天消息发送失败
                mIMMessagesCacheMap.remove(zaimResult.getId());
                ((ChatMessageEntity) iMMessage.getBody()).setSendState(2);
                callbackGroupInstructionFromIM(isSuccess, zaimResult, true);
            } else {//聊天消息发送成功
                ((ChatMessageEntity) iMMessage.getBody()).setSendState(0);
                // get, not remove: the params stay so the later server ack can call the same
                // callback again with the final send state.
                final BaseParams<ChatMessageEntity> chatParams = mGroupInstructionParamsMap.get(zaimResult.getId());
                if (chatParams != null && chatParams.callback != null) {
                    final ChatMessageEntity chatEntity = (ChatMessageEntity) iMMessage.getBody();
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            chatParams.callback.onSuccess(chatEntity);
                        }
                    });
                }
            }
        }
    }

    /**
     * Group sessions do not use the base class's sid-based instruction or database sid; these
     * overrides return null or 0.
     */
    @Override
    protected ZAIMMessage getIMMessageInSendIMInstruction2GetMissMessagesBySids(long... sids) {
        return null;
    }

    @Override
    protected ZAIMMessage getIMMessageInSendIMInstruction2GetLastSid() {
        return null;
    }

    @Override
    protected long getLastSidFromDB() {
        return 0;
    }

    @Override
    protected List<ChatMessageEntity> getMissMessagesFromImResultContent(String imContent) {
        return null;
    }

    /**
     * Maps the ack status onto sendState: success gives 0 plus the server sid, pending review
     * gives 3 plus sid, sensitive words give 4, review rejected gives 5. If none matches, the
     * state set earlier is kept. The callback runs on the listener's thread, not via
     * runInMainThread.
     */
    private void callbackGroupChatMessageFromIM(GroupAckContentEntity groupAckContentEntity, ChatMessageEntity chatMessageEntity) {
        BaseParams<ChatMessageEntity> params = mGroupInstructionParamsMap.remove(groupAckContentEntity.id);
        if (params == null) return;
        // Logs the time elapsed since the BaseParams was created when the request was sent.
        DebugUtils.i(TAG, "发送callbackGroupChatMessageFromIM" + IMBusinessUtils.getTimeConsume(params.timestamp));
        if (params.callback == null) return;
        if (groupAckContentEntity != null) {
            //消息成功,成功发送消息
            if (groupAckContentEntity.isMessageSuccess()) {
                chatMessageEntity.sendState = 0;
                chatMessageEntity.sid = groupAckContentEntity.sid;
            } else if (groupAckContentEntity.isMessageVerify()) {//消息状态为待审核
                chatMessageEntity.sendState = 3;
                chatMessageEntity.sid = groupAckContentEntity.sid;
            } else if (groupAckContentEntity.iscontainesSensitiveXords()) {//消息中包含敏感词
                chatMessageEntity.sendState = 4;
            } else if (groupAckContentEntity.isVerifyMessageNoPass()) {//消息审核未通过
                chatMessageEntity.sendState = 5;
            }
        }
        params.callback.onSuccess(chatMessageEntity);
    }

    /**
     * isRemove chooses between consuming the params and leaving them for a later reply. On success
     * the result content is parsed as an ack and posted to the main thread; on failure the
     * result's code and content are passed to onFail on the main thread.
     */
    private void callbackGroupInstructionFromIM(boolean isSuccess, ZAIMResult zaimResult, boolean isRemove) {
        BaseParams params;
        if (isRemove) {
            params = mGroupInstructionParamsMap.remove(zaimResult.getId());
        } else {
            params = mGroupInstructionParamsMap.get(zaimResult.getId());
        }
        if (params == null) return;
        DebugUtils.i(TAG, "发送IMGroup指令" + IMBusinessUtils.getTimeConsume(params.timestamp));
        if (params.callback == null) return;
        if (isSuccess) {
            final GroupAckContentEntity groupAckContentEntity = (GroupAckContentEntity) JsonUtils.fromJson(zaimResult.getContent(), GroupAckContentEntity.class);
            final BaseParams finalParams = params;
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    finalParams.callback.onSuccess(groupAckContentEntity);
                }
            });
        } else {
            callbackFail2MainThread(params.callback, zaimResult.getCode(), zaimResult.getContent());
        }
    }

    /**
     * 加入群
     */
    public void joinChatGroup(ICallback<GroupAckContentEntity> ICallback) {
        // The callback is resolved by the server's ack through callbackReceiveNotification or by a
        // send failure; no timeout is scheduled for joins.
        GroupInstructionEntity instructionEntity = new GroupInstructionEntity(mSessionId);
        ZAIMMessage zaimMessage = new ZAIMMessage(true, instructionEntity);
        BaseParams params = new BaseParams<>(ICallback);
        // Cache and params are registered before sending so that a fast reply can already find
        // them.
        addIMMessage2Cache(new BaseMessage<>(zaimMessage.getHead(), instructionEntity));
        mGroupInstructionParamsMap.put(zaimMessage.getId(), params);
        sendIMInstruction(zaimMessage);
    }

    /**
     * 离开群
     */
    public void leaveChatGroup() {
        GroupInstructionEntity instructionEntity = new GroupInstructionEntity(4, mSessionId);
        // Because nothing is cached, any ack for this message is ignored by the listener.
        ZAIMMessage zaimMessage = new ZAIMMessage(true, instructionEntity);
        //无需放入缓存，也无需回调，离开过程不考虑异常状况
        sendIMInstruction(zaimMessage);
    }

    /**
     * 发送群消息
     */
    public void sendGroupMessage(ChatMessageEntity chatMessageEntity,
                                 ICallback<ChatMessageEntity> callback) {
        // A null message returns without calling the callback.
        if (chatMessageEntity == null) return;
        // Builds the message and writes the sender, group, id and timestamp back into the entity,
        // so the entity's id matches the cache key.
        ZAIMMessage zaimMessage = getGroupIMMessage(chatMessageEntity);
        BaseParams<ChatMessageEntity> params = new BaseParams<>(callback);
        addIMMessage2Cache(new BaseMessage<>(zaimMessage.getHead(), chatMessageEntity));
        mGroupInstructionParamsMap.put(zaimMessage.getId(), params);
        IMManager.getInstance().sendChat(zaimMessage);
    }

    /**
     * Reusing an existing entity id keeps the same key for a resend; otherwise the generated
     * message id is copied into the entity. The entity's timestamp is taken from the message
     * either way.
     */
    protected ZAIMMessage getGroupIMMessage(ChatMessageEntity chatMessageEntity) {
        chatMessageEntity.uid = ZAIM.getLoginUserId();
        chatMessageEntity.group = mSessionId;
        ChatMessageSendEntity sendMessage = new ChatMessageSendEntity(chatMessageEntity);
        ZAIMMessage zaimMessage;
        if (chatMessageEntity.id == null) {
            zaimMessage = new ZAIMMessage(true, sendMessage);
            chatMessageEntity.id = zaimMessage.getId();
        } else {
            zaimMessage = new ZAIMMessage(chatMessageEntity.id, true, sendMessage);
        }
        chatMessageEntity.timestamp = zaimMessage.getTimestamp();
        return zaimMessage;
    }

    /**
     * 分页主动拉取逻辑,发出后超时未收到回应则回调失败
     */
    public void getMessagebyPage(ICallback callback, long sid, int timestamp) {
        GetMessageInstructionEntity getMessageInstructionEntity = new GetMessageInstructionEntity(mSessionId, sid, timestamp);
        ZAIMMessage zaimMessage = new ZAIMMessage(true, getMessageInstructionEntity);
        BaseParams params = new BaseParams<>(callback);
        addIMMessage2Cache(new BaseMessage<>(zaimMessage.getHead(), getMessageInstructionEntity));
        mGroupInstructionParamsMap.put(zaimMessage.getId(), params);
        sendIMInstruction(zaimMessage);
        Message message = mHandler.obtainMessage();
        message.what = GET_MESSAGE_TIME_OUT_MSG;
        // The message itself is carried so the timeout can look up both maps by its id.
        message.obj = zaimMessage;
        mHandler.sendMessageDelayed(message, TIME_OUT);
    }

    private void callbackGetGroupMessageFromIM(GroupMessageEntity groupMessageEntity, String id) {
        // Consumes the params so the pending timeout then finds nothing to fail; onSuccess runs on
        // the listener's thread.
        BaseParams params = mGroupInstructionParamsMap.remove(id);
        if (params == null) return;
        DebugUtils.i(TAG, "发送callbackGetGroupMessageFromIM" + IMBusinessUtils.getTimeConsume(params.timestamp));
        if (params.callback == null) return;
        params.callback.onSuccess(groupMessageEntity);
    }

    private void callbackReceiveNotification(final GroupAckContentEntity groupAckContentEntity) {
        // Removal here also prevents handleOnSendMessage from reporting a later failure for the
        // same id.
        final BaseParams params = mGroupInstructionParamsMap.remove(groupAckContentEntity.id);
        if (params == null) return;
        DebugUtils.i(TAG, "发送callbackReceiveNotification" + IMBusinessUtils.getTimeConsume(params.timestamp));
        if (params.callback == null) return;
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                params.callback.onSuccess(groupAckContentEntity);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        ZAIM.unregisterNotificationListener(mOnReceiveNotificationListener);
        if (mGroupInstructionParamsMap != null) {
            mGroupInstructionParamsMap.clear();
        }
    }

    /**
     * Holds one request's callback and its creation time in milliseconds, used only to log elapsed
     * time.
     */
    private static class BaseParams<MessageEntity> {
        ICallback<MessageEntity> callback;
        long timestamp;

        public BaseParams(ICallback<MessageEntity> callback) {
            this.callback = callback;
            this.timestamp = System.currentTimeMillis();
        }
    }

}
