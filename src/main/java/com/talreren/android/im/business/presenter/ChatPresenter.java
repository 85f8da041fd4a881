/*
 * Bridges the IM connection to a chat screen. Once registered with IMManager, it receives stop
 * notifications and incoming chat messages, and forwards each one to the attached view on the main
 * thread. The view is read when the posted runnable runs, not when the event arrives, so a view
 * replaced or set to null in between gets the current value.
 */
package com.talreren.android.im.business.presenter;

import com.talreren.android.im.business.base.BasePresenter;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.listener.Consumer;
import com.talreren.android.im.business.listener.Stoppable;

public class ChatPresenter extends BasePresenter implements Stoppable, Consumer<ChatMessage> {

    private ChatView view;

    /**
     * Pair with unregisterListeners so this presenter stops being registered as both a stoppable
     * and a consumer.
     */
    public void registerListeners() {
        IMManager.getInstance().addStoppable(this);
        IMManager.getInstance().addConsumer(this);
    }

    public void unregisterListeners() {
        IMManager.getInstance().removeStoppable(this);
        IMManager.getInstance().removeConsumer(this);
    }

    @Override
    public void stop() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread at delivery time, so events that arrive
                // before setView is called are dropped.
                if (view != null) {
                    view.clearMessages();
                }
            }
        });
    }

    @Override
    public void accept(final ChatMessage message) {
        // Messages with a uid of zero or below are dropped before anything is posted.
        if (message == null || message.uid <= 0) {
            return;
        }

        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onNewMessage(message.uid, message);
                }
            }
        });
    }

    public void setView(ChatView view) {
        this.view = view;
    }

    public interface ChatView {
        void clearMessages();

        void onNewMessage(long uid, ChatMessage message);
    }
}
