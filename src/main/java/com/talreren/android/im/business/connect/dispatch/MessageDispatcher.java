/*
 * Fan-out point for events from the IM client. App-wide lists (chat listeners, message consumers,
 * notification, result and stoppable listeners) receive every matching event. Per-user maps route
 * a chat message to at most one consumer: its group's, else its sender's session. The tags set
 * remembers rooms that were left, and addGroupConsumer and addTag keep it and groupConsumers
 * exclusive for a room. reset clears only the per-user maps and tags.
 */
package com.talreren.android.im.business.connect.dispatch;

import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.listener.ChatListener;
import com.talreren.android.im.business.listener.Consumer;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.listener.ResultListener;
import com.talreren.android.im.business.listener.Stoppable;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the IM client reports to the registered listeners: a 1:1 message to the session of
 * its sender, a group message to its room, results to the senders and fetchers, notifications to
 * the notification listeners; a successful (re-)login stops the stoppables, which re-sync.
 */
public class MessageDispatcher {
    /**
     * Copy-on-write lists let a listener add or remove itself while an event is being dispatched,
     * without a ConcurrentModificationException.
     */
    private final List<ChatListener> chatListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<ChatMessage>> consumers = new CopyOnWriteArrayList<>();
    private final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<>();
    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final List<Stoppable> stoppables = new CopyOnWriteArrayList<>();
    /**
     * One consumer per session id. A later addSessionConsumer for the same id replaces the earlier
     * one.
     */
    private final Map<Long, Consumer<ChatMessage>> sessionConsumers = new ConcurrentHashMap<>();
    private final Map<String, Consumer<ChatMessage>> groupConsumers = new ConcurrentHashMap<>();
    /** Rooms that were left: their messages are dropped. */
    private final Set<String> tags = ConcurrentHashMap.newKeySet();

    public void dispatchChatMessage(ImPacket packet) {
        // Chat listeners get the raw packet first, even when it carries no ChatMessage.
        for (ChatListener listener : chatListeners) listener.onEvent(packet);
        ChatMessage message = packet.getData(ChatMessage.class);
        if (message == null) return;
        // General consumers see every parsed message, whatever its room or session.
        for (Consumer<ChatMessage> consumer : consumers) consumer.accept(message);
        Consumer<ChatMessage> consumer = null;
        // A group message is never routed by uid, even if uid is set.
        if (message.group != null) {
            // A room in tags gets nothing, even if a consumer for it was left in the map.
            if (!tags.contains(message.group)) consumer = groupConsumers.get(message.group);
        } else if (message.uid > 0) {
            consumer = sessionConsumers.get(message.uid);
        }
        if (consumer != null) consumer.accept(message);
    }

    public void dispatchNotification(ImPacket packet) {
        ContentMessage message = packet.getData(ContentMessage.class);
        if (message == null) return;
        // Chat listeners are told before notification listeners.
        for (ChatListener listener : chatListeners) listener.onMessage(message);
        for (NotificationListener listener : notificationListeners) listener.onReceiveNotification(message);
    }

    /** Login result: a successful (re-)login re-syncs the sessions. */
    public void dispatchLoginResult(boolean success, ResultPacket packet) {
        // A failed login changes nothing. Each success stops every stoppable so it can re-sync.
        if (!success) return;
        for (Stoppable stoppable : stoppables) stoppable.stop();
    }

    /** Result of a chat message. */
    public void dispatchChatResult(boolean success, ResultPacket packet) {
        // Result listeners run before chat listeners.
        for (ResultListener listener : resultListeners) listener.onResult(success, packet);
        for (ChatListener listener : chatListeners) listener.onResult(success, packet);
    }

    /** Result of a command. */
    public void dispatchCommandResult(boolean success, ResultPacket packet) {
        for (ChatListener listener : chatListeners) listener.onComplete(success, packet);
    }

    public void addChatListener(ChatListener listener) {
        // Duplicates are skipped, so one listener registered twice is still called once per event.
        if (!chatListeners.contains(listener)) chatListeners.add(listener);
    }

    public void removeChatListener(ChatListener listener) {
        chatListeners.remove(listener);
    }

    public void addConsumer(Consumer<ChatMessage> consumer) {
        if (!consumers.contains(consumer)) consumers.add(consumer);
    }

    public void removeConsumer(Consumer<ChatMessage> consumer) {
        consumers.remove(consumer);
    }

    public void addNotificationListener(NotificationListener listener) {
        if (!notificationListeners.contains(listener)) notificationListeners.add(listener);
    }

    public void removeNotificationListener(NotificationListener listener) {
        notificationListeners.remove(listener);
    }

    public void addResultListener(ResultListener listener) {
        if (!resultListeners.contains(listener)) resultListeners.add(listener);
    }

    public void removeResultListener(ResultListener listener) {
        resultListeners.remove(listener);
    }

    public void addStoppable(Stoppable stoppable) {
        if (!stoppables.contains(stoppable)) stoppables.add(stoppable);
    }

    public void removeStoppable(Stoppable stoppable) {
        stoppables.remove(stoppable);
    }

    public void addSessionConsumer(long sessionId, Consumer<ChatMessage> consumer) {
        sessionConsumers.put(sessionId, consumer);
    }

    /**
     * Only the routing entry is dropped. General consumers keep receiving that session's messages.
     */
    public void removeSession(long sessionId) {
        sessionConsumers.remove(sessionId);
    }

    public void addGroupConsumer(String group, Consumer<ChatMessage> consumer) {
        // Rejoining a room clears its left mark so delivery resumes.
        tags.remove(group);
        groupConsumers.put(group, consumer);
    }

    public void addTag(String group) {
        // Leaving a room also drops its consumer, so it does not linger.
        tags.add(group);
        groupConsumers.remove(group);
    }

    /** Drops the sessions and rooms of the user that logged out; app-wide listeners stay. */
    public void reset() {
        // Listener lists stay, so app-wide registrations survive a logout.
        sessionConsumers.clear();
        groupConsumers.clear();
        tags.clear();
    }
}
