/*
 * Receives the outcome of sending an IM message and turns it into an ImStatus event plus a status
 * tip on the room activity. Success posts state 0 with the returned message list. Failure posts
 * the error code with no message. A failure with code -1 on a record already marked as sent also
 * queues a tip showing the raw error text.
 */
package com.za.consultation.interactive.activity;

import com.za.consultation.event.ChatRecordState;
import com.za.consultation.event.ImStatus;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.entity.MessageList;
import com.talreren.base.utils.thread.MainHandler;
import com.talreren.framework.bus.EventBusUtils;

/**
 * Relays a send result to event-bus subscribers as an ImStatus (state is the result code),
 * copying count, read flag and timestamp from the record state.
 */
public final class SendMessageCallback implements ResultCallback<MessageList> {
    final InteractiveVoiceRoomActivity activity;
    final ChatRecordState chatRecordState;

    SendMessageCallback(InteractiveVoiceRoomActivity activity, ChatRecordState chatRecordState) {
        this.activity = activity;
        this.chatRecordState = chatRecordState;
    }

    @Override
    public void onSuccess(MessageList result) {
        ImStatus publish = new ImStatus();
        // 0 marks success here. onError puts the error code in the same field, so subscribers tell
        // the two apart by this value.
        publish.state = 0;
        publish.count = chatRecordState.count;
        publish.flag = chatRecordState.isRead;
        publish.time = chatRecordState.timestamp;
        publish.message = result;
        EventBusUtils.post(publish);
        // The same code that went into the event also selects the status tip.
        InteractiveVoiceRoomActivity.showStatusTip(activity,0);
    }

    @Override
    public void onError(int code, String msg) {
        ImStatus sendFailPublish = new ImStatus();
        sendFailPublish.state = code;
        sendFailPublish.count = chatRecordState.count;
        sendFailPublish.flag = chatRecordState.isRead;
        sendFailPublish.time = chatRecordState.timestamp;
        // Unlike onSuccess, the failure event carries no message list.
        EventBusUtils.post(sendFailPublish);
        InteractiveVoiceRoomActivity.showStatusTip(activity,code);
        // All three conditions must hold. For example, code -1 with a null msg, or a record whose
        // isSent is false, shows only the status tip.
        if (msg != null && code == -1 && chatRecordState.isSent) {
            MainHandler.post(new ShowErrorRunnable(msg, this, code));
        }
    }
}
