/*
 * Connects a group chat view to a LiveChatRoomSessionManager for one room. init creates and starts
 * the manager and registers a listener that wraps each incoming message and pushes it to the view.
 * joinChatGroup, sendMessage and getMessageByPage forward to the manager and report the outcome
 * through view callbacks, and release leaves the group and ends the session. init must run first,
 * because every other session call does nothing while the manager field is null. Message storage
 * comes from a GroupChatSessionModel whose list this class only exposes.
 */
package com.za.consultation.im.presenter;

import com.za.consultation.im.contract.GroupChatSessionContract;
import com.za.consultation.im.model.GroupChatSessionModel;
import com.za.consultation.live.entity.GroupChatMessageEntity;
import com.za.consultation.utils.DebugUtils;
import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.entity.GroupAckContentEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;
import com.talreren.android.im.business.session.chat.LiveChatRoomSessionManager;
import com.talreren.log.LogUtils;

import java.util.List;

public class GroupChatSessionPresenter implements GroupChatSessionContract.IPresenter {
    private static final String TAG = "GroupChatSessionPresenter";
    private GroupChatSessionContract.IModel mModel;
    private LiveChatRoomSessionManager mChatRoomSessionManager;
    private GroupChatSessionContract.IView mIview;

    public GroupChatSessionPresenter(GroupChatSessionContract.IView mIview) {
        this.mIview = mIview;
        this.mModel = new GroupChatSessionModel();
    }

    @Override
    public void init(String roomId) {
        // Each call builds a new manager and replaces the old one without ending it.
        mChatRoomSessionManager = new LiveChatRoomSessionManager(roomId);
        mChatRoomSessionManager.onStart();
        mChatRoomSessionManager.setUpdateMessageListener(new OnUpdateMessageListener<ChatMessageEntity>() {
            @Override
            public void onReceiveMessage(ChatMessageEntity chatMessageEntity) {
                LogUtils.d(TAG, "onReceiveMessage data =" + chatMessageEntity);
                // Null messages are dropped before any wrapping, so the view never receives an
                // empty wrapper.
                if (chatMessageEntity == null) {
                    return;
                }
                // Incoming messages get status 1, the same value that
                // GroupChatMessageEntity.changeMessageSendSuccess assigns to sent ones.
                chatMessageEntity.status = 1;
                mIview.notifyReceiveMessage(new GroupChatMessageEntity(chatMessageEntity));
            }

            @Override
            public void onSyncMessage(List<ChatMessageEntity> list) {

            }
        });
    }

    @Override
    public void joinChatGroup(boolean reLogin) {
        // Before init there is no session, so the view gets neither a success nor an error
        // callback.
        if (mChatRoomSessionManager == null){
            return;
        }
        mChatRoomSessionManager.joinChatGroup(new ICallback<GroupAckContentEntity>() {
            @Override
            public void onSuccess(GroupAckContentEntity data) {
                mIview.onJoinRoomResponseSuccess(data,reLogin);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mIview.onJoinRoomError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void release() {
        // Does nothing when init was never called.
        if (mChatRoomSessionManager != null) {
            mChatRoomSessionManager.leaveChatGroup();
            mChatRoomSessionManager.onEnd();
        }
    }

    @Override
    public List<GroupChatMessageEntity> getData() {
        return this.mModel.getData();
    }

    @Override
    public void sendMessage(final GroupChatMessageEntity entity,final boolean reSend) {
        // A missing session or a null entity drops the send silently, and the view hears nothing
        // back.
        if (mChatRoomSessionManager != null && entity != null) {
            mChatRoomSessionManager.sendGroupMessage(entity.mEntity, new ICallback<ChatMessageEntity>() {
                @Override
                public void onSuccess(ChatMessageEntity data) {
                    DebugUtils.d(TAG, "sendMsg onSuccess data:" + data);
                    // A success without returned data triggers a full refresh instead of marking
                    // this entity as sent.
                    if (data == null) {
                        mIview.notifyDataSetChanged();
                    } else {
                        mIview.notifySendMessageResponse(entity, true,reSend);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    DebugUtils.d(TAG, "sendMsg onFail code = " + errorCode + ",errorMsg = " + errorMsg);
                    // The view receives null instead of the entity, so the failure callback
                    // carries no reference to which message failed.
                    mIview.notifySendMessageResponse(null, false,reSend);
                }
            });
        }
    }

    @Override
    public void getMessageByPage(long sid, int pageSize, ICallback iCallback) {
        // Before init the callback is never invoked.
        if (mChatRoomSessionManager != null) {
            mChatRoomSessionManager.getMessageByPage(sid, pageSize, iCallback);
        }
    }

}
