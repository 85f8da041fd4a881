/*
 * Receives IM SDK callbacks as a ZAIMListener and fans each one out to its own listener lists and
 * to a nested IMReceiveChatMessageDispatcher. Chat messages go first to the nested dispatcher,
 * which routes them per user and per group, and then to every general dispatch listener.
 * Notifications are parsed into an IMNotificationEntity and stamped with the message's id and
 * timestamp. They then go to dispatch listeners before notification listeners. Send results follow
 * the same order, dispatch listeners before send-chat listeners, and a successful login fires the
 * re-login listeners. Registration rejects duplicates, and release empties every list and releases
 * the nested dispatcher.
 */
package com.talreren.android.im.business.im.dispatcher;

import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.listener.OnMessageDispatchListener;
import com.talreren.android.im.business.listener.OnReLoginListener;
import com.talreren.android.im.business.listener.OnReceiveMessageListener;
import com.talreren.android.im.business.listener.OnReceiveNotificationListener;
import com.talreren.android.im.business.listener.OnSendChatListener;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.api.listener.ZAIMListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的im消息分发中心
 */
public class IMMessageDispatcher implements ZAIMListener {
  private static final String TAG = IMMessageDispatcher.class.getSimpleName();

  /**
   * General listeners that get every chat message, notification, send result and instruction
   * result, called in registration order.
   */
  private List<OnMessageDispatchListener> mOnMessageDispatchListeners;
  private List<OnReceiveNotificationListener> mOnReceiveNotificationListeners;
  private List<OnSendChatListener> mOnSendChatListeners;
  private List<OnReLoginListener> mOnReLoginListeners;
  /**
   * Handles per-user, per-group and all-P2P chat routing, and is created and released together
   * with this dispatcher.
   */
  private IMReceiveChatMessageDispatcher mIMReceiveChatMessageDispatcher;

  public IMMessageDispatcher() {
    mOnMessageDispatchListeners = new ArrayList<>();
    mOnReceiveNotificationListeners = new ArrayList<>();
    mOnSendChatListeners = new ArrayList<>();
    mOnReLoginListeners = new ArrayList<>();
    mIMReceiveChatMessageDispatcher = new IMReceiveChatMessageDispatcher();
  }

  @Override
  public void onConnectIMServer(int connectState, ZAIMResult zaimResult) {
    // The connection state is only logged, and no listener hears about connect events.
    DebugUtils.d(TAG, "onConnectIMServer connectState =" + connectState);
  }

  @Override
  public void onLogin(boolean success, ZAIMResult zaimResult) {
    // Only a successful login notifies re-login listeners, and this includes the very first login
    // as well as later ones. A failed login reaches no listener.
    if (success) {
      for (OnReLoginListener reLoginListener : mOnReLoginListeners) {
        reLoginListener.onReLogin();
      }
    }
  }


  @Override
  public void onSendChat(boolean success, ZAIMResult zaimResult) {
    // Dispatch listeners run before send-chat listeners for both successful and failed sends, so a
    // dispatch listener sees each result first.
    for (OnMessageDispatchListener listener : mOnMessageDispatchListeners) {
      listener.onSendChat(success, zaimResult);
    }

    for (OnSendChatListener onSendChatListener : mOnSendChatListeners) {
      onSendChatListener.onSendChat(success, zaimResult);
    }
  }

  @Override
  public void onBeKickedAway(ZAIMResult zaimResult) {
  }

  @Override
  public void onSendInstruction(boolean isSuccess, ZAIMResult zaimResult) {
    // Instruction results reach only the general dispatch listeners, because no dedicated list
    // exists for them.
    for (OnMessageDispatchListener listener : mOnMessageDispatchListeners) {
      listener.onSendInstruction(isSuccess, zaimResult);
    }
  }

  @Override
  public void onReceiveChatMessage(ZAIMMessage message) {
    // Null or invalid messages are dropped before any listener, including the nested dispatcher,
    // sees them.
    if (message == null || !message.isValid()) {
      return;
    }
    // The nested dispatcher runs first, so per-conversation listeners, the unread-user
    // notification and the P2P save all happen before any general dispatch listener is called.
    mIMReceiveChatMessageDispatcher.onReceiveChatMessage(message);
    for (OnMessageDispatchListener listener : mOnMessageDispatchListeners) {
      listener.onReceiveChatMessage(message);
    }
  }

  @Override
  public void onReceiveNotification(ZAIMMessage message) {
    if (message == null || !message.isValid()) {
      return;
    }
    // If the payload cannot be parsed into a notification entity, nothing is dispatched at all.
    IMNotificationEntity notificationEntity = message.getData(IMNotificationEntity.class);
    if (notificationEntity == null) {
      return;
    }
    // The id and timestamp come from the message envelope and overwrite whatever the parsed
    // payload carried.
    notificationEntity.id = message.getId();
    notificationEntity.timestamp = message.getTimestamp();
    // Every listener receives the same entity instance, so a change made by one listener is
    // visible to the listeners called after it.
    for (OnMessageDispatchListener listener : mOnMessageDispatchListeners) {
      listener.onReceiveNotification(notificationEntity);
    }
    for (OnReceiveNotificationListener listener : mOnReceiveNotificationListeners) {
      listener.onReceiveNotification(notificationEntity);
    }
  }

  public void registerMessageDispatchListener(OnMessageDispatchListener listener) {
    // The contains check uses equals, so registering the same listener twice keeps a single entry
    // and it is called once per event.
    if (!(mOnMessageDispatchListeners.contains(listener))) {
      mOnMessageDispatchListeners.add(listener);
    }
  }

  public void unregisterMessageDispatchListener(OnMessageDispatchListener listener) {
    if (mOnMessageDispatchListeners.contains(listener)) {
      mOnMessageDispatchListeners.remove(listener);
    }
  }

  public void registerReceiveNotificationListener(OnReceiveNotificationListener listener) {
    if (!(mOnReceiveNotificationListeners.contains(listener))) {
      mOnReceiveNotificationListeners.add(listener);
    }
  }

  public void unregisterReceiveNotificationListener(OnReceiveNotificationListener listener) {
    if (mOnReceiveNotificationListeners.contains(listener)) {
      mOnReceiveNotificationListeners.remove(listener);
    }
  }

  public void registerSendChatListener(OnSendChatListener onSendChatListener) {
    if (!(mOnSendChatListeners.contains(onSendChatListener))) {
      mOnSendChatListeners.add(onSendChatListener);
    }
  }

  public void unregisterSendChatListener(OnSendChatListener onSendChatListener) {
    if (mOnSendChatListeners.contains(onSendChatListener)) {
      mOnSendChatListeners.remove(onSendChatListener);
    }
  }

  public void registerReLoginListener(OnReLoginListener onReLoginListener) {
    if (!(mOnReLoginListeners.contains(onReLoginListener))) {
      mOnReLoginListeners.add(onReLoginListener);
    }
  }

  public void unregisterReLoginListener(OnReLoginListener onReLoginListener) {
    if (mOnReLoginListeners.contains(onReLoginListener)) {
      mOnReLoginListeners.remove(onReLoginListener);
    }
  }

  /**
   * Only one listener is kept per uid, and registering again for the same uid replaces the earlier
   * one.
   */
  public void registerReceiveP2PMessageListener(long uid, OnReceiveMessageListener<ChatMessageEntity> listener) {
    mIMReceiveChatMessageDispatcher.registerReceiveP2PMessageListener(uid, listener);
  }

  public void unregisterReceiveP2PMessageListener(long uid) {
    mIMReceiveChatMessageDispatcher.unregisterReceiveP2PMessageListener(uid);
  }


  /**
   * Only one listener is kept per tribeId, and a new registration for the same key replaces the
   * previous listener.
   */
  public void registerReceiveGroupMessageListener(String tribeId, OnReceiveMessageListener<ChatMessageEntity> listener) {
    mIMReceiveChatMessageDispatcher.registerReceiveGroupMessageListener(tribeId, listener);
  }

  public void unregisterReceiveGroupMessageListener(String tribeId) {
    mIMReceiveChatMessageDispatcher.unregisterReceiveGroupMessageListener(tribeId);
  }

  /**
   * These listeners receive every P2P message whatever its uid, in addition to any per-uid
   * listener.
   */
  public void registerReceiveTotalP2PMessageListener(OnReceiveMessageListener<ChatMessageEntity> listener) {
    mIMReceiveChatMessageDispatcher.registerReceiveTotalP2PMessageListener(listener);
  }

  public void unregisterReceiveTotalP2PMessageListener(OnReceiveMessageListener<ChatMessageEntity> listener) {
    mIMReceiveChatMessageDispatcher.unregisterReceiveTotalP2PMessageListener(listener);
  }

  /**
   * 释放资源
   */
  public void release() {
    // The lists are emptied rather than nulled, so the register methods keep working after
    // release.
    if (mOnMessageDispatchListeners != null) {
      mOnMessageDispatchListeners.clear();
    }
    if (mOnReceiveNotificationListeners != null) {
      mOnReceiveNotificationListeners.clear();
    }
    if (mIMReceiveChatMessageDispatcher != null) {
      mIMReceiveChatMessageDispatcher.release();
    }
    if (mOnSendChatListeners != null) {
      mOnSendChatListeners.clear();
    }
    if (mOnReLoginListeners != null) {
      mOnReLoginListeners.clear();
    }
  }
}
