/*
 * Declares the view and presenter sides of a message screen. MessageView receives user info,
 * refresh and scroll requests, online tips, toasts and network errors, and reports the position of
 * the last visible message. MessagePresenter keeps a list of MessageEntity items that can be
 * added, replaced, removed by model or by user id, or reset. It also holds a forbidden flag, the
 * peer's SessionInfo, and the last message with its sid.
 */
package com.za.consultation.message.contract;

import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.user.model.UserBindingInfo;
import com.talreren.SessionInfo;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.LoadingView;
import com.talreren.base.frame.view.StateView;

import java.util.List;

public interface MessageContract {

    interface MessageView extends LoadingView, StateView, BaseView {
        void onUserInfoLoaded(UserBindingInfo userBindingInfo);
        void setRefreshing(boolean finish);
        void showNotOnlineTips(boolean show, String tips);
        void scrollToPosition(int position);
        void setNoMoreMessages(boolean noMore);
        void scrollToBottom();
        void onRefreshComplete();
        void showToast(String msg);
        void showNetworkError();
        int getLastVisibleMessagePosition();
    }

    interface MessagePresenter {
        void addMessages(List<MessageEntity> messages);
        void replaceMessages(List<MessageEntity> messages, boolean isNotify);
        List<MessageEntity> getMessages();
        void removeMessageById(String userId);
        void removeMessage(MessageEntity model);
        void setForbidden(boolean forbidden);
        void addMessage(MessageEntity model);
        void reset();
        boolean isEmpty();
        SessionInfo getUserInfo();
        int getMessageCount();
        boolean isForbidden();
        MessageEntity getLastMessage();
        long getLastSid();
    }

}
