/*
 * Keeps the conversation list in step with both the server and pushed messages. requestData loads
 * from the network when connected and from the local database when not, either refreshing from
 * time 0 or paging from the oldest session time already held. Once a MessageManager is set, it
 * receives the model's data as its cache and calls back to refresh the list, apply a new message
 * or clear a session's unread count. A message for a session the model does not accept triggers a
 * user-info lookup that adds a new row. Any failure in that lookup falls back to a full refresh.
 */
package com.za.consultation.message.presenter;

import com.za.consultation.R;
import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.usecase.Callback;
import com.za.consultation.message.api.SessionService;
import com.za.consultation.message.contract.ISessionListContract;
import com.za.consultation.message.entity.MessageEntity;
import com.za.consultation.message.entity.SessionEntity;
import com.za.consultation.message.manager.MessageManager;
import com.za.consultation.message.model.SessionListModel;
import com.za.consultation.user.info.FriendBaseInfo;
import com.za.consultation.user.presenter.UserBaseInfoPresenter;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.NetworkUtils;
import com.talreren.network.ZANetwork;

import java.util.List;

public class SessionListPresenter implements ISessionListContract.IPresenter {

    private ISessionListContract.IView iView;
    private ISessionListContract.IModel iModel;

    private MessageManager mMessageManager;

    private SessionService mSessionService;
    private UserBaseInfoPresenter mUserBaseInfoPresenter;

    /**
     * True until the first requestData call finishes its synchronous part. It suppresses the
     * unread-count fetch on that first call.
     */
    private boolean isFirstTimeRequest;

    public SessionListPresenter(ISessionListContract.IView iView) {
        this.iView = iView;
        this.iModel = new SessionListModel();
        this.mSessionService = ZANetwork.getService(SessionService.class);
        this.mUserBaseInfoPresenter = new UserBaseInfoPresenter();
        isFirstTimeRequest = true;
    }

    /**
     * A null manager is ignored and any previously set manager stays in place.
     */
    public void setMessageManager(MessageManager messageManager) {
        if (messageManager == null) {
            return;
        }
        this.mMessageManager = messageManager;
        // The manager receives whatever getData returns at this moment as its session cache.
        this.mMessageManager.setSessionsCache(getData());
        mMessageManager.setOnUpdateSessionMessageListener(new MessageManager.OnUpdateSessionMessageListener() {
            @Override
            public void onRefreshSessionList() {
                requestData(true);
            }

            @Override
            public void onUpdateMessage(long sessionId, MessageEntity messageEntity) {
                updateSession(sessionId, messageEntity);
            }

            @Override
            public void onClearSessionUnreadCount(long sessionId) {
                updateMessageRead(sessionId);
            }
        });
    }

    private void updateSession(long sessionId, ChatMessageEntity message) {
        // Non-positive session ids and null messages are ignored.
        if (sessionId <= 0 || message == null) {
            return;
        }
        // A false result from the model routes to requestUserInfo, which fetches the sender's info
        // to build a new session row.
        if (iModel.receiveNewMessage(sessionId, message)) {
            iView.notifyDataSetChanged();
        } else {
            requestUserInfo(sessionId, message);
        }
    }

    private void requestUserInfo(long sessionId, final ChatMessageEntity message) {
        mUserBaseInfoPresenter.getUserBaseInfo(sessionId, iView.getLifecycleProvider(), new ZANetworkCallback<ZAResponse<FriendBaseInfo>>() {
            @Override
            public void onBusinessSuccess(ZAResponse<FriendBaseInfo> response) {
                if (response.data != null) {
                    // The failure layout is hidden only when the list was empty before this row is
                    // added.
                    if (iModel.isEmpty()) {
                        iView.hideFailureLayout();
                    }
                    SessionEntity sessionEntity = new SessionEntity();
                    sessionEntity.objectVo = response.data;
                    iModel.addData(sessionEntity);
                    // The message is applied after the row is added, so the row exists when the
                    // model receives it.
                    iModel.receiveNewMessage(sessionId, message);
                    iView.notifyDataSetChanged();
                } else {
                    // Without user data, and on either error below, the whole list is reloaded
                    // instead.
                    requestData(true);
                }
            }

            @Override
            public void onBusinessError(String errorCode, String errorMessage) {
                requestData(true);
            }

            @Override
            public void onError(Throwable e) {
                requestData(true);
            }
        });
    }

    @Override
    public List<SessionEntity> getData() {
        return iModel.getData();
    }

    @Override
    public void requestData(boolean isRefresh) {
        // Connectivity is checked on every call, and offline requests read the database instead of
        // the server.
        if (!NetworkUtils.isNetworkConnected(iView.getContext())) {
            getDataFromDB(isRefresh);
        } else {
            getDataFromNet(isRefresh);
        }
        // The unread total is fetched only on refreshes after the first, and only once a manager
        // is set. For example, the first refresh skips it, a second refresh fetches it, and a
        // load-more never does.
        if (isRefresh && mMessageManager != null && !isFirstTimeRequest) {
            mMessageManager.getTotalUnreadCount();
        }
        if (isFirstTimeRequest) {
            isFirstTimeRequest = false;
        }
    }

    private void getDataFromDB(final boolean isRefresh) {
        iModel.getDataFromDB(isRefresh, iView.getLifecycleProvider(), new Callback<List<SessionEntity>>() {
            @Override
            public void onNext(List<SessionEntity> sessionEntityList) {
                if (CollectionUtils.isNotEmpty(sessionEntityList)) {
                    // A non-empty database result is added with the third argument true, while the
                    // network path passes false.
                    iModel.addData(isRefresh, sessionEntityList, true);
                } else if (isRefresh) {
                    iView.showNetErrorView();
                }
                iView.notifyDataSetChanged();
                iView.requestComplete(isRefresh);
            }

            @Override
            public void onError(Throwable e) {
                if (isRefresh) {
                    iView.showNetErrorView();
                }
                iView.notifyDataSetChanged();
                iView.requestComplete(isRefresh);
            }
        });
    }

    private void getDataFromNet(final boolean isRefresh) {
        // A refresh passes 0 as the time cursor. A load-more passes the oldest session time the
        // model already holds.
        final long lastSessionTime = isRefresh ? 0L : iModel.getOldestSessionTime();
        ZANetwork.with(iView.getLifecycleProvider())
                .api(mSessionService.getSessionList(15, lastSessionTime))
                .callback(new ZANetworkCallback<ZAResponse<ZAResponse.ListData<SessionEntity>>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<ZAResponse.ListData<SessionEntity>> response) {
                        iView.requestComplete(isRefresh);
                        if (response.data != null) {
                            iModel.addData(isRefresh, response.data.list, false);
                            if (!isRefresh) {
                                // Only a load-more updates the no-more flag; a refresh leaves it
                                // unchanged.
                                iView.setNotMoreData(!response.data.hasNext);
                            }
                        }
                        iView.notifyDataSetChanged();
                        // Emptiness is judged after the new data is added, so a refresh that
                        // returns no sessions shows the empty layout.
                        if (iModel.isEmpty()) {
                            iView.showEmptyLayout(R.drawable.ic_empty_session_list, iView.getContext().getString(R.string.session_list_empty));
                        } else {
                            iView.hideFailureLayout();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors run the base handling, then close the request and show
                        // the error view.
                        super.onError(e);
                        iView.requestComplete(isRefresh);
                        iView.showNetErrorView();
                    }
                });
    }

    @Override
    public void updateMessageRead(long sessionId) {
        iModel.updateMessageRead(sessionId);
        iView.notifyDataSetChanged();
    }

}
