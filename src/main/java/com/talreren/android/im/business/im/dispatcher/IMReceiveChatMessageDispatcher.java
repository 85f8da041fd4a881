/*
 * Routes each incoming chat message by type, using a first parse into ChatMessageReceiveTypeEntity
 * to choose between the group and P2P paths. Group messages reach only the listener registered for
 * their group key. For a P2P message, the listener for its uid is called, or if there is none, the
 * config shows a notification through runInMainThread. After that, every all-P2P listener is
 * called and the message is saved through P2PDBTotalSessionMessageHelper. Messages of neither type
 * are ignored.
 */
package com.talreren.android.im.business.im.dispatcher;

import android.util.LongSparseArray;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.config.IConfig;
import com.talreren.android.im.business.db.message.P2PDBTotalSessionMessageHelper;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageReceiveTypeEntity;
import com.talreren.android.im.business.listener.OnReceiveMessageListener;
import com.talreren.android.im.business.thread.MainThreadCallbackHelper;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专门负责分发收到的聊天消息
 */
public class IMReceiveChatMessageDispatcher extends MainThreadCallbackHelper {

  private static final String TAG = IMReceiveChatMessageDispatcher.class.getSimpleName();

  /**
   * Keyed by the group string, with at most one listener per group.
   */
  private Map<String, OnReceiveMessageListener<ChatMessageEntity>> mOnReceiveGroupMessageListenerMap;
  /**
   * Keyed by uid in a LongSparseArray, which stores primitive long keys without boxing. It holds
   * at most one listener per uid.
   */
  private LongSparseArray<OnReceiveMessageListener<ChatMessageEntity>> mOnReceiveP2PMessageListeners;
  private P2PDBTotalSessionMessageHelper mP2PDBTotalSessionMessageHelper;
  private List<OnReceiveMessageListener<ChatMessageEntity>> mOnReceiveTotalP2PMessageListeners;

  public IMReceiveChatMessageDispatcher() {
    mOnReceiveGroupMessageListenerMap = new HashMap<>();
    mOnReceiveP2PMessageListeners = new LongSparseArray<>();
    mP2PDBTotalSessionMessageHelper = new P2PDBTotalSessionMessageHelper();
    mOnReceiveTotalP2PMessageListeners = new ArrayList<>();
  }

  /**
   * 收到聊天消息
   */
  public void onReceiveChatMessage(ZAIMMessage zaimMessage) {
    // The payload is parsed twice: first into the type entity to pick a route, then into the full
    // ChatMessageEntity.
    final ChatMessageReceiveTypeEntity messageTypeEntity = zaimMessage.getData(ChatMessageReceiveTypeEntity.class);
    if (messageTypeEntity == null) {
      return;
    }
    // A message that is neither group nor P2P falls through both branches and is silently dropped.
    if (messageTypeEntity.isGroupType()) {
      ChatMessageEntity chatMessageEntity = zaimMessage.getData(ChatMessageEntity.class);
      if (chatMessageEntity == null) {
        LogUtil.i(TAG, "消息解析异常");
        return;
      }

      // The id and timestamp are taken from the envelope, overriding any values in the parsed
      // payload.
      chatMessageEntity.setId(zaimMessage.getId());
      chatMessageEntity.setTimestamp(zaimMessage.getTimestamp());

      // A group message with no listener for its group is dropped: no notification is shown and
      // nothing is saved.
      OnReceiveMessageListener<ChatMessageEntity> groupMessageListener = mOnReceiveGroupMessageListenerMap.get(messageTypeEntity.group);
      if (groupMessageListener != null) {
        groupMessageListener.onReceiveChatMessage(chatMessageEntity);
      }
    } else if (messageTypeEntity.isP2PType()) {
      final ChatMessageEntity chatMessageEntity = zaimMessage.getData(ChatMessageEntity.class);
      if (chatMessageEntity == null) {
        LogUtil.i(TAG, "消息解析异常");
        return;
      }
      chatMessageEntity.setId(zaimMessage.getId());
      chatMessageEntity.setTimestamp(zaimMessage.getTimestamp());

      // get returns null for a uid that has no listener, which selects the notification branch
      // below.
      OnReceiveMessageListener<ChatMessageEntity> p2PMessageListener = mOnReceiveP2PMessageListeners.get(messageTypeEntity.uid);
      if (p2PMessageListener != null) {
        p2PMessageListener.onReceiveChatMessage(chatMessageEntity);
      } else {
        // 其他用户的私信消息
        final IConfig iConfig = ZAIM.getConfig();
        runInMainThread(new Runnable() {
          @Override
          public void run() {
            if (iConfig != null) {
              iConfig.onShowNotification(chatMessageEntity);
            }
          }
        });
      }

      // 收到私信消息, 回调给所有私信消息监听
      for (OnReceiveMessageListener<ChatMessageEntity> listener : mOnReceiveTotalP2PMessageListeners) {
        listener.onReceiveChatMessage(chatMessageEntity);
      }

      // 保存私信消息
      mP2PDBTotalSessionMessageHelper.saveP2PMessage(messageTypeEntity.uid, chatMessageEntity);
    }
  }

  public void registerReceiveP2PMessageListener(long uid, OnReceiveMessageListener<ChatMessageEntity> listener) {
    // Any earlier listener for this uid is replaced, so each uid has at most one listener.
    mOnReceiveP2PMessageListeners.remove(uid);
    mOnReceiveP2PMessageListeners.put(uid, listener);
  }

  public void unregisterReceiveP2PMessageListener(long uid) {
    mOnReceiveP2PMessageListeners.remove(uid);
  }

  public void registerReceiveGroupMessageListener(String tribeId, OnReceiveMessageListener<ChatMessageEntity> listener) {
    // A new listener for an existing tribeId replaces the old one rather than adding a second.
    if (mOnReceiveGroupMessageListenerMap.containsKey(tribeId)) {
      mOnReceiveGroupMessageListenerMap.remove(tribeId);
    }
    mOnReceiveGroupMessageListenerMap.put(tribeId, listener);
  }

  public void unregisterReceiveGroupMessageListener(String tribeId) {
    if (mOnReceiveGroupMessageListenerMap.containsKey(tribeId)) {
      mOnReceiveGroupMessageListenerMap.remove(tribeId);
    }
  }

  public void registerReceiveTotalP2PMessageListener(OnReceiveMessageListener<ChatMessageEntity> listener) {
    // Duplicates are rejected by equals, so a listener is called once per P2P message.
    if (!(mOnReceiveTotalP2PMessageListeners.contains(listener))) {
      mOnReceiveTotalP2PMessageListeners.add(listener);
    }
  }

  public void unregisterReceiveTotalP2PMessageListener(OnReceiveMessageListener<ChatMessageEntity> listener) {
    if (mOnReceiveTotalP2PMessageListeners.contains(listener)) {
      mOnReceiveTotalP2PMessageListeners.remove(listener);
    }
  }

  @Override public void release() {
    // The parent's release runs first, then all three collections are cleared but kept, so later
    // registrations still store entries.
    super.release();
    if (mOnReceiveP2PMessageListeners != null) {
      mOnReceiveP2PMessageListeners.clear();
    }
    if (mOnReceiveGroupMessageListenerMap != null) {
      mOnReceiveGroupMessageListenerMap.clear();
    }
    if (mOnReceiveTotalP2PMessageListeners != null) {
      mOnReceiveTotalP2PMessageListeners.clear();
    }
  }
}
