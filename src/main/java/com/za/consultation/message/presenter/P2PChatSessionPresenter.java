/*
 * Drives a one-to-one chat screen for a single session id. Messages pushed or synced by the
 * session manager go into the model, and the view is told to redraw and scroll. Older history is
 * paged using the model's last sid as the cursor. Outgoing text is added to the model before it is
 * sent, and the send callbacks only redraw or show a toast. onStart starts the manager, marks
 * messages read and loads the forbid state, peer info and offline tips. onEnd stops the manager,
 * marks messages read again and, if a send succeeded, writes the last own message to the session
 * record.
 */
package com.za.consultation.message.presenter;

import com.za.consultation.R;
import com.za.consultation.framework.im.IMDataTransformUtils;
import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.usecase.Callback;
import com.za.consultation.message.api.SessionService;
import com.za.consultation.message.contract.IP2PChatSessionContract;
import com.za.consultation.message.db.SessionDao;
import com.za.consultation.message.entity.FriendForbidStateEntity;
import com.za.consultation.message.entity.MessageEntity;
import com.za.consultation.message.entity.NotOnlineTipsEntity;
import com.za.consultation.message.manager.MessageManager;
import com.za.consultation.message.model.P2PChatSessionModel;
import com.za.consultation.user.info.FriendBaseInfo;
import com.za.consultation.user.info.UserBaseInfo;
import com.za.consultation.user.presenter.UserBaseInfoPresenter;
import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.callback.OnSendMessageCallback;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;
import com.talreren.android.im.business.session.chat.P2PSessionManager;
import com.talreren.base.util.CollectionUtils;
import com.talreren.network.ZANetwork;

import java.util.List;

public class P2PChatSessionPresenter implements IP2PChatSessionContract.IPresenter {

    private long mSessionId;

    private IP2PChatSessionContract.IView iView;
    private IP2PChatSessionContract.IModel iModel;

    private P2PSessionManager mP2PSessionManager;
    private SessionService mSessionService;

    private SessionDao mSessionDao;
    private UserBaseInfoPresenter mUserBaseInfoPresenter;

    /**
     * Set by any successful send and never reset in this class. It gates updateSessionLastMessage,
     * so the session record is only written when this screen actually sent something.
     */
    private boolean hasSentMessageSuccess;

    public P2PChatSessionPresenter(IP2PChatSessionContract.IView iView, long sessionId) {
        this.mSessionId = sessionId;
        this.iView = iView;
        this.iModel = new P2PChatSessionModel();
        this.mP2PSessionManager = new P2PSessionManager(mSessionId);
        this.mSessionService = ZANetwork.getService(SessionService.class);
        hasSentMessageSuccess = false;
        this.mSessionDao = new SessionDao();
        this.mUserBaseInfoPresenter = new UserBaseInfoPresenter();
        // The listener is attached only after iModel and iView are assigned, because both of its
        // callbacks use them.
        setListener();
    }

    private void setListener() {
        mP2PSessionManager.setUpdateMessageListener(new OnUpdateMessageListener<ChatMessageEntity>() {
            @Override
            public void onReceiveMessage(ChatMessageEntity messageEntity) {
                // A null push is dropped without touching the list or the view.
                if (messageEntity == null)
                    return;
                iModel.addMessage(new MessageEntity(messageEntity));
                iView.notifyDataSetChanged();
                iView.scroll2Bottom();
            }

            @Override
            public void onSyncMessage(List<ChatMessageEntity> messageEntityList) {
                if (CollectionUtils.isEmpty(messageEntityList))
                    return;

                // A non-empty sync means there is content to show, so any failure layout is hidden
                // before the redraw.
                iView.hideFailureLayout();

                // Synced messages are appended at the bottom. The second argument is true only for
                // a batch of 15 or more entries: a batch of 15 gives true and a batch of 14 gives
                // false.
                iModel.addMessages2Bottom(
                        IMDataTransformUtils.transformMessageInfoList(messageEntityList)
                        , messageEntityList.size() >= 15
                );
                iView.notifyDataSetChanged();
                iView.scroll2Bottom();
            }
        });
    }

    @Override
    public List<MessageEntity> getData() {
        return iModel.getData();
    }

    @Override
    public UserBaseInfo getUserInfo() {
        return iModel.getUserInfo();
    }

    @Override
    public void requestData() {
        // The callback compares this cursor with -1 to tell the first load apart from a request
        // for an older page.
        final long lastSid = iModel.getLastSid();
        // A cursor of 0 with an empty model means there is nothing to load. The view is told that
        // loading finished and that no more messages exist, and the manager is never called.
        if (lastSid == 0 && iModel.getSize() == 0) {
            iView.requestDataComplete();
            iView.setNotMoreMessage(true);
            return;
        }
        mP2PSessionManager.getMessagesByLastSid(lastSid, new ICallback<List<ChatMessageEntity>>() {
            @Override
            public void onSuccess(List<ChatMessageEntity> chatMessageEntityList) {
                iView.requestDataComplete();
                if (CollectionUtils.isNotEmpty(chatMessageEntityList)) {
                    // The visible position is read before the model grows, so it still refers to
                    // the old list.
                    int lastVisibleMessagePosition = iView.getLastVisibleMessagePosition();
                    iModel.addMessages(IMDataTransformUtils.transformMessageInfoList(chatMessageEntityList));
                    iView.notifyDataSetChanged();
                    // Worked example for the else branch: with position 4 visible and 20 older
                    // messages prepended, the view scrolls to 4 + 20 + 1 = 25. A position of 0 or
                    // less leaves the scroll where it is.
                    if (lastSid == -1) {
                        //是第一次请求，定位到list的底部
                        iView.scroll2Bottom();
                    } else if (lastVisibleMessagePosition > 0) {
                        //不是第一次请求，保证当前屏幕可见的条目的位置不变
                        iView.scroll2Position(lastVisibleMessagePosition + chatMessageEntityList.size() + 1);
                    }
                    // Only the first entry of the page is checked, and a sid of 1 or below ends
                    // paging. An empty page never reaches this check, so paging stays open in that
                    // case.
                    if (chatMessageEntityList.get(0).sid <= 1) {
                        iView.setNotMoreMessage(true);
                    }
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (iView != null) {
                    // With nothing shown yet, the full-screen error view is used. Otherwise a
                    // toast reports the failure and the messages already loaded stay visible.
                    if (iModel.isEmpty()) {
                        iView.showNetErrorView();
                    } else {
                        if (iView.getContext() != null) {
                            iView.showToast(iView.getContext().getString(R.string.no_network_connected));
                        }
                    }
                    // The request is closed in both branches, whatever the model holds.
                    iView.requestDataComplete();
                }
            }
        });
    }

    @Override
    public void sendTextMessage(String messageContent) {
        // The entity is built and added to the model before sending, so the view shows it before
        // the manager replies. The same entity object is then handed to the send.
        MessageEntity messageEntity = IMDataTransformUtils.getSendTextMessageEntity(mSessionId, messageContent);
        iModel.addMessage(messageEntity);
        iView.notifyDataSetChanged();
        iView.scroll2Bottom();
        sendIMMessage(messageEntity);
    }

    @Override
    public void resendMessage(MessageEntity messageEntity) {
        if (messageEntity == null)
            return;
        // The send state is set to 1 and the list redrawn before the same entity goes back through
        // sendIMMessage.
        messageEntity.sendState = 1;
        iView.notifyDataSetChanged();
        sendIMMessage(messageEntity);
    }

    private void sendIMMessage(MessageEntity messageEntity) {
        mP2PSessionManager.sendMessage(messageEntity, new OnSendMessageCallback<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity message) {
                // The flag is set before the null check, so a success that carries a null message
                // still counts for updateSessionLastMessage.
                hasSentMessageSuccess = true;
                if (message == null)
                    return;
                iView.notifyDataSetChanged();
            }

            @Override
            public void onFail(ChatMessageEntity message, int code, String errorMsg) {
                if (message == null)
                    return;
                iView.notifyDataSetChanged();
                // On failure the list is redrawn and the manager's error text is shown as a toast.
                iView.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onStart() {
        mP2PSessionManager.onStart();
        // Read state is cleared here and again in onEnd, so messages that arrive while the screen
        // is open are also marked read.
        updateMessageReadState();
        requestInfo();
    }

    @Override
    public void onEnd() {
        mP2PSessionManager.onEnd();
        updateMessageReadState();
        // Runs after the manager stops, using the model's final message.
        updateSessionLastMessage();
    }

    @Override
    public void requestInfo() {
        // Each of the three calls starts its own load and updates the model or the view from its
        // own callback.
        getForbidState();
        getSessionBaseInfo();
        getOnlineTips();
    }

    @Override
    public boolean isForbid() {
        return iModel.isForbid();
    }

    @Override
    public void getForbidState() {
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mSessionService.getForbidState(mSessionId))
                .callback(new ZANetworkCallback<ZAResponse<FriendForbidStateEntity>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<FriendForbidStateEntity> response) {
                        // Only the forbid flag is stored. Business and transport errors leave the
                        // model's previous value.
                        iModel.setForbid(response.data.hasForbid);
                    }

                    @Override
                    public void onBusinessError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void forbidOrNot() {
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mSessionService.forbidFriend(mSessionId))
                .callback(new ZANetworkCallback<ZAResponse<ZAResponse.Data>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<ZAResponse.Data> response) {
                        // The flag is flipped locally on any business success rather than read
                        // from the response. It is correct only if the model already holds the
                        // current state, for example from getForbidState.
                        iModel.setForbid(!iModel.isForbid());
                        if (response.data == null)
                            return;
                        iView.showToast(response.data.msg);
                    }
                });
    }

    private void getOnlineTips() {
        // Session id 1000 skips the offline-tips request entirely.
        if (mSessionId == 1000L)
            return;
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mSessionService.getNotOnlineTips(mSessionId))
                .callback(new ZANetworkCallback<ZAResponse<NotOnlineTipsEntity>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<NotOnlineTipsEntity> response) {
                        // The server's show flag and message are passed straight to the view. A
                        // response with null data changes nothing.
                        if (response.data != null)
                            iView.showNotOnlineTips(response.data.show, response.data.msg);
                    }

                    @Override
                    public void onBusinessError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void updateMessageReadState() {
        MessageManager.updateMessageRead(mSessionId);
    }

    private void updateSessionLastMessage() {
        // Nothing is written unless a send succeeded, the model has a last message, and that
        // message came from this user.
        boolean success = hasSentMessageSuccess;
        if (!success)
            return;
        MessageEntity messageEntity = iModel.getLastMessage();
        if (messageEntity == null)
            return;
        if(messageEntity.isFromMyself()){
            MessageManager.updateSessionLastMessage(mSessionId, messageEntity);
        }
    }

    private void getSessionBaseInfo() {
        // The local DAO is tried first. Only its error path falls back to the network.
        mSessionDao.queryFriendInfo(mSessionId, iView.getLifecycleProvider(), new Callback<FriendBaseInfo>() {
            @Override
            public void onNext(FriendBaseInfo friendBaseInfo) {
                iView.updateSessionInfo(friendBaseInfo);
            }

            @Override
            public void onError(Throwable e) {
                getSessionBaseInfoFromNet();
            }
        });
    }

    private void getSessionBaseInfoFromNet() {
        mUserBaseInfoPresenter.getUserBaseInfo(mSessionId, iView.getLifecycleProvider(), new ZANetworkCallback<ZAResponse<FriendBaseInfo>>() {
            @Override
            public void onBusinessSuccess(ZAResponse<FriendBaseInfo> response) {
                if (response.data != null) {
                    iView.updateSessionInfo(response.data);
                    // A network result is shown first and then written to the DAO, so a later
                    // lookup can find it locally.
                    mSessionDao.updateFriendInfo(response.data);
                }
            }

            @Override
            public void onBusinessError(String errorCode, String errorMessage) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

}
