/*
 * Bridges a ChatSession and a ChatContract.ChatView. connect creates, starts and subscribes to the
 * session. Every other method forwards to that session and turns its callbacks into view calls.
 * Until connect runs, client is null, so joinGroup, leaveGroup, pause, sendMessage and
 * fetchHistory return without doing anything. pause only stops the session, and connect is the
 * only place a session is started.
 */
package com.za.consultation.im.presenter;

import com.za.consultation.im.cache.MessageCache;
import com.za.consultation.im.contract.ChatContract;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.utils.LogUtils;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.session.chat.ChatSession;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.listener.ListCallback;
import com.talreren.log.Logger;

import java.util.List;

public class ChatPresenter {
    private ChatContract.ChatView view;
    private ChatContract.Cache cache;
    private static final String TAG = "a";
    /**
     * Null until connect assigns it; every public method below guards on it.
     */
    private ChatSession client;

    public ChatPresenter(ChatContract.ChatView view) {
        this.view = view;
        this.cache = new MessageCache();
    }

    public void connect(String sessionId) {
        client = new ChatSession(sessionId);
        client.start();
        client.subscribe(new ListCallback<ChatMessage>() {
            @Override
            public void onItem(ChatMessage data) {
                Logger.info(TAG, "onReceiveMessage data =" + data);
                if (data == null) {
                    return;
                }
                // Each incoming item is marked with status 1 before it is wrapped for the view; a
                // null item is logged and then dropped.
                data.status = 1;
                view.onReceiveMessage(new ImMessageWrapper(data));
            }

            @Override
            public void onItems(List<ChatMessage> data) {
                
            }
        });
    }

    /**
     * Joins the group. isRefresh is handed back unchanged so the view can tell which load produced
     * the response.
     */
    public void joinGroup(boolean isRefresh) {
        if (client == null) {
            return;
        }
        client.joinGroup(new ResultCallback<ImResponse>() {
            @Override
            public void onSuccess(ImResponse data) {
                // A successful join is reported through onMessagesLoaded, not onJoinResult, with
                // the join response treated as the loaded messages.
                view.onMessagesLoaded(data, isRefresh);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.onError(errorCode, errorMsg);
            }
        });
    }

    public void leaveGroup() {
        if (client != null) {
            client.leaveGroup();
        }
    }

    public void pause() {
        if (client != null) {
            client.stop();
        }
    }


    /**
     * isRetry is passed to the view as its showFailLoading flag on both success and failure.
     */
    public void sendMessage(final ImMessageWrapper message, final boolean isRetry) {
        if (null == client || null == message) {
            return;
        }
        client.send(message.mEntity, new ResultCallback<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage data) {
                LogUtils.logDebug(TAG, "sendMsg onSuccess data:" + data);
                if (null == data) {
                    view.onNoData();
                } else {
                    // The view gets back the caller's own wrapper rather than the ChatMessage the
                    // session returned; a null return calls onNoData instead.
                    view.onSendResult(message, true, isRetry);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.logDebug(TAG, "sendMsg onFail code = " + errorCode + ",errorMsg = " + errorMsg);
                // A failure hands the view null in place of the message wrapper.
                view.onSendResult(null, false, isRetry);
            }
        });
    }

    /**
     * The raw callback goes straight to the session, so results never reach the view through this
     * presenter.
     */
    public void fetchHistory(long startTime, int count, ResultCallback callback) {
        if (client != null) {
            client.loadHistory(startTime, count, callback);
        }
    }
}
