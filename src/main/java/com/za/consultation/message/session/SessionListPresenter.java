/*
 * Loads the paged session list into a SessionListManager repository and folds incoming or updated
 * chat messages into the matching session. The constructor swaps in that repository and binds the
 * inherited unread counter to the item list. loadData fetches one page and drives the view's
 * loading, no-more, empty and content states. Both message callbacks route to updateMessage, keyed
 * by the message's parent id when it has one.
 */
package com.za.consultation.message.session;

import com.za.consultation.R;
import com.za.consultation.message.contract.ListContract;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.SessionItem;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class SessionListPresenter extends BaseMessagePresenter<SessionItem> {
    private static final String TAG = "e";


    public SessionListPresenter(ListContract.ListView view) {
        super(view);

        repository = new SessionListManager();

        // The unread counter is inherited and may be absent; it is bound to the list returned by
        // getItems, so it follows that list.
        if (null != unreadCounter ) {
            unreadCounter.bind(getItems());
        }
    }

    @Override
    public void onMessageAdded(long targetId, MessageEntity msg) {
        if(null == msg) return ;

        // A parent id of -1 means the message has no parent, so the session is keyed by targetId
        // instead. Example: parent 55 and target 9 update session 55, while parent -1 and target 9
        // update session 9.
        long parentId = msg.getParentID();
        if(parentId != -1) {
            updateMessage(parentId, (ChatMessage) msg);
        } else {
            updateMessage(targetId, (ChatMessage) msg);
        }
    }

    @Override
    public void onMessageUpdated(long targetId, MessageEntity msg) {
        if(null == msg) return ;

        long parentId = msg.getParentID();
        if(parentId != -1) {
            updateMessage(parentId, msg);
        } else {
            updateMessage(targetId, msg);
        }
    }

    @Override
    public SessionItem createItem() {
        return new SessionItem();
    }

    @Override
    protected void loadData(final boolean refresh) {
        // A refresh pages from time 0; load-more continues after the oldest session's time, 20 items
        // per page.
        final long lastTime = refresh ? 0 : repository.getOldestSessionTime();
        NetworkManager.bind(view.getLifecycleProvider())
                .request(sessionService.getSessionList(20, lastTime))
                .subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.PageResponse<SessionItem>>>() {
                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.PageResponse<SessionItem>> response) {
                        view.stopLoading(refresh);
                        if (null != response.data) {
                            repository.setItems(refresh, response.data.list, false);

                            // The no-more flag is applied only when loading more; a refresh leaves
                            // it untouched here.
                            if (!refresh) view.setNoMore(!response.data.hasNext);
                        }

                        view.hideLoading();

                        //如果会话列表为空，显示Empty View
                        if (repository.isEmpty()) {
                            view.showEmpty(R.drawable.ic_session_empty, view.getContext().getString(R.string.session_list_empty));
                        } else {
                            view.showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the loading indicator stops; the repository and the
                        // shown state are left as they were.
                        view.stopLoading(refresh);
                    }
                });
    }


}
