/*
 * Loads pages of one session's messages by sequence id (sid), serving what it can from the
 * MessageCache and asking the IM server for the rest. loadPage either asks the server for its
 * latest sid first or goes straight to fetchMissing, which builds a run of consecutive sids ending
 * at the given one, drops those already cached and requests the gaps. Server replies come in
 * through onComplete, which picks the handler by the body type of the packet stored in
 * sentMessages under the reply id; the matching PendingFetch is taken from pendingRequests by that
 * same id. Subclasses supply the packet builders, the JSON parser and the local latest sid, and a
 * resync path reuses the whole flow with an internal callback that pushes results to the listener.
 */
package com.talreren.android.im.business.fetch;

import com.talreren.android.im.business.base.BasePresenter;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.session.chat.cache.MessageCache;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.listener.ChatListener;
import com.talreren.android.im.business.listener.ListCallback;
import com.talreren.android.im.business.listener.Stoppable;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.message.Message;
import com.talreren.android.im.business.message.FillMessageRequest;
import com.talreren.android.im.business.message.LastMessageSidRequest;
import com.talreren.android.im.business.util.CollectionUtils;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.android.im.business.util.LongArrayUtils;
import com.talreren.android.im.business.util.MessageUtils;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.protocol.message.ContentResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拉取channel的消息的基类
 * <p/>
 * 拉取最近最新的消息
 * <p/>
 * 拉取指定sid之前的数据
 *
 * @param <SessionId>   会话id标示
 * @param <VipFlag>     用户VIP字段信息
 * @param <MessageEntity> 消息实体
 */
public abstract class BaseFetchChannel<SessionId, VipFlag, MessageEntity extends Message>
        extends BasePresenter<List<MessageEntity>> implements ChatListener, Stoppable {
    private static final String TAG = "a";
    protected SessionId sessionId;//会话id
    protected VipFlag vipFlag;
    //发送过的IM消息列表
    protected Map<String, BodyPacket> sentMessages;
    //待处理的IM消息
    protected Map<String, PendingFetch<MessageEntity>> pendingRequests;
    //消息列表Cache
    protected MessageCache<SessionId, MessageEntity> store;
    //接口监听器
    protected ListCallback<MessageEntity> listener;
    /**
     * Single ResyncCallback instance; handleLatestSid and handleSupplement compare a pending
     * fetch's callback against it by identity to tell resync requests from caller requests.
     */
    private ResyncCallback listCallback;

    /**
     * pendingRequests gets an entry when a request packet is sent and loses it when the reply is
     * handled; sentMessages is filled only through cacheMessage and emptied only by
     * clearMessageCache and cancelAll.
     */
    public BaseFetchChannel(SessionId sessionId, VipFlag vipFlag, MessageCache<SessionId, MessageEntity> store) {
        this.sessionId = sessionId;
        this.vipFlag = vipFlag;
        this.store = store;
        sentMessages = new ConcurrentHashMap<>();
        pendingRequests = new ConcurrentHashMap<>();
        listCallback = new ResyncCallback();
    }

    /**
     * 根据sids构造获取缺失消息的IM指令消息
     *
     * @param sids
     * @return
     */
    protected abstract ImPacket buildSidsRequest(long... sids);

    /**
     * Turns the content of a sids reply into entities; an empty result makes onMissingResult fall
     * back to the cached part.
     */
    protected abstract List<MessageEntity> parseMessages(String json);

    /**
     * Must return a packet with a non-null id, or requestLatestSid posts a null result instead of
     * sending.
     */
    protected abstract ImPacket buildLatestRequest();

    /**
     * 获取会话消息的最新sid
     */
    protected abstract long getLocalLatestSid();

    public void setListener(ListCallback<MessageEntity> listener) {
        this.listener = listener;
    }

    /**
     * 从缓存【获取】或从IM服务器【拉取】最新的消息
     *
     * @param callback
     */
    public void loadLatest(ResultCallback<List<MessageEntity>> callback) {
        // -1 makes loadPage start from the server's latest sid.
        loadBefore(-1L, callback);
    }

    /**
     * 从缓存【获取】或从IM服务器【拉取】sid之前的消息数据
     */
    public void loadBefore(long sid, ResultCallback<List<MessageEntity>> callback) {
        // Default page size is 20 messages.
        loadPage(sid, 20, callback);
    }

    /**
     * 从缓存【获取】或从IM服务器【拉取】sid之前的消息数据
     */
    public void loadPage(long sid, int count, ResultCallback<List<MessageEntity>> callback) {
        ImLog.logDebug(TAG, "请求消息数据，最新sid:【" + sid + "】 一页个数：" + count);
        // The PendingFetch carries sid, page size and callback through both asynchronous steps; a
        // count of zero or less becomes 20.
        PendingFetch<MessageEntity> pf = new PendingFetch<>(sid, count, callback);
        // 拉取服务器的最新sid，默认为-1表示最新sid
        if (sid <= 0L) {
            requestLatestSid(pf); // 请求最新
        } else { // 拉取缓存中最新sid之前，或【sids】之前
            fetchMissing(sid, pf);
        }
    }

    /**
     * 封装拉取IM消息sid请求
     *
     * @param pf
     */
    private void requestLatestSid(PendingFetch<MessageEntity> pf) {
        ImPacket ip = buildLatestRequest();
        if (ip != null && ip.getId() != null) {
            ImLog.logDebug(TAG, "发送IM消息获取最新sid");
            // Registered before sending so the reply, which carries the same id, can find its
            // PendingFetch.
            pendingRequests.put(ip.getId(), pf);
            sendMessage(ip);
        } else {
            // With no usable packet the caller still gets one callback, with a null list.
            postResult(pf.callback, null);//返回空值
            ImLog.logError(TAG, "代码异常，发送的IM消息指令消息的ID为空（getIMMessageInSendIMInstruction2GetLastSid()不能返回空id）【End】");
        }
    }

    /**
     * Protected so subclasses can reroute; by default the packet goes to the IMManager singleton's
     * sendCommand.
     */
    protected void sendMessage(ImPacket ip) {
        IMManager.getInstance().sendCommand(ip);
    }

    /**
     * 发送IM消息从服务器上获取数据之后，IM消息的状态监听
     *
     * @param success
     * @param result
     */
    @Override
    public void onComplete(boolean success, ResultPacket result) {
        // Only valid results with a body whose id matches a packet recorded in sentMessages are
        // handled; the entry is left in sentMessages afterwards.
        if (result != null && result.isValid() && result.getBody() != null) {
            BodyPacket bp = sentMessages.get(result.getId());
            if (bp != null && bp.getBody() != null) {
                //获取最新的消息sid的结果
                if (bp.getBody() instanceof LastMessageSidRequest)
                    onLatestSidResult(success, result);
                    //根据sids请求缺失消息的结果
                else if (bp.getBody() instanceof FillMessageRequest)
                    onMissingResult(success, result);
            }
        }
    }

    /**
     * 异步获取消息的最新sid之后，进行异步的处理工作
     * <p/>
     * 1.成功后，根据sid,查询该sid之前的数据sids，异步处理结果
     * 2.失败后，使用本地数据库最新sid，异步处理结果
     *
     * @param success
     * @param result
     */
    private void onLatestSidResult(boolean success, ResultPacket result) {
        // Read then remove: a second reply with the same id finds nothing and stops here.
        final PendingFetch<MessageEntity> pf = pendingRequests.get(result.getId());
        if (pf == null) return;
        pendingRequests.remove(result.getId());
        ImLog.logDebug(TAG, "发送IM获取最新sid" + MessageUtils.formatElapsed(pf.createdAt));
        if (pf.callback == null) return;
        long latestSid = -1L;
        if (success) {
            try {
                // The content is the sid as decimal text; if parsing fails latestSid stays -1,
                // which on success is reported as no messages.
                latestSid = Long.valueOf(((ContentResponse) result.getBody()).content);
                ImLog.logDebug(TAG, "从IM获取到最新sid:" + latestSid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resync requests are finished entirely inside handleLatestSid.
        if (handleLatestSid(pf, latestSid)) return;
        if (success) {
            // Success with a sid of zero or less means the session has no messages, posted as a
            // null list.
            if (latestSid <= 0) {
                postResult(pf.callback, null);
                ImLog.logDebug(TAG, "正常，无消息数据【End】");
            } else {
                // pf.sid is the caller's original value, which is at most 0 here: -1 fetches the
                // page ending at latestSid, 0 goes to fetchMissing(0) and yields a null result.
                if (pf.sid == 0) {
                    fetchMissing(0L, pf);
                } else {
                    fetchMissing(latestSid, pf);
                }
            }
        } else {
            // On failure the newest locally known sid stands in; e.g. local sid 57 with page size
            // 20 fetches sids 38 to 57.
            long localLatestSid = getLocalLatestSid(); //数据库最新sid
            ImLog.logError(TAG, "异常，从IM获取最新sid失败。" + result.getContent());
            ImLog.logInfo(TAG, "异常，从数据库中取出本地最新的sid作为最新的sid，数据库最新sid:" + localLatestSid);
            if (localLatestSid <= 0) {
                // The error reaches the caller only when there is neither a server sid nor a local
                // one.
                postError(pf.callback, result.getCode(), result.getContent());
                ImLog.logInfo(TAG, "异常，本地数据库无消息数据【End】");
            } else {
                fetchMissing(localLatestSid, pf);
            }
        }
    }

    /**
     * @param sid
     * @param pf  获取数据的存储实体
     */
    private void fetchMissing(long sid, PendingFetch<MessageEntity> pf) {
        if (pf == null || pf.callback == null) return;
        // Guards the window arithmetic below, which needs a positive sid.
        if (sid <= 0L) { // 再做一次，过滤避免为<0
            postResult(pf.callback, null);
            return;
        }
        // 获取前x条sids数组消息数据信息，条数不大于服务器最新sid值（参考历史分页）
        int len;
        // The window never goes below sid 1 and is ascending: sid 7 with count 20 gives sids 1 to
        // 7, sid 100 with count 20 gives sids 81 to 100.
        if (sid < pf.count) len = (int) sid;
        else len = pf.count;
        long[] sids = new long[len];
        for (int i = 0; i < len; i++)
            sids[i] = sid - len + i + 1L;
        // 内存缓存数据中，获取指定sids范围内数据（内存）
        List<MessageEntity> cachedMessages = store.loadBySids(sids);
        // Cached hits are sorted and their sids removed, leaving only the gaps to request from the
        // server.
        if (CollectionUtils.isNotEmpty(cachedMessages)) {
            MessageUtils.sortBySidAndTimestamp(cachedMessages);
            sids = MessageCache.excludeFound(sids, cachedMessages); // 去除在旧消息中，数据sids（缺失的sids）
        }
        // 全部从缓存中获取（内存）
        if (sids.length == 0) {
            postResult(pf.callback, cachedMessages);
            ImLog.logDebug(TAG, "从缓存中获取全部数据，无需从IM服务器获取【End】");
        } else {
            //部分消息或者全部消息需要从IM服务器获取（网络）
            ImPacket ip = buildSidsRequest(sids);
            if (ip == null || ip.getId() == null) {
                // A failed build degrades to whatever the cache returned.
                postResult(pf.callback, cachedMessages);
                ImLog.logError(TAG, "代码异常，发送的IM消息指令消息的ID为空（getIMMessageInSendIMInstruction2GetMissMessagesBySids()不能返回空id）【End】");
            } else {
                ImLog.logDebug(TAG, "发送IM消息获取缺失数据:sids:" + LongArrayUtils.join(sids));
                // The cached part is kept on the PendingFetch so onMissingResult can merge it with
                // the reply; createdAt is reset so the elapsed-time log covers this request only.
                pf.messages = cachedMessages;
                pf.createdAt = System.currentTimeMillis();
                pendingRequests.put(ip.getId(), pf);
                sendMessage(ip);
            }
        }
    }

    /**
     * Incoming chat messages, events and plain results need no handling in this channel.
     */
    @Override
    public void onMessage(ContentMessage imMessage) {
    }

    @Override
    public void onEvent(ImPacket imPacket) {
    }

    @Override
    public void onResult(boolean success, ResultPacket resultPacket) {
    }

    /**
     * Stopping triggers a resync: loadLatest runs with the internal ResyncCallback, which hands
     * its results to listener.
     */
    @Override
    public void stop() {
        ImLog.logDebug(TAG, "IM重新登录成功，重新同步数据");
        resync();
    }

    private void resync() {
        loadLatest(listCallback);
    }

    /**
     * 异步获取缺失消息之后，进行异步的处理工作
     * <p/>
     * 1.成功后，解析消息存入缓存，与缓存消息合并后回调结果
     * 2.失败后，返回缓存消息或错误
     *
     * @param success
     * @param result
     */
    private void onMissingResult(boolean success, ResultPacket result) {
        // Same read-then-remove matching by reply id as for the latest-sid reply.
        PendingFetch<MessageEntity> pf = pendingRequests.get(result.getId());
        if (pf == null) return;
        pendingRequests.remove(result.getId());
        ImLog.logDebug(TAG, "发送IM获取缺失数据" + MessageUtils.formatElapsed(pf.createdAt));
        if (pf.callback == null) return;
        // Resync fetches are finished entirely inside handleSupplement.
        if (handleSupplement(pf, success, result)) return;
        if (success) {
            ImLog.logDebug(TAG, "从IM获取到的补充消息内容:" + ((ContentResponse) result.getBody()).content);
            List<MessageEntity> messages = parseMessages(((ContentResponse) result.getBody()).content);
            if (CollectionUtils.isEmpty(messages)) {
                postResult(pf.callback, pf.messages);
                ImLog.logError(TAG, "异常，从IM获取到的数据为空，返回缓存消息【End】");
            } else {
                // Server messages go into the cache before merging, so later pages find them
                // locally; the merged list is re-sorted because server and cached messages
                // interleave by sid.
                store.putAll(messages);
                if (CollectionUtils.isNotEmpty(pf.messages)) messages.addAll(pf.messages);
                MessageUtils.sortBySidAndTimestamp(messages);
                postResult(pf.callback, messages);
            }
        } else {
            // On failure cached messages still count as a result; only when the cache gave nothing
            // does the caller get the error code and content.
            if (CollectionUtils.isEmpty(pf.messages)) {
                postError(pf.callback, result.getCode(), result.getContent());
                ImLog.logError(TAG, "异常，从IM获取到数据失败。" + result.getContent() + "【End】");
            } else {
                postResult(pf.callback, pf.messages);
                ImLog.logError(TAG, "异常，从IM获取到数据失败，返回缓存消息。" + result.getContent() + "【End】");
            }
        }
    }

    /**
     * 保存发送的消息，用于消息回调时候的参考
     *
     * @param bp
     */
    protected void cacheMessage(BodyPacket bp) {
        // Entries are keyed by packet id, the key onComplete uses to find the request type of a
        // reply.
        if (bp == null)
            return;
        sentMessages.put(bp.getId(), bp);
    }

    @Override
    public void cancelAll() {
        // Removes everything queued on handler and empties both maps, so later replies find no
        // PendingFetch and are dropped.
        super.cancelAll();
        handler.removeCallbacksAndMessages(null);//移除所有待执行的回调
        sentMessages.clear();
        pendingRequests.clear();
        listener = null;
    }

    /**
     * 清除发送过的消息缓存
     */
    public void clearMessageCache() {
        if (sentMessages != null) {
            sentMessages.clear();
        }
    }

    /**
     * 该次接收的最新sid
     * 1.根据sid与缓存中sid（最新）做比较
     * 2.有更新，发起拉取所有之前的数据，告示回调结果
     *
     * @param pf
     * @param sid 该次接收的最新sid
     */
    private boolean handleLatestSid(PendingFetch<MessageEntity> pf, long sid) {
        // Only for resync requests: fetch just what is newer than the cache's max sid, at most 20.
        // Server 130 with cache 120 gives count 10 and sids 121 to 130; server 130 with cache 50
        // gives sids 111 to 130. When the server is not ahead nothing is posted at all.
        if (pf.callback == listCallback) {
            long localSid = store.maxSid();//本地sid
            if (sid > 0 && sid > localSid) {//服务器sid > 缓存sid(表示有新的消息)
                int len;
                int diff = (int) (sid - localSid);
                if (diff <= 20) len = diff;
                else len = 20;
                pf.count = len;
                // Cleared so no list from an earlier step is merged into this fetch's result.
                pf.messages = null;
                fetchMissing(sid, pf);
                return true;
            } else {
                ImLog.logDebug(TAG, "已是最新消息，无需更新【End】");
                return true;
            }
        }
        return false;
    }

    /**
     * 处理重新同步时获取缺失消息的结果 （这里动作类似于loadLatest + 接收指令消息）
     *
     * @param pf
     * @param success
     * @param result  1.更新缓存 2.处理内存缓存消息，并回调结果
     */
    private boolean handleSupplement(PendingFetch<MessageEntity> pf, boolean success, ResultPacket result) {
        // For resync requests only a successful, non-empty reply reaches the callback; failures
        // and empty replies end silently, and true is returned either way.
        if (pf.callback == listCallback) {
            if (success) {
                ImLog.logDebug(TAG, "从IM获取到的补充消息内容:" + ((ContentResponse) result.getBody()).content);
                List<MessageEntity> messages = parseMessages(((ContentResponse) result.getBody()).content);
                if (CollectionUtils.isNotEmpty(messages)) {
                    store.putAll(messages);//更新缓存
                    if (CollectionUtils.isNotEmpty(pf.messages))
                        messages.addAll(pf.messages);
                    MessageUtils.sortBySidAndTimestamp(messages);
                    postResult(pf.callback, messages);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Mutable per-request state: sid is the caller's original value, count the page size, messages
     * the cached part awaiting merge, createdAt the start time for elapsed-time logs.
     */
    private static class PendingFetch<MessageEntity> {
        ResultCallback<List<MessageEntity>> callback;
        long sid;
        List<MessageEntity> messages;
        int count;
        long createdAt;

        PendingFetch(long sid, int count, ResultCallback<List<MessageEntity>> callback) {
            if (count <= 0) this.count = 20;
            else this.count = count;
            this.callback = callback;
            this.sid = sid;
            createdAt = System.currentTimeMillis();
        }
    }

    // 重新同步数据时的回调，将结果交给监听器
    private class ResyncCallback implements ResultCallback<List<MessageEntity>> {
        /**
         * Forwards resync results to the current listener, if one is set; resync errors are
         * ignored.
         */
        @Override
        public void onSuccess(List<MessageEntity> result) {
            if (listener != null) {
                listener.onItems(result);
            }
        }

        @Override
        public void onError(int code, String message) {
        }
    }
}
