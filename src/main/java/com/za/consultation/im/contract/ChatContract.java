/*
 * Declares what ChatPresenter needs from its screen and its store: ChatView receives incoming
 * messages, send outcomes, loaded history, join results and errors, and Cache is the empty marker
 * type that MessageCache fills in.
 */
package com.za.consultation.im.contract;

import com.za.consultation.live.entity.ImMessageWrapper;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface ChatContract {
    interface ChatView extends StateView, BaseView {

        void onReceiveMessage(ImMessageWrapper message);

        /**
         * ChatPresenter passes its isRetry flag as showFailLoading, and on a failed send the
         * message argument is null.
         */
        void onSendResult(ImMessageWrapper message, boolean isSuccess, boolean showFailLoading);

        void onMessagesLoaded(ImResponse rsp, boolean isRefresh);

        void onError(int code, String msg);

        void onNoData();

        void onJoinResult(ImResponse response, boolean loading);

        void onJoinFailed(int errorCode, String message);

        void onGroupMessage(ImMessageWrapper message);
    }

    interface Cache{

    }
}
