/*
 * Keeps a list of session items in step with messages pushed by MessageDispatcher, while
 * subclasses supply the item factory and the actual loading. Callers subscribe to register this
 * object as a listener, and each callback then updates the repository and asks the view to redraw.
 * When a message arrives for a uid the repository cannot place, the sender's base info is fetched,
 * a new item is built and added, and the message is replayed onto it. Any failure on that path
 * falls back to a full reload.
 */
package com.za.consultation.message.session;

import com.za.consultation.ZAApplication;
import com.za.consultation.message.api.SessionService;
import com.za.consultation.message.contract.ListContract;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.user.model.UserBindingInfo;
import com.za.consultation.user.repository.UserInfoRepository;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.util.NetworkUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;

import java.util.List;

public abstract class BaseMessagePresenter<T extends SessionItem> implements MessageDispatcher.MessageListener {
    private static final String TAG = "a";
    /**
     * Set true by the constructor and cleared at the end of the first load call, so the unread
     * refresh in load is skipped exactly once.
     */
    private boolean firstLoad;
    /**
     * Never assigned here, so a subclass must set it before any load, message callback or
     * read-state call, since all of those dereference it.
     */
    protected ListContract.ListPresenter<T> repository;
    protected SessionService sessionService;
    protected ListContract.ListView view;
    protected MessagePresenter unreadCounter;
    private UserInfoRepository userInfoCache;

    public abstract T createItem();

    public BaseMessagePresenter(ListContract.ListView view) {
        this.unreadCounter = MessageDispatcher.getInstance().getPresenter();
        this.view = view;
        if (this.unreadCounter == null) {
            this.unreadCounter = MessageDispatcher.getInstance().getPresenter();
        }
        this.sessionService = NetworkManager.getService(SessionService.class);
        this.userInfoCache = new UserInfoRepository();
        this.firstLoad = true;
    }

    public void subscribe() {
        MessageDispatcher.getInstance().addMessageListener(this);
    }

    public void unsubscribe() {
        MessageDispatcher.getInstance().removeMessageListener(this);
    }

    /**
     * Without network, a reload shows the net error and a non-reload shows nothing. For example,
     * the first load(true) skips the unread refresh because firstLoad is still true, a later
     * load(true) performs it, and load(false) never does.
     */
    public void load(boolean reload) {
        if (NetworkUtils.isNetworkAvailable(ZAApplication.getContext())) {
            loadData(reload);
        } else if (reload) {
            this.view.showNetError();
        }
        // The unread count is only refreshed on reloads after the first one
        if (reload && this.unreadCounter != null && !this.firstLoad) {
            this.unreadCounter.refreshUnreadCount();
        }
        if (this.firstLoad) {
            this.firstLoad = false;
        }
    }

    protected abstract void loadData(boolean reload);

    public List<T> getItems() {
        return this.repository.getItems();
    }

    /**
     * A uid of zero or below, or a null message, is ignored. When receiveNewMessage returns false,
     * the message goes to fetchUserInfo, which creates the missing item.
     */
    protected void updateMessage(long uid, ChatMessage item) {
        if (uid > 0 && item != null) {
            if (this.repository.receiveNewMessage(uid, item)) {
                this.view.notifyDataChanged();
            } else {
                fetchUserInfo(uid, item);
            }
        }
    }

    /**
     * Works like the ChatMessage overload but updates the last message in place. On a miss the
     * entity is cast to ChatMessage, so the fallback needs it to be one.
     */
    protected void updateMessage(long uid, MessageEntity item) {
        if (uid > 0 && item != null) {
            if (this.repository.updateLastMessage(uid, item)) {
                this.view.notifyDataChanged();
            } else {
                fetchUserInfo(uid, (ChatMessage) item);
            }
        }
    }

    private void fetchUserInfo(final long uid, final ChatMessage item) {
        this.userInfoCache.requestUserBaseInfo(uid, this.view.getLifecycleProvider(), new BaseResponseHandler<ApiResponse<UserBindingInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UserBindingInfo> response) {
                if (response.data != null) {
                    // isEmpty is checked before addItem, so showContent switches the view off its
                    // empty state only when this is the first item. A null data payload triggers a
                    // reload instead.
                    if (BaseMessagePresenter.this.repository.isEmpty()) {
                        BaseMessagePresenter.this.view.showContent();
                    }
                    T newItem = BaseMessagePresenter.this.createItem();
                    newItem.objectVo = response.data;
                    BaseMessagePresenter.this.repository.addItem(newItem);
                    // Replays the pending message onto the freshly added item so its last message
                    // reflects it.
                    BaseMessagePresenter.this.repository.receiveNewMessage(uid, item);
                    BaseMessagePresenter.this.view.notifyDataChanged();
                    return;
                }
                BaseMessagePresenter.this.load(true);
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
                BaseMessagePresenter.this.load(true);
            }

            @Override
            public void onError(Throwable throwable) {
                BaseMessagePresenter.this.load(true);
            }
        });
    }

    public void applyReadState(long sessionId, List<Long> readIds) {
        this.repository.markRead(sessionId, readIds);
        this.view.notifyDataChanged();
    }

    private void setSessionUnreadCount(long sessionId, int unreadCount) {
        this.repository.setUnreadCount(sessionId, unreadCount);
        this.view.notifyDataChanged();
    }

    /**
     * On success, every session is marked read locally and the global unread count is reset to
     * zero. Any failure only reports a failed network check to the view and leaves the local read
     * state unchanged.
     */
    public void markMessagesRead() {
        NetworkManager.with(this.view.getLifecycleProvider()).request(this.sessionService.updateMessageRead()).subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
            @Override
            public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
                Logger.info(BaseMessagePresenter.TAG, "onBusinessSuccess -----------------");
                BaseMessagePresenter.this.repository.markAllRead();
                if (BaseMessagePresenter.this.unreadCounter != null) {
                    BaseMessagePresenter.this.unreadCounter.setUnreadCount(0);
                }
                if (BaseMessagePresenter.this.view != null) {
                    BaseMessagePresenter.this.view.onNetworkChecked(true);
                    BaseMessagePresenter.this.view.notifyDataChanged();
                }
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
                super.onServerError(errorCode, errorMessage);
                if (BaseMessagePresenter.this.view != null) {
                    BaseMessagePresenter.this.view.onNetworkChecked(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (BaseMessagePresenter.this.view != null) {
                    BaseMessagePresenter.this.view.onNetworkChecked(false);
                }
            }
        });
    }

    @Override
    public void onMessageAdded(long targetId, MessageEntity item) {
        // Routed through the ChatMessage overload so an unknown sender gets a new item, which
        // requires each added entity to be a ChatMessage.
        updateMessage(targetId, (ChatMessage) item);
    }

    @Override
    public void onMessageUpdated(long targetId, MessageEntity item) {
        updateMessage(targetId, item);
    }

    @Override
    public void onReadStateChanged(long targetId, List<Long> readIds) {
        applyReadState(targetId, readIds);
    }

    @Override
    public void onUnreadChanged(long targetId, int unread) {
        setSessionUnreadCount(targetId, unread);
    }

    @Override
    public void onSessionsRefresh() {
        // A dispatcher-wide refresh is treated as a reload, so after the first load it also
        // refreshes the unread count.
        load(true);
    }
}
