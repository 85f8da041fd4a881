/*
 * Binds the two-tier message cache to one peer: each database hook delegates to a
 * P2PDBMessageHelper created for the session id, covering lookups by sid, single and batch saves,
 * and the stored last sid.
 */
package com.talreren.android.im.business.session.chat.cache;

import com.talreren.android.im.business.db.message.P2PDBMessageHelper;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;

import java.util.List;

/**
 * p2p 消息缓存
 */

public class P2PMessageCache extends AMessageCache<Long, ChatMessageEntity> {

    private P2PDBMessageHelper mDBMessageHelper;

    public P2PMessageCache(Long toId) {
        super(toId);
        // Built from mSessionId, which the super constructor has just set, so the helper receives
        // the same id that was passed to this constructor.
        this.mDBMessageHelper = new P2PDBMessageHelper(mSessionId);
    }

    @Override
    protected List<ChatMessageEntity> callGetMessagesFromBDCache(long[] sids) {
        return mDBMessageHelper.queryMessagesBySids(sids);
    }

    @Override
    protected void callSaveMessageIntoDBCache(final ChatMessageEntity chatMessageEntity) {
        mDBMessageHelper.saveMessage(chatMessageEntity);
    }

    @Override
    protected void callSaveMessagesIntoDBCache(List<ChatMessageEntity> chatMessageEntityList) {
        mDBMessageHelper.saveMessages(chatMessageEntityList);
    }

    @Override
    public long getLastSidFromDB() {
        return mDBMessageHelper.getLastSid();
    }

    @Override
    public void saveLastSidIntoDB(long lastSidFromNet) {
        mDBMessageHelper.saveLastSid(lastSidFromNet);
    }
}
