/*
 * Lists the user's VIP consultation sessions. It uses ConsultSessionManager as the repository,
 * binds the unread counter to the items, and loads pages of 20 sessions. A refresh starts from
 * time 0, and later pages continue from the oldest loaded session time. Incoming updates are
 * filtered: a message flagged for refresh reloads the list, a non-VIP message is ignored, and a
 * sub-account message is filed under its receiver id.
 */
package com.za.consultation.message.session;

import com.za.consultation.message.contract.ListContract;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.ProfessionalSessionItem;
import com.za.consultation.message.model.ProfessionalSessionList;
import com.za.consultation.message.model.SessionItem;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public final class ProfessionalSessionPresenter extends BaseMessagePresenter {
    /**
     * The repository is replaced before binding, and the unread counter is bound only if the base
     * class supplied one.
     */
    public ProfessionalSessionPresenter(ListContract.ListView presenter) {
        super(presenter);
        repository = new ConsultSessionManager();

        if(unreadCounter != null){
            unreadCounter.bind(getItems());
        }

    }

    @Override
    public SessionItem createItem(){
        return  createSessionModel();
    }

    public ProfessionalSessionItem createSessionModel() {
        return new ProfessionalSessionItem();
    }

    @Override
    public void updateMessage(long sessionId, MessageEntity message) {
        if(message != null && message.isNeedRefresh()){
            load(true);
            return;
        }

        if(message != null && !message.isVipMessage()){
            return;
        }

        // Sub-account messages are filed under their receiver id instead of the session id passed
        // in.
        if(message != null && message.isSubAccountMessage()){
            updateMessage(message.getReceiverID(), (ChatMessage) message);
        }else{
            updateMessage(sessionId, (ChatMessage) message);
        }
    }

    @Override
    protected void loadData(final boolean refresh) {
        final ListContract.ListView iView = this.view;

        ListContract.ListPresenter<ProfessionalSessionItem> iModel = repository;

        // A refresh starts from time 0. Later pages continue from the oldest session's time.
        long lastTime = refresh ? 0L : iModel.getOldestSessionTime();
        NetworkManager.with(iView.getLifecycleProvider()).request(sessionService.getProfessionalSessionList(20, lastTime))
                .subscribe(new BaseResponseHandler<ApiResponse<ProfessionalSessionList>>() {
                    @Override
                    public void onSuccess(ApiResponse<ProfessionalSessionList> response) {
                        // Loading stops before the data check, so it ends even when the response
                        // has no data.
                        view.stopLoading(refresh);
                        if (response.data != null) {
                            repository.setItems(refresh, response.data.list, false);

                            // hasNext sets the no-more flag only for paged loads; a refresh leaves
                            // that flag untouched.
                            if(!refresh){
                                view.setNoMore(!response.data.hasNext);
                            }
                        }

                        view.hideLoading();

                        // The first argument of showResult is true when the list is empty after
                        // this response is applied. When data is null, no result is shown.
                        if (response.data != null && repository.isEmpty()) {
                            view.showResult(true, response.data.vipValue, response.data.vipSlogan);
                        } else if (response.data != null) {
                            view.showResult(false, response.data.vipValue, response.data.vipSlogan);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.stopLoading(refresh);
                    }
                });
    }
}
