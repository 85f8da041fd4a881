/*
 * Defines the view, model and presenter roles of a group chat screen. The presenter drives a chat
 * room session and reports join, send and receive events back through the view callbacks. The
 * model only holds the message list that the presenter hands out through getData.
 */
package com.za.consultation.im.contract;

import com.za.consultation.live.entity.GroupChatMessageEntity;
import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.entity.GroupAckContentEntity;
import com.talreren.base.frame.view.IBaseFailureView;
import com.talreren.base.frame.view.IBaseView;

import java.util.List;

public interface GroupChatSessionContract {
    interface IView extends IBaseView, IBaseFailureView {

        /**
         * 加入群成功
         */
        void onJoinRoomResponseSuccess(GroupAckContentEntity data, boolean reLogin);

        /**
         * 新消息通知
         */
        void notifyReceiveMessage(GroupChatMessageEntity data);

        /**
         * 发送消息通知
         * @param data   消息内容
         * @param success 是否成功
         */
        void notifySendMessageResponse(GroupChatMessageEntity data,boolean success,boolean reSend);

        /**
         * 滚动到最底部
         */
        void scroll2Bottom();

        /**
         * 通用刷新
         */
        void notifyDataSetChanged();

        /**
         * join room error
         */
        void onJoinRoomError(int code, String errorMsg);
    }

    interface IModel {
        List<GroupChatMessageEntity> getData();
    }

    interface IPresenter {
        void init(String roomId);

        /**
         * reLogin is not used for the join itself; it is passed unchanged to
         * onJoinRoomResponseSuccess so the view can tell a rejoin from a first join.
         */
        void joinChatGroup(boolean reLogin);

        void release();

        List<GroupChatMessageEntity> getData();

        /**
         * reSend is echoed back in notifySendMessageResponse, on success and on failure alike.
         */
        void sendMessage(GroupChatMessageEntity data,boolean reSend);

        /**
         * The result goes straight to the given callback instead of to the view.
         */
        void getMessageByPage(long sid, int pageSize, ICallback callback);
    }
}
