/*
 * Declares the three parts of the session list screen. The presenter loads pages, with reBegin
 * choosing whether to start over, and marks a session's messages read by account. The model keeps
 * the SessionEntity list, takes new messages and reads from the database through a Callback tied
 * to a LifecycleProvider. The view redraws, hears when a request ends and whether more data
 * remains.
 */
package com.za.consultation.message.contract;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.framework.usecase.Callback;
import com.za.consultation.message.entity.SessionEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.base.frame.view.IBaseFailureView;
import com.talreren.base.frame.view.IBaseView;

import java.util.List;

public interface ISessionListContract {
    interface IPresenter {
        void requestData(boolean reBegin);

        List<SessionEntity> getData();

        void updateMessageRead(long account);

    }

    interface IModel {
        void addData(boolean reBegin, List<SessionEntity> sessionEntityList, boolean hasMore);

        void addData(SessionEntity entity);

        List<SessionEntity> getData();

        boolean receiveNewMessage(long account, ChatMessageEntity imMessage);

        void updateMessageRead(long account);

        boolean isEmpty();

        long getOldestSessionTime();

        void getDataFromDB(boolean isRefresh, LifecycleProvider lifecycle, Callback<List<SessionEntity>> callback);
    }

    interface IView extends IBaseView, IBaseFailureView {
        void notifyDataSetChanged();

        void requestComplete(boolean success);

        void setNotMoreData(boolean notMoreData);
    }
}
