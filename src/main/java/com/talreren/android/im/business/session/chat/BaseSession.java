/*
 * Holds a session's id for subclasses; ChatSession uses a String id and P2PSession uses a Long id.
 */
package com.talreren.android.im.business.session.chat;

public abstract class BaseSession<SessionId, MessageEntity> {

    protected SessionId sessionId;

    public BaseSession(SessionId sessionId) {
        this.sessionId = sessionId;
    }

}
