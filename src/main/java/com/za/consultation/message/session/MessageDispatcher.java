package com.za.consultation.message.session;

import com.za.consultation.message.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands message and unread-count changes to the open session lists, chats and home tabs. Runs on
 * the main thread.
 */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final List<MessageListener> messageListeners = new ArrayList<>();
    private final List<UnreadCountListener> unreadListeners = new ArrayList<>();
    private MessagePresenter presenter;
    private int unreadCount;

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public MessagePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    public void addMessageListener(MessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addUnreadListener(UnreadCountListener listener) {
        if (!unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
        }
        listener.onUnreadCountChanged(unreadCount);
    }

    public void removeUnreadListener(UnreadCountListener listener) {
        unreadListeners.remove(listener);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    void setUnreadCount(int count) {
        unreadCount = count;
        for (UnreadCountListener listener : new ArrayList<>(unreadListeners)) {
            listener.onUnreadCountChanged(count);
        }
    }

    void dispatchMessageAdded(long targetId, MessageEntity message) {
        for (MessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onMessageAdded(targetId, message);
        }
    }

    void dispatchMessageUpdated(long targetId, MessageEntity message) {
        for (MessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onMessageUpdated(targetId, message);
        }
    }

    void dispatchReadState(long targetId, List<Long> readIds) {
        for (MessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onReadStateChanged(targetId, readIds);
        }
    }

    void dispatchUnread(long targetId, int unread) {
        for (MessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onUnreadChanged(targetId, unread);
        }
    }

    void dispatchSessionsRefresh() {
        for (MessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onSessionsRefresh();
        }
    }

    public interface MessageListener {
        void onMessageAdded(long targetId, MessageEntity message);

        void onMessageUpdated(long targetId, MessageEntity message);

        void onReadStateChanged(long targetId, List<Long> readIds);

        void onUnreadChanged(long targetId, int unread);

        void onSessionsRefresh();
    }

    public interface UnreadCountListener {
        void onUnreadCountChanged(int unreadCount);
    }
}
