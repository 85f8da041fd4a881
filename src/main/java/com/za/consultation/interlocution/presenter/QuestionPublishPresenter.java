/*
 * Publishes a new question with its type, text, anonymity flag, image URL, vote options, answer
 * permission and optional teacher id. A loading dialog covers the request: it opens before the
 * request is queued and is dismissed in each of the three outcomes. Only success reaches the view,
 * through showPublishResult with the response data.
 */
package com.za.consultation.interlocution.presenter;

import android.content.Context;

import com.za.consultation.R;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.contract.ReportContract;
import com.za.consultation.interlocution.model.InterlocutionPublishIssuesEntity;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import java.util.List;

public final class QuestionPublishPresenter {

    private final InterlocutionService service;
    private final ReportContract.ReportView view;

    public QuestionPublishPresenter(final ReportContract.ReportView view) {
        this.view = view;
        this.service = NetworkManager.getService(InterlocutionService.class);
    }

    /**
     * 发布问题
     */
    public void publishQuestion(
        long typeId,
        String content,
        int anonymous,
        String imageUrl,
        List<String> voteOptionList,
        int canAnswer,
        Integer teacherId) {
        // With a null view the context is null and is still passed to LoadingUtils.
        Context context = view == null ? null : view.getContext();
        LoadingUtils.show(context, ResourceUtils.getString(R.string.common_loading_tips));
        // teacherId is a boxed Integer and may be null; it, imageUrl and voteOptionList go to the
        // service unchanged.
        NetworkManager.with(view == null ? null : view.getLifecycleProvider())
                .request(service.sendQuestionPublish(
                        typeId,
                        content,
                        anonymous,
                        imageUrl,
                        voteOptionList,
                        canAnswer,
                        teacherId))
                .enqueue(new BaseResponseHandler<ApiResponse<InterlocutionPublishIssuesEntity>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network failure only closes the dialog. The view's showPublishResult is not
                        // called.
                        Context context = view == null ? null : view.getContext();
                        LoadingUtils.dismiss(context);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        Context context = view == null ? null : view.getContext();
                        // The server's message is toasted before the dialog is dismissed, and
                        // showPublishResult is not called.
                        ToastUtils.showText(context, errorMessage);
                        context = view == null ? null : view.getContext();
                        LoadingUtils.dismiss(context);
                    }

                    @Override
                    public void onSuccess(ApiResponse<InterlocutionPublishIssuesEntity> response) {
                        Context context = view == null ? null : view.getContext();
                        // The dialog is closed before the view handles the result.
                        LoadingUtils.dismiss(context);
                        if (view != null) {
                            view.showPublishResult(response.data);
                        }
                    }
                });
    }
}
