package com.za.consultation.message.session;

import com.za.consultation.message.contract.MessageContract;
import com.za.consultation.message.model.MessageEntity;
import com.talreren.SessionInfo;
import com.talreren.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages of one chat, oldest first (by sid). The list object is kept for the manager's life:
 * the chat adapter is bound to it.
 */
public class MessageListManager implements MessageContract.MessagePresenter {
    private final List<MessageEntity> messages = new ArrayList<>();
    /** The peer is blocked (forbidden) by the current user. */
    private boolean forbidden;

    private static final Comparator<MessageEntity> BY_SID = new Comparator<MessageEntity>() {
        @Override
        public int compare(MessageEntity a, MessageEntity b) {
            return a.sid != b.sid ? Long.compare(a.sid, b.sid) : Long.compare(a.timestamp, b.timestamp);
        }
    };

    /**
     * Adds a page of history; messages already in the list are kept once.
     */
    @Override
    public void addMessages(List<MessageEntity> list) {
        for (MessageEntity message : list) {
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
        Collections.sort(messages, BY_SID);
    }

    @Override
    public void replaceMessages(List<MessageEntity> list, boolean isNotify) {
        messages.clear();
        addMessages(list);
    }

    @Override
    public List<MessageEntity> getMessages() {
        return messages;
    }

    /**
     * @param ids the comma-separated ids of deleted messages
     */
    @Override
    public void removeMessageById(String ids) {
        if (ids == null) {
            return;
        }
        List<String> removed = Arrays.asList(ids.split(","));
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (removed.contains(messages.get(i).id) || removed.contains(String.valueOf(messages.get(i).sid))) {
                messages.remove(i);
            }
        }
    }

    @Override
    public void removeMessage(MessageEntity model) {
        messages.remove(model);
    }

    @Override
    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    /**
     * A sent or received message; one already in the list (a resend) is replaced.
     */
    @Override
    public void addMessage(MessageEntity model) {
        int index = messages.indexOf(model);
        if (index >= 0) {
            messages.set(index, model);
        } else {
            messages.add(model);
        }
    }

    @Override
    public void reset() {
        messages.clear();
    }

    /**
     * Nothing is shown yet.
     */
    @Override
    public boolean isEmpty() {
        return messages.isEmpty();
    }

    /**
     * The current user, whose avatar the chat shows beside his messages.
     */
    @Override
    public SessionInfo getUserInfo() {
        return UserManager.getInstance().getOrCreateUserInfo();
    }

    /**
     * The number of messages loaded.
     */
    @Override
    public int getMessageCount() {
        return messages.size();
    }

    /**
     * @return whether the peer is blocked
     */
    @Override
    public boolean isForbidden() {
        return forbidden;
    }

    @Override
    public MessageEntity getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * The sid that the next older page ends at: the one before the oldest loaded message; -1 (the latest page)
     * while nothing is loaded.
     */
    @Override
    public long getLastSid() {
        return messages.isEmpty() ? -1 : Math.max(0, messages.get(0).sid - 1);
    }
}
