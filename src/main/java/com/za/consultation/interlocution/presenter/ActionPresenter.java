/*
 * Requests one page of questions for an ActionView and reports the result back to that view. The
 * request is tied to the view's lifecycle provider through NetworkManager. Success passes the
 * response data on; a server error and a failed call both report null.
 */
package com.za.consultation.interlocution.presenter;

import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.contract.ActionContract;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

/**
 * Loads a page of questions of one list type for an ActionView. Any failure reaches the view as
 * showResult(null).
 */
public final class ActionPresenter {

    private final ActionContract.ActionView view;
    private final InterlocutionService service;

    public ActionPresenter(ActionContract.ActionView view) {
        this.view = view;
        // The service is looked up once and reused by every load.
        this.service = NetworkManager.getService(InterlocutionService.class);
    }

    public void loadQuestionList(int page, int type, long questionTypeId) {
        // page, type and questionTypeId are passed to the service unchanged.
        NetworkManager.with(view.getLifecycleProvider()).request(service.getQuestionList(page, type, questionTypeId)).enqueue(new BaseResponseHandler<ApiResponse<InterlocutionQuestionEntity>>() {
            @Override
            public void onSuccess(ApiResponse<InterlocutionQuestionEntity> apiResponse) {
                // The data is handed over as is, so the view must also handle null data on
                // success.
                view.showResult(apiResponse.data);
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
                view.showResult(null);
            }

            @Override
            public void onError(Throwable throwable) {
                // Runs the base handler's error handling first, then tells the view.
                super.onError(throwable);
                view.showResult(null);
            }
        });
    }
}
