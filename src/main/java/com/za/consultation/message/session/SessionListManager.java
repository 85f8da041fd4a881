package com.za.consultation.message.session;

import com.za.consultation.message.contract.ListContract;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.SessionItem;
import com.talreren.android.im.business.entity.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions of the message list, newest first. The list object is kept for the manager's life:
 * adapters and the unread counter are bound to it.
 */
public class SessionListManager<T extends SessionItem> implements ListContract.ListPresenter<T> {
    private final List<T> items = new ArrayList<>();

    @Override
    public long getOldestSessionTime() {
        return items.isEmpty() ? 0 : items.get(items.size() - 1).lastTime;
    }

    /**
     * Puts a new message into the session of id and moves that session to the top.
     *
     * @return false when no session of id is in the list
     */
    @Override
    public boolean receiveNewMessage(long id, ChatMessage message) {
        T item = find(id);
        if (item == null) {
            return false;
        }
        item.content = message.content;
        item.contentType = message.mailType;
        item.lastTime = message.timestamp;
        if (!(message instanceof MessageEntity) || !((MessageEntity) message).isFromMyself()) {
            item.unreadNum++;
        }
        items.remove(item);
        items.add(0, item);
        return true;
    }

    @Override
    public void setItems(boolean setEmpty, List<T> list, boolean isEnd) {
        if (setEmpty) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void addItem(T item) {
        items.add(0, item);
    }

    @Override
    public void markRead(long id, List<Long> msgIds) {
        T item = find(id);
        if (item != null) {
            item.unreadNum = Math.max(0, item.unreadNum - (msgIds == null ? 0 : msgIds.size()));
        }
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Shows a changed message (e.g. revoked) as the session's last message.
     *
     * @return false when no session of id is in the list
     */
    @Override
    public boolean updateLastMessage(long id, MessageEntity message) {
        T item = find(id);
        if (item == null) {
            return false;
        }
        item.content = message.content;
        item.contentType = message.mailType;
        return true;
    }

    /**
     * Sets the unread count of the session of id.
     */
    @Override
    public void setUnreadCount(long id, int unreadCount) {
        T item = find(id);
        if (item != null) {
            item.unreadNum = unreadCount;
        }
    }

    /**
     * All sessions were read.
     */
    @Override
    public void markAllRead() {
        for (T item : items) {
            item.unreadNum = 0;
        }
    }

    private T find(long id) {
        for (T item : items) {
            if (item.getUserId() == id) {
                return item;
            }
        }
        return null;
    }
}
