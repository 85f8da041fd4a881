package com.za.consultation.message.session;

import com.za.consultation.message.api.SessionService;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.message.model.UnreadCountVo;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.listener.ChatListener;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The total unread count of the main screen. Incoming chat messages go to the open lists and
 * chats through MessageDispatcher.
 */
public class MessagePresenter implements ChatListener {
    private final BaseView view;
    private final SessionService sessionService;
    private List<? extends SessionItem> sessions;

    public MessagePresenter(BaseView view) {
        this.view = view;
        this.sessionService = NetworkManager.getService(SessionService.class);
    }

    /**
     * The session list whose unread counts make up the total.
     */
    public void bind(List<? extends SessionItem> sessions) {
        this.sessions = sessions;
    }

    public void register() {
        IMManager.getInstance().addChatListener(this);
        requestUnreadCount();
    }

    public void unregister() {
        IMManager.getInstance().removeChatListener(this);
    }

    public void requestUnreadCount() {
        NetworkManager.with(view.getLifecycleProvider()).request(sessionService.getTotalMessageUnreadCount())
                .subscribe(new BaseResponseHandler<ApiResponse<UnreadCountVo>>() {
                    @Override
                    public void onSuccess(ApiResponse<UnreadCountVo> response) {
                        if (response.data != null) {
                            setUnreadCount(response.data.countUnread);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    /**
     * Sums the bound sessions' unread counts; without a bound list the server is asked.
     */
    public void refreshUnreadCount() {
        if (sessions == null) {
            requestUnreadCount();
            return;
        }
        int count = 0;
        for (SessionItem item : sessions) {
            count += item.unreadNum;
        }
        setUnreadCount(count);
    }

    public void setUnreadCount(int count) {
        MessageDispatcher.getInstance().setUnreadCount(count);
    }

    public static void postLastMessage(long sessionId, MessageEntity message) {
        MessageDispatcher.getInstance().dispatchMessageUpdated(sessionId, message);
    }

    public static void postReadState(long sessionId, ArrayList<Long> readIds) {
        MessageDispatcher.getInstance().dispatchReadState(sessionId, readIds);
        refreshCount();
    }

    public static void postSessionRead(long sessionId) {
        MessageDispatcher.getInstance().dispatchUnread(sessionId, 0);
        refreshCount();
    }

    /**
     * @param clearUnread the session was read: its unread count becomes 0
     */
    public static void postSessionRefresh(long sessionId, boolean clearUnread) {
        if (clearUnread) {
            MessageDispatcher.getInstance().dispatchUnread(sessionId, 0);
        }
        refreshCount();
    }

    private static void refreshCount() {
        MessagePresenter presenter = MessageDispatcher.getInstance().getPresenter();
        if (presenter != null) {
            presenter.refreshUnreadCount();
        }
    }

    /**
     * A chat message arrived (IM thread): a one-to-one message goes to its session.
     */
    @Override
    public void onEvent(ImPacket packet) {
        final ChatMessage message = packet.getData(ChatMessage.class);
        if (message == null || message.group != null || message.uid <= 0) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageDispatcher.getInstance().dispatchMessageAdded(message.uid, new MessageEntity(message));
                refreshUnreadCount();
            }
        });
    }

    @Override
    public void onMessage(ContentMessage message) {
    }

    @Override
    public void onResult(boolean isSend, ResultPacket result) {
    }

    @Override
    public void onComplete(boolean isAck, ResultPacket result) {
    }
}
