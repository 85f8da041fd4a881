/*
 * Chat session presenter built with false as the third constructor argument, which registers no
 * message listener and ties session start and stop to onStart and onStop.
 */
package com.za.consultation.message.session;

import com.za.consultation.message.contract.MessageContract;

public class ConversationPresenter extends ChatSessionPresenter {
    public ConversationPresenter(MessageContract.MessageView view, long bId) {
        super(view, bId, false);
    }

    @Override
    protected void registerMessageListener() {
    }

    @Override
    public void onStart() {
        this.session.start();
    }

    @Override
    public void onStop() {
        this.session.stop();
    }
}
