/*
 * Keeps the chat messages of one session in two tiers: an in-memory list, and a database reached
 * through abstract hooks that subclasses implement. Reads try memory first and fall back to the
 * database only for the sids not found there, and database hits are copied into memory. Writes go
 * to both tiers, and each database write also raises a stored last sid when a higher sid arrives.
 * Messages are matched only by sid, and saving into memory replaces older entries that have the
 * same sid. Each method that reads or writes the memory list directly is synchronized on the
 * instance.
 */
package com.talreren.android.im.business.session.chat.cache;

import com.talreren.android.im.business.entity.chat.IChatMessageEntity;
import com.talreren.android.im.business.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * p2P、群、系统消息本地缓存模块
 */

public abstract class AMessageCache<SessionId, MessageEntity extends IChatMessageEntity> {

    /**
     * 本次会话，待展示消息的缓存
     */
    protected List<MessageEntity> mMemoryCacheMessage;

    /**
     * 会话的sid或者groupId
     */
    protected SessionId mSessionId;

    public AMessageCache(SessionId id) {
         this.mSessionId = id;
        mMemoryCacheMessage = new ArrayList<>();
    }

    /**
     * 从缓存取消息
     * 1.先从内存看看
     * 2.再从DB看看
     */
    public List<MessageEntity> getMessagesFromCache(long[] sids){
        List<MessageEntity> result = new ArrayList<>();
        List<MessageEntity> memoryMessage = getMessagesFromMemoryCache(sids);
        if(CollectionUtils.isNotEmpty(memoryMessage)) {
            // getNoContainsSid overwrites the matched entries of sids with -1, so the caller's
            // array is changed, and the returned array holds only the misses. Example: for sids
            // {5,7,9} with 7 in memory, the result gets 7 and the database is asked for {5,9}.
            sids = getNoContainsSid(sids, memoryMessage);
            result.addAll(memoryMessage);
        }
        // Database hits are also copied into memory by getMessagesFromBDCache, so a repeat request
        // is served from memory. The result lists memory hits first, then database hits.
        List<MessageEntity> dbMessage = getMessagesFromBDCache(sids);
        if(CollectionUtils.isNotEmpty(dbMessage)) {
            result.addAll(dbMessage);
        }
        return result;
    }

    /**
     * 保存消息到缓存中，含内存、DB
     */
    public synchronized void saveMessagesIntoCache(List<MessageEntity> chatMessageEntityList){
        // Memory is written first, then the database. Both writes run under the instance lock, so
        // other synchronized calls wait for the database write to finish.
        saveMessagesIntoMemoryCache(chatMessageEntityList);
        saveMessagesIntoDBCache(chatMessageEntityList);
    }

    public synchronized void saveMessageIntoCache(MessageEntity chatMessageEntity){
        // Null returns before either tier is touched, because saveMessageIntoDBCache reads the sid
        // without a null check.
        if (chatMessageEntity == null) return;
        saveMessageIntoMemoryCache(chatMessageEntity);
        saveMessageIntoDBCache(chatMessageEntity);
    }

    /**
     * 把消息保存到缓存中
     */
    public synchronized void saveMessageIntoMemoryCache(MessageEntity chatMessageEntity) {
        if (chatMessageEntity == null) return;
        // The list is protected, so it is rebuilt here in case a subclass has set it to null.
        if(mMemoryCacheMessage == null){
            mMemoryCacheMessage = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(mMemoryCacheMessage)) {
            mMemoryCacheMessage.add(chatMessageEntity);
            return;
        }

        // 去掉sid相同的旧消息
        Iterator<MessageEntity> iterator = mMemoryCacheMessage.iterator();
        while (iterator.hasNext()) {
            MessageEntity chatMessageEntityItem = iterator.next();
            if (chatMessageEntityItem != null) {
                if (chatMessageEntityItem.getSid() == chatMessageEntity.getSid()) {
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop. Null entries are left in place.
                    iterator.remove();
                }
            }
        }
        // Appending after the removal makes the newest copy of a sid the last entry, so the list
        // is in save order, not sid order.
        mMemoryCacheMessage.add(chatMessageEntity);
    }

    public synchronized void saveMessagesIntoMemoryCache(List<MessageEntity> chatMessageEntityList){
        if (CollectionUtils.isEmpty(chatMessageEntityList)) return;
        if(mMemoryCacheMessage == null){
            mMemoryCacheMessage = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(mMemoryCacheMessage)) {
            mMemoryCacheMessage.addAll(chatMessageEntityList);
            return;
        }
        // Matches are collected first and removed only after both loops, because removing from
        // mMemoryCacheMessage while iterating over it would throw a
        // ConcurrentModificationException.
        List<MessageEntity> removeMessageEntity = new ArrayList<>();
        for (MessageEntity chatMessageEntityItem : chatMessageEntityList) {
            for(MessageEntity messageEntityItem : mMemoryCacheMessage){
                if(messageEntityItem != null && chatMessageEntityItem != null && messageEntityItem.getSid() == chatMessageEntityItem.getSid()){
                    removeMessageEntity.add(messageEntityItem);
                }
            }
        }
        if(!CollectionUtils.isEmpty(removeMessageEntity)){
            for (MessageEntity removeItem : removeMessageEntity){
                // remove(Object) drops the first element equal to removeItem.
                mMemoryCacheMessage.remove(removeItem);
            }
        }
        mMemoryCacheMessage.addAll(chatMessageEntityList);
    }

    /**
     * 从DB取消息，取到的同时存入内存缓存
     */
    public List<MessageEntity> getMessagesFromBDCache(long[] sids) {
        List<MessageEntity> resultMessages = callGetMessagesFromBDCache(sids);
        if(CollectionUtils.isNotEmpty(resultMessages)){
            // Database results are merged into memory before they are returned, replacing any
            // cached entries with the same sids.
            saveMessagesIntoMemoryCache(resultMessages);
        }
        return  resultMessages;
    }

    /**
     * The entity must be non-null. Its sid is stored as last sid only if it is above the stored
     * one.
     */
    public void saveMessageIntoDBCache(MessageEntity chatMessageEntity){
        callSaveMessageIntoDBCache(chatMessageEntity);
        if (chatMessageEntity.getSid() > getLastSidFromDB()) {
            saveLastSidIntoDB(chatMessageEntity.getSid());
        }
    }

    public void saveMessagesIntoDBCache(List<MessageEntity> chatMessageEntityList) {
        if(CollectionUtils.isEmpty(chatMessageEntityList)) return;
        callSaveMessagesIntoDBCache(chatMessageEntityList);

        // Starts at the stored last sid, so an older batch leaves it. Example: stored 20, sids
        // {12, 40, 31} store 40.
        long maxSid = getLastSidFromDB();
        for (MessageEntity chatMessageEntity : chatMessageEntityList) {
            if (chatMessageEntity.getSid() > maxSid) {
                maxSid = chatMessageEntity.getSid();
            }
        }
        // The stored last sid is written even when no message raised it.
        saveLastSidIntoDB(maxSid);
    }

    /**
     * 构建无重复元素的用于本地方法取消息
     */
    public static synchronized <MessageEntity extends IChatMessageEntity> long[] getNoContainsSid(long[] sourceLastApperMessageList, List<MessageEntity> messageEntityList) {
        if(CollectionUtils.isNotEmpty(messageEntityList)){
            // count starts at the array length and drops once for each slot that is already -1 and
            // once for each sid found in messageEntityList, which leaves the number of survivors.
            int count = sourceLastApperMessageList.length;
            for(int i = 0; i < sourceLastApperMessageList.length; i++){

                if(sourceLastApperMessageList[i] == -1){
                    count--;
                    continue;
                }

                for(IChatMessageEntity messageEntity : messageEntityList){
                    if(messageEntity != null) {
                        if(sourceLastApperMessageList[i] == messageEntity.getSid()){
                            // -1 marks a hit in place, so a real sid of -1 in the input would also
                            // be dropped. Because the method is static synchronized, it locks on
                            // the class, not on a cache instance.
                            sourceLastApperMessageList[i] = -1;
                            count--;
                            break;
                        }
                    }
                }
            }

            // Example: {3,5,8} with a message of sid 5 marks the array as {3,-1,8}, count is 2,
            // and the method returns {3,8}. If every sid matches, it returns an empty array.
            if(count <= 0){
                return new long[0];
            }

            long[] refreshLastApperMessageList = new long[count];
            int j = 0;
            for(long lastApperMessage : sourceLastApperMessageList){
                if(lastApperMessage != -1){
                    refreshLastApperMessageList[j] = lastApperMessage;
                    j++;
                }
            }

            return refreshLastApperMessageList;
        }
        // When messageEntityList has no elements, the input array comes back unchanged.
        return sourceLastApperMessageList;
    }

    /**
     * 内存缓存无值时返回-1
     * 为了健壮性，轮询全部缓存消息找最大sid
     * @return 本地能找到的最大sid
     */
    public synchronized long getLastSidFromMemory(){
        long lastSid = -1;

        if(CollectionUtils.isNotEmpty(mMemoryCacheMessage)){
            // The whole list is scanned because entries are kept in save order, so the highest sid
            // can sit anywhere in it.
            for(MessageEntity messageEntity : mMemoryCacheMessage ){
                if(messageEntity.getSid() > lastSid){
                    lastSid = messageEntity.getSid();
                }
            }
        }

        return lastSid;
    }

    /**
     * The stored highest sid, which both database save methods compare against before they write a
     * new one.
     */
    public abstract long getLastSidFromDB();

    /**
     * 把lastSid保存到DB
     */
    public abstract void saveLastSidIntoDB(long lastSid);
    /**
     * These hooks are called only through getMessagesFromBDCache, saveMessageIntoDBCache and
     * saveMessagesIntoDBCache.
     */
    protected abstract List<MessageEntity> callGetMessagesFromBDCache(long[] sids);
    protected abstract void callSaveMessagesIntoDBCache(List<MessageEntity> chatMessageEntityList);
    protected abstract void callSaveMessageIntoDBCache(MessageEntity chatMessageEntity);

    /**
     * 如果有数据，返回结果
     * 如果没数据，就返回空
     */
    public synchronized List<MessageEntity> getMessagesFromMemoryCache(long[] lastApperMessageList){
        // Returns null, not an empty list, on an empty cache or empty input, so callers must check
        // for null, as getMessagesFromCache does.
        if(CollectionUtils.isEmpty(mMemoryCacheMessage) || lastApperMessageList == null || lastApperMessageList.length == 0){
            return null;
        }

        List<MessageEntity> listResult = new ArrayList<>();
        MessageEntity cacheMessage;
        // The outer loop runs over the requested sids, so the result follows request order. Only
        // the first cached match for each sid is taken, and sids that are not found are skipped.
        for(long lastApperMessageId : lastApperMessageList){
            for(int i = 0; i < mMemoryCacheMessage.size(); i++){
                cacheMessage = mMemoryCacheMessage.get(i);
                if( cacheMessage!= null){
                    if(cacheMessage.getSid() == lastApperMessageId){
                        listResult.add(cacheMessage);
                        break;
                    }
                }
            }
        }
        return listResult;
    }
}
