/*
 * Keeps an in-memory list of one session's messages and looks them up by sid, falling back to a
 * subclass-defined store for sids not held in memory. Reads go through loadBySids. findBySids
 * gathers the hits and excludeFound strips them from the sid array. loadAndCache then queries the
 * store and merges what it returns into memory with upsertAll. put and putAll update memory first,
 * then persist through saveEntity or saveAll, calling saveLastSid only when a newer sid appears.
 * findBySids, put, putAll, the upsert methods and maxSid hold the instance lock; loadBySids,
 * loadAndCache, clear and the save helpers do not.
 */
package com.talreren.android.im.business.session.chat.cache;

import com.talreren.android.im.business.entity.message.Message;
import com.talreren.android.im.business.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 消息缓存:根据消息列表ID，命中已缓存消息
 */

public abstract class MessageCache<SessionId, MessageEntity extends Message> {

    protected SessionId sessionId;

    /**
     * The list keeps insertion order, not sid order; an upsert drops the old copy and appends the
     * new one, so updated messages move to the tail.
     */
    protected List<MessageEntity> messages;

    public MessageCache(SessionId sessionId) {
        this.sessionId = sessionId;
        this.messages = new ArrayList<>();
    }

    /***
     * 内存查找，根据sids
     *
     * @param sids sids
     * @return 消息
     */
    public synchronized List<MessageEntity> findBySids(long[] sids) {
        // Returns null, not an empty list, when memory is empty or no sids are given; loadBySids
        // treats both cases as a miss.
        if (CollectionUtils.isEmpty(messages) || sids == null || sids.length == 0) {
            return null;
        }
        List<MessageEntity> list = new ArrayList<>();
        //两层遍历查找
        for (long sid : sids) {
            for (MessageEntity message : messages) {
                if (message != null && message.getSid() == sid) {
                    //内存数据找到
                    list.add(message);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 根据sids加载消息:先内存读取，后查数据库
     *
     * @param sids sids
     * @return 消息
     */
    public List<MessageEntity> loadBySids(long[] sids) {
        //1.缓存命中
        List<MessageEntity> list = new ArrayList<>();
        // Example: memory holds sids 1 and 2 and the request is {1, 3}. The cache yields message
        // 1, excludeFound reduces the array to {3}, and only 3 goes to the store. Cache hits come
        // before store results in the returned list.
        List<MessageEntity> cacheList = findBySids(sids);
        if (CollectionUtils.isNotEmpty(cacheList)) {
            //内存已缓存，处理掉sids，剩下持久化处理的sids
            sids = excludeFound(sids, cacheList);
            list.addAll(cacheList);
        }

        //2.数据库查询
        List<MessageEntity> dbList = loadAndCache(sids);
        if (CollectionUtils.isNotEmpty(dbList)) {
            list.addAll(dbList);
        }

        return list;
    }

    /**
     * Updates memory first, then persists through saveAll and saveLastSid.
     */
    public synchronized void putAll(List<MessageEntity> history) {
        upsertAll(history);
        //写入数据库
        saveAllToDb(history);
    }


    public synchronized void put(MessageEntity message) {
        if (message == null) {
            return;
        }
        upsert(message);
        //写入数据库
        saveToDb(message);
    }
    //局部更新
    public synchronized void upsertAll(List<MessageEntity> history) {
        if (CollectionUtils.isEmpty(history)) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // With nothing cached the batch is appended as it is, so duplicate sids inside history are
        // kept.
        if (CollectionUtils.isEmpty(messages)) {
            //完全覆盖
            this.messages.addAll(history);
            return;
        }

        //局部更新
        List<MessageEntity> removeList = new ArrayList<>();
        // Every cached entry that shares a sid with the batch is collected, not just the first,
        // and removal waits until the loop ends so no list changes while it is being iterated.
        for (MessageEntity m : history) {
            for (MessageEntity c : messages) {
                if (null != c && null != m && c.getSid() == m.getSid()) {
                    removeList.add(c);
                }
            }
        }
        if (!CollectionUtils.isEmpty(removeList)) {
            for (MessageEntity m : removeList) {
                messages.remove(m);
            }
        }
        // Null entries in history are skipped when matching but are still appended.
        messages.addAll(history);
    }

    //局部更新
    public synchronized void upsert(MessageEntity history) {
        if (history == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(messages)) {
            //完全覆盖
            messages.add(history);
            return;
        }
        //局部更新
        MessageEntity removeMsg = null;
        // Unlike upsertAll, only the first cached match is replaced; later entries with the same
        // sid stay.
        for (MessageEntity m : messages) {
            if (m != null && m.getSid() == history.getSid()) {
                removeMsg = m;
                break;
            }
        }
        if (removeMsg != null) {
            messages.remove(removeMsg);
        }
        messages.add(history);
    }

    //查询数据库
    public List<MessageEntity> loadAndCache(long[] sids) {
        //2.数据库查询
        List<MessageEntity> list = queryBySids(sids);
        //3.刷新内存
        if (CollectionUtils.isNotEmpty(list)) {
            // Store results replace cached copies with the same sid, so a later findBySids finds
            // them in memory.
            upsertAll(list);
        }
        return list;
    }

    //保存单条消息到数据库
    public void saveToDb(MessageEntity message) {
        // message must be non-null. Only a sid above the stored last sid is handed to saveLastSid
        // after the save; an older or unsent (negative) one leaves it.
        saveEntity(message);
        if (message.getSid() > getLastSid()) {
            saveLastSid(message.getSid());
        }
    }

    protected abstract List<MessageEntity> queryBySids(long[] sids);

    protected abstract void saveAll(List<MessageEntity> history);

    protected abstract void saveEntity(MessageEntity message);

    public abstract long getLastSid();

    public abstract void saveLastSid(long baseSid);

    public void saveAllToDb(List<MessageEntity> history) {
        if (CollectionUtils.isEmpty(history)) {
            return;
        }
        saveAll(history);
        // Starts at the stored last sid, so an older batch leaves it. Example: stored 5, sids 3, 8, 5
        // give saveLastSid(8). history must hold no null entries.
        long maxSid = getLastSid();
        for (MessageEntity message : history) {
            if (message.getSid() > maxSid) {
                maxSid = message.getSid();
            }
        }
        saveLastSid(maxSid);
    }

    public void clear() {
        if (messages != null) {
            // Only the memory list is emptied; persisted messages and the stored last sid are left
            // as they are.
            messages.clear();
        }
    }

    /**
     * 剔除已经找到的memoryHistory
     *
     * @param sids    msgId
     * @param history history
     * @return array
     */
    public static synchronized <MessageEntity extends Message> long[] excludeFound(long[] sids, List<MessageEntity> history) {
        // This locks the MessageCache class rather than an instance, and an empty history returns
        // the same array untouched. -1 marks a removed slot, so a real sid of -1 in the input is
        // dropped as if found. Example: sids {4, 7, 9} with a hit on 7 become {4, -1, 9},
        // validSize falls to 2, and {4, 9} is returned.
        if (CollectionUtils.isNotEmpty(history)) {
            //可复用的sids的真实长度
            int validSize = sids.length;

            nextSid:
            for (int i = 0; i < sids.length; i++) {
                //内存已装载:该sid已找到，不需要再次查询数据库
                if (sids[i] != -1L) {
                    for (MessageEntity hit : history) {
                        if (hit != null && sids[i] == hit.getSid()) {
                            sids[i] = -1L;
                            validSize--;
                            continue nextSid;
                        }
                    }
                } else {
                    validSize--;
                }
            }
            // When every sid was found or was already -1, an empty array is returned rather than
            // null.
            if (validSize <= 0) {
                return new long[]{};
            }

            //重新复制array
            long[] sidArray = new long[validSize];
            int index = 0;
            for (long sid : sids) {
                if (sid != -1L) {
                    sidArray[index] = sid;
                    index++;
                }
            }
            return sidArray;
        }
        return sids;
    }

    public synchronized long maxSid() {
        // Starts at -1, so an empty cache, or one holding only sids below 0, reports -1.
        long maxSid = -1L;
        if (CollectionUtils.isNotEmpty(messages)) {
            for (MessageEntity round : messages) {
                if (round.getSid() > maxSid) {
                    maxSid = round.getSid();
                }
            }
        }
        return maxSid;
    }


}
