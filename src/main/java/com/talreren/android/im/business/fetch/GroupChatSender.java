/*
 * Sends group chat messages, joins and leaves a group, and pages group history, matching each
 * reply to its request by packet id. Each outgoing body is cached through cacheMessage and its
 * caller's callback is stored in pendingCallbacks under the same id before sending. Replies come
 * back either as direct send results (onResult/onComplete) or as server notifications carrying an
 * ImResponse whose id names the request. A history request also arms a five-second timeout on
 * timeoutHandler. cancelAll unregisters the notification listener and drops every waiting
 * callback.
 */
package com.talreren.android.im.business.fetch;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.android.im.business.entity.MessageList;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.session.chat.cache.MessageCache;
import com.talreren.android.im.business.message.GetMessageRequest;
import com.talreren.android.im.business.message.JoinGroupRequest;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.android.im.business.util.MessageUtils;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupChatSender extends BaseFetchChannel<String, String, ChatMessage> {
    private static final String TAG = "b";
    /**
     * Handles the server's final answer for join requests and chat messages: the JSON content is
     * parsed as an ImResponse and its id is looked up in sentMessages. Notifications with no id or
     * an unknown id are ignored, and removing the entry first means a repeated notification finds
     * nothing.
     */
    private NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void onReceiveNotification(ContentMessage content) {
            ImLog.logWarning(TAG, "onReceiveNotification imNotificationEntity:" + content);
            if (content == null) {
                return;
            }
            if (!TextUtils.isEmpty(content.content)) {
                ImResponse response = JsonUtils.fromJson(content.content, ImResponse.class);
                if (response != null && !TextUtils.isEmpty(response.id)) {
                    BodyPacket bodyPacket = sentMessages.get(response.id);
                    if (bodyPacket != null && bodyPacket.getBody() != null) {
                        sentMessages.remove(response.id);
                        if (bodyPacket.getBody() instanceof JoinGroupRequest) {
                            callbackReceiveNotification(response);
                        } else if (bodyPacket.getBody() instanceof ChatMessage) {
                            callbackGroupChatMessage(response, (ChatMessage) bodyPacket.getBody());
                        }
                    }
                }
            }
        }
    };

    /**
     * A plain Handler() binds to the looper of the thread that builds this sender, and timeouts
     * run on that thread.
     */
    private Handler timeoutHandler = new TimeoutHandler(this);

    /**
     * Holds the sender weakly, so queued delayed messages do not keep it alive; if it has been
     * collected, the timeout is dropped.
     */
    static class TimeoutHandler extends Handler {
        WeakReference<GroupChatSender> ref;

        public TimeoutHandler(GroupChatSender sender) {
            ref = new WeakReference<>(sender);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupChatSender groupMessageSender = ref.get();
            if (groupMessageSender != null && msg.what == 100) {
                groupMessageSender.handleTimeout((ImPacket) msg.obj);
            }
        }
    }

    /**
     * Fires five seconds after requestGroupMessages. If the reply already arrived, the id is gone
     * from sentMessages and this returns; otherwise the callback is removed and gets onError(-1,
     * ...) directly, not posted. The queued message is never cancelled, so this early return is
     * what keeps an answered request from also failing.
     */
    private void handleTimeout(ImPacket packet) {
        if (packet == null || !packet.isValid()) {
            return;
        }
        if (null == sentMessages) {
            return;
        }
        BodyPacket messageBase = sentMessages.remove(packet.getId());
        if (null == messageBase) {
            return;
        }
        if (null == pendingCallbacks) {
            return;
        }
        PendingCallback<ChatMessage> callback = pendingCallbacks.remove(packet.getId());
        if (null != callback && null != callback.callback) {
            callback.callback.onError(-1, "网络异常，请重试");
        }
    }

    /**
     * Keyed by packet id. Each entry is removed by whichever of reply, notification, failure or
     * timeout handles the request first.
     */
    protected Map<String, PendingCallback<ChatMessage>> pendingCallbacks = new ConcurrentHashMap<>();

    public GroupChatSender(String chatId, MessageCache messageCache) {
        super(chatId, "", messageCache);
        ImConfig.addNotificationListener(notificationListener);
    }

    @Override
    protected ImPacket buildSidsRequest(long ... sids) {
        return null;
    }

    @Override
    protected List<ChatMessage> parseMessages(String json) {
        return null;
    }

    @Override
    protected ImPacket buildLatestRequest() {
        return null;
    }

    @Override
    protected long getLocalLatestSid() {
        return 0;
    }

    @Override
    public void onResult(boolean isSuccess, ResultPacket resultPacket) {
        ImLog.logWarning(TAG, "onSendChat zaimResult =" + resultPacket + ",isSuccess =" + isSuccess);
        handleSendResult(isSuccess, resultPacket);
    }

    @Override
    public void onComplete(boolean isSuccess, ResultPacket resultPacket) {
        ImLog.logWarning(TAG, "onSendInstruction zaimResult =" + resultPacket + ",isSuccess =" + isSuccess);
        handleSendResult(isSuccess, resultPacket);
    }

    private void handleSendResult(boolean isSuccess, ResultPacket resultPacket) {
        ImLog.logWarning(TAG, "handleOnSendMessage zaimResult =" + resultPacket + ",isSuccess =" + isSuccess);
        // Only results whose id is still in sentMessages are handled; leaveGroup caches nothing,
        // so its results stop here.
        if (resultPacket == null || !resultPacket.isValid() || resultPacket.getBody() == null) {
            return;
        }
        BodyPacket bodyPacket = sentMessages.get(resultPacket.getId());
        if (bodyPacket == null || bodyPacket.getBody() == null) {
            return;
        }

        // A join that succeeds is not answered here: its body stays cached and its callback waits
        // for the notification. Only a failure ends the request now.
        if (bodyPacket.getBody() instanceof JoinGroupRequest
                || bodyPacket.getBody() instanceof GetMessageRequest) {
            if (!isSuccess) {
                sentMessages.remove(resultPacket.getId());
                callbackSendResult(isSuccess, resultPacket, true);
            }
        }

        // A successful chat send only marks the message SUCCESS and keeps both the cached body and
        // the callback, because the caller is told later by callbackGroupChatMessage once the
        // notification arrives. A failure marks it FAIL and ends it.
        if (bodyPacket.getBody() instanceof ChatMessage) {
            if (!isSuccess) {
                sentMessages.remove(resultPacket.getId());
                ((ChatMessage) bodyPacket.getBody()).setSendState(ChatMessage.SEND_STATE_FAIL);
                callbackSendResult(isSuccess, resultPacket, true);
            } else {
                ((ChatMessage) bodyPacket.getBody()).setSendState(ChatMessage.SEND_STATE_SUCCESS);
                callbackSendResult(isSuccess, resultPacket, false);
            }
        }

        // For a failed history request the first branch has already removed the callback, so
        // callbackGetGroupMessage finds nothing. On success the reply content is parsed as a
        // MessageList and handed to the caller.
        if (bodyPacket.getBody() instanceof GetMessageRequest) {
            String id = resultPacket.getId();
            if (!TextUtils.isEmpty(id)) {
                sentMessages.remove(id);
                callbackGetGroupMessage(JsonUtils.fromJson(resultPacket.getContent(), MessageList.class), id);
            }
        }
    }

    /**
     * Removes the callback, so a chat message is answered at most once. The four response codes
     * adjust sendState, and two of them also copy the server sid; any other code leaves the state
     * SUCCESS set by handleSendResult. onSuccess runs on the calling thread, not through
     * postRunnable.
     */
    private void callbackGroupChatMessage(ImResponse response, ChatMessage messageBase) {
        PendingCallback<ChatMessage> pendingCallback = pendingCallbacks.remove(response.id);
        if (pendingCallback == null) {
            return;
        }
        ImLog.logDebug(TAG, "发送callbackGroupChatMessageFromIM" +
                MessageUtils.formatElapsed(pendingCallback.timestamp));
        if (pendingCallback.callback == null) {
            return;
        }
        if (response != null) {
            if (response.isErrorCode10008013()) {
                messageBase.sendState = ChatMessage.SEND_STATE_SUCCESS;
                messageBase.sid = response.sid;
            } else if (response.isErrorCode10008016()) {
                messageBase.sendState = ChatMessage.SEND_STATE_VERIFY;
                messageBase.sid = response.sid;
            } else if (response.isErrorCode10008022()) {
                messageBase.sendState = ChatMessage.SEND_STATE_SENSITIVE_WORDS;
            } else if (response.isErrorCode10008006()) {
                messageBase.sendState = ChatMessage.SEND_STATE_VERIFY_NO_PASS;
            }
        }
        pendingCallback.callback.onSuccess(messageBase);
    }

    /**
     * With needRemoveCallback false and isSuccess true the callback is only read, and the method
     * returns before notifying, so it stays registered for the notification. Every call made in
     * this class with isSuccess true passes false, so in practice only failures reach the caller,
     * through postError with the result code and content.
     */
    private void callbackSendResult(boolean isSuccess, ResultPacket resultPacket, boolean needRemoveCallback) {
        PendingCallback pendingCallback;
        if (needRemoveCallback) {
            pendingCallback = pendingCallbacks.remove(resultPacket.getId());
        } else {
            pendingCallback = pendingCallbacks.get(resultPacket.getId());
        }
        if (pendingCallback == null) {
            return;
        }
        ImLog.logDebug(TAG, "发送IMGroup指令" + MessageUtils.formatElapsed(pendingCallback.timestamp));
        if (pendingCallback.callback == null) {
            return;
        }
        if (isSuccess && !needRemoveCallback) {
            return;
        }
        if (isSuccess) {
            final ImResponse response = JsonUtils.fromJson(resultPacket.getContent(), ImResponse.class);
            final PendingCallback target = pendingCallback;
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    target.callback.onSuccess(response);
                }
            });
        } else {
            postError(pendingCallback.callback, resultPacket.getCode(), resultPacket.getContent());
        }
    }

    /**
     * timestamp is taken when the request is built and feeds the elapsed-time debug logs.
     */
    private static class PendingCallback<C> {
        ResultCallback<C> callback;
        long timestamp;

        public PendingCallback(ResultCallback<C> callback) {
            this.callback = callback;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * The body is cached and the callback registered before sending, so a fast reply can already
     * find both.
     */
    public void joinGroup(ResultCallback<ImResponse> resultCallback) {
        JoinGroupRequest joinGroupRequest = new JoinGroupRequest(sessionId);
        ImPacket imPacket = new ImPacket(true, joinGroupRequest);
        PendingCallback pendingCallback = new PendingCallback<>(resultCallback);
        cacheMessage(new BodyPacket(imPacket.getHead(), joinGroupRequest));
        pendingCallbacks.put(imPacket.getId(), pendingCallback);
        sendMessage(imPacket);
    }

    /**
     * Registers no callback and arms no timeout, so no caller is told whether leaving worked.
     */
    public void leaveGroup() {
        JoinGroupRequest joinGroupRequest = new JoinGroupRequest(JoinGroupRequest.TYPE_LEAVE_GROUP, sessionId);
        ImPacket imPacket = new ImPacket(true, joinGroupRequest);
        sendMessage(imPacket);
    }


    public void sendChatMessage(ChatMessage messageBase, ResultCallback<ChatMessage> resultCallback) {
        if (messageBase == null) {
            return;
        }
        ImPacket imPacket = buildSendPacket(messageBase);
        PendingCallback<ChatMessage> pendingCallback = new PendingCallback<>(resultCallback);
        cacheMessage(new BodyPacket(imPacket.getHead(), messageBase));
        pendingCallbacks.put(imPacket.getId(), pendingCallback);
        // The order is the same as in joinGroup: cache first, then register, then send.
        IMManager.getInstance().sendMessage(imPacket);
    }

    /**
     * Fills in the sender uid and the group before wrapping. A message without an id gets the new
     * packet's id written back; one that already has an id keeps it, so a resend uses the same id
     * for matching. The packet's timestamp is copied into the message.
     */
    protected ImPacket buildSendPacket(ChatMessage messageBase) {
        messageBase.uid = ImConfig.getUid();
        messageBase.group = sessionId;
        MessageBase message = new MessageBase(messageBase);
        ImPacket imPacket;
        if (messageBase.id == null) {
            imPacket = new ImPacket(true, message);
            messageBase.id = imPacket.getId();
        } else {
            imPacket = new ImPacket(messageBase.id, true, message);
        }
        messageBase.timestamp = imPacket.getTimestamp();
        return imPacket;
    }

    /**
     * 查询后续的消息列表
     *
     * @param resultCallback resultCallback
     * @param sid            sid
     * @param num            num
     */
    public void requestGroupMessages(ResultCallback resultCallback, long sid, int num) {
        GetMessageRequest getMessageRequest = new GetMessageRequest(sessionId, sid, num);
        ImPacket imPacket = new ImPacket(false, getMessageRequest);
        PendingCallback pendingCallback = new PendingCallback<>(resultCallback);
        cacheMessage(new BodyPacket(imPacket.getHead(), getMessageRequest));
        pendingCallbacks.put(imPacket.getId(), pendingCallback);
        sendMessage(imPacket);
        // what = 100 is the only code TimeoutHandler acts on. The packet rides in obj so
        // handleTimeout can find its id.
        Message msg = timeoutHandler.obtainMessage();
        msg.what = 100;
        msg.obj = imPacket;
        timeoutHandler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Delivers onSuccess directly on the calling thread. A null MessageList from unparseable
     * content is passed on as is.
     */
    private void callbackGetGroupMessage(MessageList messageList, String id) {
        PendingCallback pendingCallback = pendingCallbacks.remove(id);
        if (pendingCallback == null) {
            return;
        }
        ImLog.logDebug(TAG, "发送callbackGetGroupMessageFromIM" +
                MessageUtils.formatElapsed(pendingCallback.timestamp));
        if (pendingCallback.callback == null) {
            return;
        }
        pendingCallback.callback.onSuccess(messageList);
    }

    /**
     * Posted through postRunnable, unlike callbackGroupChatMessage, which calls onSuccess
     * directly.
     */
    private void callbackReceiveNotification(final ImResponse response) {
        final PendingCallback pendingCallback = pendingCallbacks.remove(response.id);
        if (pendingCallback == null) {
            return;
        }
        ImLog.logDebug(TAG, "发送callbackReceiveNotification" +
                MessageUtils.formatElapsed(pendingCallback.timestamp));
        if (pendingCallback.callback == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                pendingCallback.callback.onSuccess(response);
            }
        });
    }

    /**
     * Requests still in flight then have no callback to reach, so later replies and timeouts for
     * them notify nobody.
     */
    @Override
    public void cancelAll() {
        super.cancelAll();
        ImConfig.removeNotificationListener(notificationListener);
        if (null != pendingCallbacks) {
            pendingCallbacks.clear();
        }
    }
}
