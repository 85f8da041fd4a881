/*
 * Declares the view and presenter sides of a session-list screen. ListView adds loading control,
 * result display, a no-more footer, a network-check callback and a redraw hook on top of the base
 * view interfaces. ListPresenter, typed to a SessionItem subtype, holds the items and applies new
 * messages, last-message updates, unread counts and read marks keyed by a long id.
 */
package com.za.consultation.message.contract;

import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.SessionItem;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.LoadingView;
import com.talreren.base.frame.view.StateView;

import java.util.List;

public interface ListContract {

    interface ListView extends LoadingView, StateView, BaseView {
        void stopLoading(boolean bShow);
        void showResult(boolean success, int flag, String message);
        void setNoMore(boolean isVisible);
        void onNetworkChecked(boolean loadMore);
        void notifyDataChanged();
    }

    interface ListPresenter<T extends SessionItem> {
        long getOldestSessionTime();
        boolean receiveNewMessage(long id,ChatMessage message);
        void setItems(boolean setEmpty, List<T > list, boolean isEnd);
        List<T> getItems();
        void addItem(T item);
        void markRead(long id, List<Long> msgIds);
        boolean isEmpty();
        boolean updateLastMessage(long id, MessageEntity message);
        void setUnreadCount(long id, int unreadCount);
        void markAllRead();
    }

}
