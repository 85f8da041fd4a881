/*
 * Pages one session's chat history by sequence id (sid). Each request is answered from the local
 * message cache first, and the IM server is asked, through instruction messages, only for the sids
 * the cache lacks. A request without a sid first sends an instruction asking for the newest sid.
 * Each reply arrives in onSendInstruction, which looks up the stored outgoing message to tell a
 * last-sid reply from a fill reply, then finds the pending request by message id. Subclasses build
 * the instructions, parse fill replies and read the newest stored sid. After a relogin the same
 * path runs with a private callback that fetches only sids newer than memory.
 */
package com.talreren.android.im.business.session.chat.sync;

import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.android.im.business.entity.chat.IChatMessageEntity;
import com.talreren.android.im.business.entity.instruction.FillInstructionEntity;
import com.talreren.android.im.business.entity.instruction.SidInstructionEntity;
import com.talreren.android.im.business.im.IMManager;
import com.talreren.android.im.business.listener.OnMessageDispatchListener;
import com.talreren.android.im.business.listener.OnReLoginListener;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;
import com.talreren.android.im.business.session.chat.cache.AMessageCache;
import com.talreren.android.im.business.thread.MainThreadCallbackHelper;
import com.talreren.android.im.business.utils.CollectionUtils;
import com.talreren.android.im.business.utils.DataUtils;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.android.im.business.utils.IMBusinessUtils;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.model.base.MessageBaseBody;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc 消息同步管理器
 */

public abstract class AMessageSyncHelper<SessionId, MessageEntity extends IChatMessageEntity> extends MainThreadCallbackHelper<List<MessageEntity>> implements OnMessageDispatchListener, OnReLoginListener {
    private static final String TAG = AMessageSyncHelper.class.getSimpleName();

    /**
     * Held for subclasses; nothing in this class reads it.
     */
    protected SessionId mSessionId;
    /**
     * 消息接收监听事件
     */
    protected OnUpdateMessageListener<MessageEntity> mOnUpdateMessageListener;

    /**
     * Used both to look up a page of sids before asking the server and to store messages the
     * server returns.
     */
    protected AMessageCache<SessionId, MessageEntity> mMessageCache;
    /**
     * Outgoing instruction messages keyed by message id, so a reply can be classified by the body
     * type of the message it answers. Entries are only added by addIMMessage2Cache and only
     * removed by release.
     */
    protected Map<String, BaseMessage> mIMMessagesCacheMap;
    /**
     * Pending requests keyed by the id of the instruction sent for them. Each entry is removed
     * when its reply is handled, so a second reply with the same id is ignored.
     */
    protected Map<String, GetMessagesParams<MessageEntity>> mGetMessagesParamsMap;
    /**
     * One shared instance; the reply handlers compare callbacks by identity with it to recognise
     * relogin syncs.
     */
    private SyncMissMessageDuringIMDisconnectCallback mSyncMissMessageDuringIMDisconnectCallback;

    public AMessageSyncHelper(SessionId sessionId,
                              AMessageCache<SessionId, MessageEntity> messageCache) {
        mSessionId = sessionId;
        mMessageCache = messageCache;
        mIMMessagesCacheMap = new ConcurrentHashMap<>();
        mGetMessagesParamsMap = new ConcurrentHashMap<>();
        mSyncMissMessageDuringIMDisconnectCallback = new SyncMissMessageDuringIMDisconnectCallback();
    }

    public void setUpdateMessageListener(OnUpdateMessageListener<MessageEntity> listener) {
        mOnUpdateMessageListener = listener;
    }

    /**
     * 同步消息记录，获取最后一页记录
     */
    public void getMessagesByLastSid(ICallback<List<MessageEntity>> callback) {
        // A negative sid selects the first-page path, which asks the server for its newest sid
        // before paging.
        getMessagesByLastSid(-1L, callback);
    }

    /**
     * 同步消息记录
     *
     * @param lastSid 最新会话sid
     */
    public void getMessagesByLastSid(long lastSid, ICallback<List<MessageEntity>> callback) {
        // Default page size is 15 messages.
        getMessagesByLastSid(lastSid, 15, callback);
    }

    /**
     * 同步消息记录
     *
     * @param lastSid  最新会话sid
     * @param pageSize 每页个数
     */
    public void getMessagesByLastSid(long lastSid, int pageSize, ICallback<List<MessageEntity>> callback) {
        DebugUtils.i(TAG, "请求消息数据，最新sid:【" + lastSid + "】 一页个数：" + pageSize);
        // The params constructor replaces a non-positive page size with 15.
        GetMessagesParams<MessageEntity> getMessagesParams = new GetMessagesParams<>(lastSid, pageSize, callback);

        // 如果是首页
        if (lastSid <= 0) {
            // 从IM服务器获取最新的sid
            getLastSidFromIM(getMessagesParams);
        }
        // 如果不是首页
        else {
            fillMessagesByOnePageLastSid(lastSid, getMessagesParams);
        }
    }

    /**
     * 从IM服务器获取最新的sid
     */
    private void getLastSidFromIM(GetMessagesParams<MessageEntity> getMessagesParams) {
        ZAIMMessage imSendMessage = getIMMessageInSendIMInstruction2GetLastSid();
        // Without an id no reply could be matched to this request, so the caller is answered at
        // once with a null list.
        if (imSendMessage != null && imSendMessage.getId() != null) {
            DebugUtils.i(TAG, "发送IM消息获取最新sid");
            mGetMessagesParamsMap.put(imSendMessage.getId(), getMessagesParams);
            sendIMInstruction(imSendMessage);
        } else {
            callbackSuccess2MainThread(getMessagesParams.callback, null);
            DebugUtils.e(TAG, "代码异常，发送的IM消息指令消息的ID为空（getIMMessageInSendIMInstruction2GetLastSid()不能返回空id）【End】");
        }
    }

    /**
     * 发送IM指令消息
     */
    protected void sendIMInstruction(ZAIMMessage imSendMessage) {
        IMManager.getInstance().sendInstruction(imSendMessage);
    }

    @Override
    public void onSendInstruction(boolean sendResult, ZAIMResult imResult) {
        // Results without a valid body are dropped, and the matching pending request stays in the
        // map.
        if (imResult == null || !imResult.isValid() || imResult.getBody() == null) {
            return;
        }
        // The reply only counts if the sent message was recorded through addIMMessage2Cache;
        // otherwise it is dropped.
        BaseMessage imSendMsg = mIMMessagesCacheMap.get(imResult.getId());
        if (null == imSendMsg || null == imSendMsg.getBody()) {
            return;
        }
        if (imSendMsg.getBody() instanceof SidInstructionEntity) {
            callbackGetLastSidFromIM(sendResult, imResult);
        } else if (imSendMsg.getBody() instanceof FillInstructionEntity) {
            callbackGetMissMessagesBySidsFromIM(sendResult, imResult);
        }
    }

    /**
     * 发送IM消息获取最新的sid回调支持
     */
    private void callbackGetLastSidFromIM(boolean sendResult, ZAIMResult imResult) {
        GetMessagesParams<MessageEntity> getMessagesParams = mGetMessagesParamsMap.get(imResult.getId());
        if (getMessagesParams == null) {
            return;
        }

        // Removed before anything else so the request is answered at most once.
        mGetMessagesParamsMap.remove(imResult.getId());

        DebugUtils.i(TAG, "发送IM获取最新sid" + IMBusinessUtils.getTimeConsume(getMessagesParams.timestamp));
        // With no callback there is no one to answer, so nothing further is fetched.
        if (getMessagesParams.callback == null) {
            return;
        }

        // 最新的sid，0表示无消息，-1表示IM服务器异常了
        long lastSid = -1;
        if (sendResult) {
            try {
                // The reply content is parsed as a decimal sid; if parsing fails, lastSid stays -1
                // and is treated as "no messages".
                lastSid = Long.valueOf(((MessageBaseBody) imResult.getBody()).content);
                DebugUtils.i(TAG, "从IM获取到最新sid:" + lastSid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Relogin syncs take their own route here and skip the normal handling below.
        if (handleGetLastSidCallbackWhenSyncMissMessageDuringIMDisconnect(getMessagesParams, lastSid)) {
            return;
        }

        if (sendResult) {
            if (lastSid <= 0) {
                callbackSuccess2MainThread(getMessagesParams.callback, null);
                DebugUtils.i(TAG, "正常，无消息数据【End】");
            } else {
                // A request made with sid 0 reaches the fill step with 0, which answers with a
                // null list; only a negative sid pages down from the server's newest sid.
                if (getMessagesParams.sid == 0L) {
                    fillMessagesByOnePageLastSid(0L, getMessagesParams);
                } else {
                    fillMessagesByOnePageLastSid(lastSid, getMessagesParams);
                }
            }
        } else {
            // When the server call fails, the newest sid stored locally becomes the starting point
            // instead.
            long sidFromDB = getLastSidFromDB();
            DebugUtils.e(TAG, "异常，从IM获取最新sid失败。" + imResult.getContent());
            DebugUtils.w(TAG, "异常，从数据库中取出本地最新的sid作为最新的sid，数据库最新sid:" + sidFromDB);
            if (sidFromDB <= 0) {
                callbackFail2MainThread(getMessagesParams.callback, imResult.getCode(), imResult.getContent());
                DebugUtils.w(TAG, "异常，本地数据库无消息数据【End】");
            } else {
                fillMessagesByOnePageLastSid(sidFromDB, getMessagesParams);
            }
        }
    }

    /**
     * 从最大sid中填充一页消息
     */
    private void fillMessagesByOnePageLastSid(long lastSid, GetMessagesParams<MessageEntity> getMessagesParams) {
        // Without a callback nothing is sent, because the reply would have no one to reach.
        if (getMessagesParams == null || getMessagesParams.callback == null) {
            return;
        }

        // A sid of zero or less means the session has no messages, so the caller gets a null list.
        if (lastSid <= 0) {
            callbackSuccess2MainThread(getMessagesParams.callback, null);
            return;
        }

        // 一页数据的大小
        int onePageSize = lastSid < getMessagesParams.pageSize ? (int) lastSid : getMessagesParams.pageSize;
        long[] pageSids = new long[onePageSize];
        for (int i = 0; i < onePageSize; i++) {
            // Fills the page in ascending order; lastSid 100 with 15 sids gives 86 through 100.
            pageSids[i] = lastSid - onePageSize + i + 1;
        }

        // 从缓存中获取消息数据
        List<MessageEntity> cacheMessages = mMessageCache.getMessagesFromCache(pageSids);
        // 排序并计算缓存中缺失的SID
        if (CollectionUtils.isNotEmpty(cacheMessages)) {
            IMBusinessUtils.sort(cacheMessages);
            // Leaves only the sids the cache did not return; when the cache returns nothing, the
            // full page stays.
            pageSids = AMessageCache.getNoContainsSid(pageSids, cacheMessages);
        }
        // Every sid was cached, so no server request is needed.
        if (pageSids.length == 0) {
            callbackSuccess2MainThread(getMessagesParams.callback, cacheMessages);
            DebugUtils.i(TAG, "从缓存中获取全部数据，无需从IM服务器获取【End】");
            return;
        }

        // 从IM服务器获取消息数据
        ZAIMMessage imSendMessage = getIMMessageInSendIMInstruction2GetMissMessagesBySids(pageSids);
        if (imSendMessage == null || imSendMessage.getId() == null) {
            // Falls back to whatever the cache returned, possibly null.
            callbackSuccess2MainThread(getMessagesParams.callback, cacheMessages);
            DebugUtils.e(TAG, "代码异常，发送的IM消息指令消息的ID为空（getIMMessageInSendIMInstruction2GetMissMessagesBySids()不能返回空id）【End】");
            return;
        }

        DebugUtils.i(TAG, "发送IM消息获取缺失数据:sids:" + DataUtils.getStringByLongIds(pageSids));
        // Cache hits are kept on the request so the reply handler can merge them with the server's
        // messages.
        getMessagesParams.cacheMessages = cacheMessages;
        // Reset so the logged time covers only this fill round trip.
        getMessagesParams.timestamp = System.currentTimeMillis();
        mGetMessagesParamsMap.put(imSendMessage.getId(), getMessagesParams);
        sendIMInstruction(imSendMessage);
    }

    /**
     * 发送IM消息获取缺失数据指令消息
     */
    protected abstract ZAIMMessage getIMMessageInSendIMInstruction2GetMissMessagesBySids(long... pageSids);

    /**
     * 发送IM消息获取缺失数据回调支持
     */
    private void callbackGetMissMessagesBySidsFromIM(boolean sendResult, ZAIMResult imResult) {
        GetMessagesParams<MessageEntity> getMessagesParams = mGetMessagesParamsMap.get(imResult.getId());
        if (getMessagesParams == null) {
            return;
        }
        mGetMessagesParamsMap.remove(imResult.getId());
        DebugUtils.i(TAG, "发送IM获取缺失数据" + IMBusinessUtils.getTimeConsume(getMessagesParams.timestamp));

        if (getMessagesParams.callback == null) {
            return;
        }

        // Relogin syncs are handled separately and never reach the normal callback path below.
        if (handleGetMissMessageBySidCallbackWhenSyncMissMessageDuringIMDisconnect(getMessagesParams, sendResult, imResult)) {
            return;
        }

        if (sendResult) {
            DebugUtils.i(TAG, "从IM获取到的补充消息内容:" + ((MessageBaseBody) imResult.getBody()).content);
            // The subclass turns the reply text into entities; an empty result falls back to the
            // cache hits.
            List<MessageEntity> missMessages = getMissMessagesFromImResultContent(((MessageBaseBody) imResult.getBody()).content);

            if (CollectionUtils.isEmpty(missMessages)) {
                callbackSuccess2MainThread(getMessagesParams.callback, getMessagesParams.cacheMessages);
                DebugUtils.e(TAG, "异常，从IM获取到的数据为空，返回缓存消息【End】");
            } else {
                // 将数据存入缓存
                mMessageCache.saveMessagesIntoCache(missMessages);

                // 如果缓存有数据，合并缓存到IM服务器端获取的消息
                if (CollectionUtils.isNotEmpty(getMessagesParams.cacheMessages)) {
                    missMessages.addAll(getMessagesParams.cacheMessages);
                }
                // 排序返回数据
                IMBusinessUtils.sort(missMessages);
                callbackSuccess2MainThread(getMessagesParams.callback, missMessages);
            }
        } else {
            // A failed request still succeeds with the cache hits when there are any; it fails
            // only when nothing was cached.
            if (CollectionUtils.isEmpty(getMessagesParams.cacheMessages)) {
                callbackFail2MainThread(getMessagesParams.callback, imResult.getCode(), imResult.getContent());
                DebugUtils.e(TAG, "异常，从IM获取到数据失败。" + imResult.getContent() + "【End】");
            } else {
                callbackSuccess2MainThread(getMessagesParams.callback, getMessagesParams.cacheMessages);
                DebugUtils.e(TAG, "异常，从IM获取到数据失败，返回缓存消息。" + imResult.getContent() + "【End】");
            }
        }
    }

    /**
     * 解析获取的消息返回内容
     */
    protected abstract List<MessageEntity> getMissMessagesFromImResultContent(String imResultContent);

    @Override
    public void onReceiveNotification(IMNotificationEntity notificationEntity) {

    }

    @Override
    public void onSendChat(boolean sendResult, ZAIMResult imResult) {

    }

    @Override
    public void onReceiveChatMessage(ZAIMMessage chatMessageEntity) {

    }

    /**
     * Each instruction whose reply should be handled must be stored here before it is sent, since
     * onSendInstruction drops replies it cannot find. A null message is ignored.
     */
    protected void addIMMessage2Cache(BaseMessage baseMessage) {
        if (baseMessage == null) {
            return;
        }
        mIMMessagesCacheMap.put(baseMessage.getId(), baseMessage);
    }

    /**
     * Queued main-thread callbacks are removed and pending requests are forgotten, so callers
     * still waiting are never answered.
     */
    @Override
    public void release() {
        super.release();
        mHandler.removeCallbacksAndMessages(null);
        mIMMessagesCacheMap.clear();
        mGetMessagesParamsMap.clear();
        mOnUpdateMessageListener = null;
    }

    @Override
    public void onReLogin() {
        DebugUtils.i(TAG, "IM重新登录成功，重新同步数据");
        // Runs a first-page request that reports new messages to the update listener instead of to
        // a caller.
        syncMissMessageDuringIMDisconnect();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现IM重新登录成功后，重新同步IM断开到重新登录成功期间缺失的数据
    ///////////////////////////////////////////////////////////////////////////
    private void syncMissMessageDuringIMDisconnect() {
        getMessagesByLastSid(mSyncMissMessageDuringIMDisconnectCallback);
    }

    /**
     * Returns true for relogin syncs, which finish here. Only sids above the newest one in memory
     * are fetched, capped at 15: server sid 120 with memory 110 gives page size 10, sids 111 to
     * 120, while memory 80 gives sids 106 to 120 only. A failed lookup leaves lastSid at -1 and
     * ends the sync with no callback.
     */
    private boolean handleGetLastSidCallbackWhenSyncMissMessageDuringIMDisconnect(GetMessagesParams<MessageEntity> getMessagesParams, long lastSid) {
        if (getMessagesParams.callback == mSyncMissMessageDuringIMDisconnectCallback) {
            long memoryLastSid = mMessageCache.getLastSidFromMemory();
            if (lastSid <= 0 || lastSid <= memoryLastSid) {
                DebugUtils.i(TAG, "已是最新消息，无需更新【End】");
            } else {
                int size = (int) (lastSid - memoryLastSid);
                getMessagesParams.pageSize = size > 15 ? 15 : size;
                // Cleared so cache hits from an earlier pass are not merged into this page.
                getMessagesParams.cacheMessages = null;
                fillMessagesByOnePageLastSid(lastSid, getMessagesParams);
            }
            return true;
        }
        return false;
    }

    /**
     * For relogin syncs, only a successful, non-empty reply is passed on; failures and empty
     * replies end the sync without a callback. Returns true for every relogin sync so the normal
     * handler stops.
     */
    private boolean handleGetMissMessageBySidCallbackWhenSyncMissMessageDuringIMDisconnect(GetMessagesParams<MessageEntity> getMessagesParams, boolean sendResult, ZAIMResult imResult) {
        if (getMessagesParams.callback == mSyncMissMessageDuringIMDisconnectCallback) {
            if (sendResult) {
                DebugUtils.i(TAG, "从IM获取到的补充消息内容:" + ((MessageBaseBody) imResult.getBody()).content);
                List<MessageEntity> missMessages = getMissMessagesFromImResultContent(((MessageBaseBody) imResult.getBody()).content);

                if (CollectionUtils.isNotEmpty(missMessages)) {
                    // 将数据存入缓存
                    mMessageCache.saveMessagesIntoCache(missMessages);

                    // 如果缓存有数据，合并缓存到IM服务器端获取的消息
                    if (CollectionUtils.isNotEmpty(getMessagesParams.cacheMessages)) {
                        // Fill replies are matched to the params whose cacheMessages the fill step
                        // just set, so the merge covers this page's cache hits.
                        missMessages.addAll(getMessagesParams.cacheMessages);
                    }
                    // 排序返回数据
                    IMBusinessUtils.sort(missMessages);
                    callbackSuccess2MainThread(getMessagesParams.callback, missMessages);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards synced messages to the update listener, which release sets to null, so nothing is
     * forwarded after release.
     */
    private class SyncMissMessageDuringIMDisconnectCallback implements ICallback<List<MessageEntity>> {

        @Override
        public void onSuccess(List<MessageEntity> messageEntities) {
            if (mOnUpdateMessageListener != null) {
                mOnUpdateMessageListener.onSyncMessage(messageEntities);
            }
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {

        }
    }

    /**
     * 从数据库中获取最后一条消息的SID
     */
    protected abstract long getLastSidFromDB();

    /**
     * 发送IM消息获取最新的SID
     */
    protected abstract ZAIMMessage getIMMessageInSendIMInstruction2GetLastSid();

    ///////////////////////////////////////////////////////////////////////////
    // 实体
    ///////////////////////////////////////////////////////////////////////////
    private static class GetMessagesParams<MessageEntity> {
        /**
         * The sid the caller asked for; zero or less means a first-page request.
         */
        long sid;
        /**
         * Changed by the relogin path to the number of missing sids.
         */
        int pageSize;
        ICallback<List<MessageEntity>> callback;
        /**
         * Cache hits for the current page, set just before a fill instruction is sent.
         */
        List<MessageEntity> cacheMessages;
        /**
         * Set at creation and again before a fill request; used only for timing logs.
         */
        long timestamp;

        GetMessagesParams(long sid, int pageSize, ICallback<List<MessageEntity>> callback) {
            if (pageSize <= 0) {
                this.pageSize = 15;
            } else {
                this.pageSize = pageSize;
            }
            this.callback = callback;
            this.sid = sid;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
