/*
 * Fetches one page of questions for a type id and hands the result to an ActionView. The caller
 * supplies the page index and size. The presenter holds no state besides the view and the service
 * it obtains once in its constructor.
 */
package com.za.consultation.interlocution.presenter;

import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.contract.ActionContract;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public final class QuestionListPresenter {

    public static final Companion Companion = new Companion();
    private final ActionContract.ActionView view;
    private final InterlocutionService service;

    public QuestionListPresenter(final ActionContract.ActionView view) {
        this.view = view;
        this.service = NetworkManager.getService(InterlocutionService.class);
    }

    /**
     * Every outcome first calls setProgressVisible(false) and then showResult. Server and network
     * errors pass null and success passes response.data, so a failure reaches the view only as a
     * null result, which success can also produce.
     */
    public void loadQuestionList(int pageIndex, int pageSize, long typeId) {
        final ActionContract.ActionView view = this.view;
        NetworkManager.with(view == null ? null : view.getLifecycleProvider())
                .request(service.getQuestionList(pageIndex, pageSize, typeId))
                .enqueue(new BaseResponseHandler<ApiResponse<InterlocutionQuestionEntity>>() {
                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        ActionContract.ActionView view = QuestionListPresenter.this.view;
                        if (view != null) {
                            view.setProgressVisible(false);
                        }
                        view = QuestionListPresenter.this.view;
                        if (view != null) {
                            view.showResult(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ActionContract.ActionView view = QuestionListPresenter.this.view;
                        if (view != null) {
                            view.setProgressVisible(false);
                        }
                        view = QuestionListPresenter.this.view;
                        if (view != null) {
                            view.showResult(null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<InterlocutionQuestionEntity> response) {
                        // Read once; the field is final, so one read serves both checks.
                        final ActionContract.ActionView view = QuestionListPresenter.this.view;
                        if (view != null) {
                            view.setProgressVisible(false);
                        }
                        if (view != null) {
                            view.showResult(response.data);
                        }
                    }
                });
    }

    /**
     * Has only a private constructor and no members.
     */
    public static final class Companion {
        private Companion() {

        }
    }

    private static final String TAG = QuestionListPresenter.class.getSimpleName();
}
