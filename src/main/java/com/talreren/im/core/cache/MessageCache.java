/*
 * Keeps sent messages by their message id (mid) in a ConcurrentHashMap, so add, get and remove may
 * be called from different threads. Adding with an existing mid replaces the earlier package, get
 * returns null for an unknown mid, and removing an unknown mid does nothing.
 */
package com.talreren.im.core.cache;

import com.talreren.im.core.model.MsgDataPackage;

import java.util.concurrent.ConcurrentHashMap;

public class MessageCache {
    private ConcurrentHashMap<String, MsgDataPackage> mSendMessageCacheHashMap = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null keys and values, so a null mid or null package throws
     * NullPointerException here.
     */
    public void addSendMessageCache(String mid, MsgDataPackage msgDataPackage) {
        if (mSendMessageCacheHashMap == null) {
            mSendMessageCacheHashMap = new ConcurrentHashMap<>();
        }
        mSendMessageCacheHashMap.put(mid, msgDataPackage);
    }

    public MsgDataPackage getSendMessageCache(String mid) {
        if (mSendMessageCacheHashMap == null) {
            return null;
        }
        return mSendMessageCacheHashMap.get(mid);
    }

    public void removeSendMessageCache(String mid) {
        if (mSendMessageCacheHashMap == null) {
            return;
        }
        mSendMessageCacheHashMap.remove(mid);
    }
}
