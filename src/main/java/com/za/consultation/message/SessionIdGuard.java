package com.za.consultation.message;

import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.session.chat.cache.DbMessageCache;

import java.util.List;

/**
 * Message cache that skips all storage work for the fixed system sessions.
 */
public class SessionIdGuard extends DbMessageCache {

    /**
     * Boxed Long. isRegularSession unboxes it, so a null id throws NullPointerException there.
     */
    private Long sessionId;

    public SessionIdGuard(Long sessionId) {
        super(sessionId);
        this.sessionId = sessionId;
    }

    @Override
    protected List<ChatMessage> queryBySids(long[] sids) {
        // For sessions 10001 to 10004, reads return null, saves and deletes do nothing, and
        // getLastSid returns -1. Callers must handle both null and -1.
        if (isRegularSession()) {
            return super.queryBySids(sids);
        }
        return null;
    }

    @Override
    protected void saveEntity(ChatMessage chatMessage) {
        if (isRegularSession()) {
            super.saveEntity(chatMessage);
        }
    }

    @Override
    protected void saveAll(List<ChatMessage> chatMessages) {
        if (isRegularSession()) {
            super.saveAll(chatMessages);
        }
    }

    @Override
    public long getLastSid() {
        if (isRegularSession()) {
            return super.getLastSid();
        }
        return -1L;
    }

    @Override
    public void saveLastSid(long sid) {
        if (isRegularSession()) {
            super.saveLastSid(sid);
        }
    }

    /**
     * True for every id except exactly 10001, 10002, 10003 and 10004. For example, 10006 is
     * regular and is stored.
     */
    public boolean isRegularSession() {
        return sessionId.longValue() != 10001L
                && sessionId.longValue() != 10002L
                && sessionId.longValue() != 10003L
                && sessionId.longValue() != 10004L;
    }
}
