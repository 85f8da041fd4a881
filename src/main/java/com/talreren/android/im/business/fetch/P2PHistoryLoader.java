/*
 * Loads one-to-one chat history for a numeric session, filling in the request building and parsing
 * steps that BaseFetchChannel calls. getLocalLatestSid reads the last sid from the database-backed
 * store. buildLatestRequest asks the server for the newest sid, and buildSidsRequest asks for
 * specific sids, passing vipFlag along. Both cache their request body under the packet head before
 * returning, so the reply can be matched by packet id. parseMessages turns the reply JSON into
 * ChatMessage objects.
 */
package com.talreren.android.im.business.fetch;

import com.google.gson.reflect.TypeToken;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.session.chat.cache.DbMessageCache;
import com.talreren.android.im.business.message.FillMessageRequest;
import com.talreren.android.im.business.message.LastMessageSidRequest;
import com.talreren.android.im.business.message.ParcelableMessageList;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.utils.JsonUtils;

import java.util.List;

public class P2PHistoryLoader extends BaseFetchChannel<Long, String, ChatMessage> {
    private static final String TAG = "c";

    public P2PHistoryLoader(long sessionId, String selfUid, DbMessageCache cache) {
        super(sessionId, selfUid, cache);
    }

    /**
     * The last sid the store recorded is the latest local sid.
     */
    @Override
    protected long getLocalLatestSid() {
        return store.getLastSid();
    }

    @Override
    protected List<ChatMessage> parseMessages(String json) {
        // A Gson TypeToken keeps the generic ChatMessage element type, which a plain class literal
        // would lose.
        ParcelableMessageList<ChatMessage> chatMessageParcelableMessageList = JsonUtils.fromJson(json,
                new TypeToken<ParcelableMessageList<ChatMessage>>() {
                }.getType());
        if (chatMessageParcelableMessageList != null) {
            return chatMessageParcelableMessageList.list;
        }
        // Null when parsing yields no wrapper, for example when the JSON is empty or does not
        // parse.
        return null;
    }

    @Override
    protected ImPacket buildLatestRequest() {
        LastMessageSidRequest messageSidRequest = new LastMessageSidRequest(sessionId);
        ImPacket imPacket = new ImPacket(false, messageSidRequest);
        cacheMessage(new BodyPacket(imPacket.getHead(), messageSidRequest));
        return imPacket;
    }

    @Override
    protected ImPacket buildSidsRequest(long... sids) {
        // The varargs sids go into a single request, so several gaps are filled in one round trip.
        FillMessageRequest fillMessageRequest = new FillMessageRequest(sessionId, vipFlag, sids);
        ImPacket imPacket = new ImPacket(false, fillMessageRequest);
        cacheMessage(new BodyPacket(imPacket.getHead(), fillMessageRequest));
        return imPacket;
    }
}
