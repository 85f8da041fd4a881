/*
 * Supplies the one-to-one chat specifics that the base sync class asks for: the last known sid
 * from the P2P cache's database, the sid-query and gap-fill instructions for this session's peer
 * id, and parsing of the fill reply. Each instruction builder caches its body under the message
 * head before returning, so the base class can match the server's reply by id.
 */
package com.talreren.android.im.business.session.chat.sync;

import com.google.gson.reflect.TypeToken;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.entity.instruction.FillInstructionEntity;
import com.talreren.android.im.business.entity.instruction.FillInstructionResultEntity;
import com.talreren.android.im.business.entity.instruction.SidInstructionEntity;
import com.talreren.android.im.business.session.chat.cache.P2PMessageCache;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:单聊消息收发辅助类
 */
public class P2PMessageSyncHelper extends AMessageSyncHelper<Long, ChatMessageEntity> {

    private static final String TAG = "P2PMessageSyncHelper";

    public P2PMessageSyncHelper(long sessionId, P2PMessageCache messageCache) {
        super(sessionId, messageCache);
    }

    @Override
    protected long getLastSidFromDB() {
        // Delegates to the P2P cache, which reads the newest stored sid.
        return mMessageCache.getLastSidFromDB();
    }

    @Override
    protected List<ChatMessageEntity> getMissMessagesFromImResultContent(String contentJson) {
        // The anonymous TypeToken subclass keeps the ChatMessageEntity type argument that a plain
        // class literal would lose, so list elements deserialize as entities.
        Type genericType = new TypeToken<FillInstructionResultEntity<ChatMessageEntity>>() {
        }.getType();
        FillInstructionResultEntity<ChatMessageEntity> resultEntity = (FillInstructionResultEntity<ChatMessageEntity>)
                JsonUtils.fromJson(contentJson, genericType);
        // Returns the parsed list, or null when parsing yields no result.
        if (resultEntity != null) {
            return resultEntity.list;
        } else {
            return null;
        }
    }

    @Override
    protected ZAIMMessage getIMMessageInSendIMInstruction2GetLastSid() {
        SidInstructionEntity sidInstructionEntity = new SidInstructionEntity(mSessionId.longValue());
        ZAIMMessage imMessage = new ZAIMMessage(false, sidInstructionEntity);
        addIMMessage2Cache(new BaseMessage<>(imMessage.getHead(), sidInstructionEntity));
        return imMessage;
    }

    @Override
    protected ZAIMMessage getIMMessageInSendIMInstruction2GetMissMessagesBySids(long... sids) {
        // The requested sids go into the instruction as given, together with the session id.
        FillInstructionEntity fillInstructionEntity = new FillInstructionEntity(mSessionId.longValue(), sids);
        ZAIMMessage imMessage = new ZAIMMessage(false, fillInstructionEntity);
        addIMMessage2Cache(new BaseMessage<>(imMessage.getHead(), fillInstructionEntity));
        return imMessage;
    }
}
