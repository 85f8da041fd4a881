/*
 * Drives a question detail screen: sending an answer, liking, voting, and loading the question
 * detail, its answer page or a single answer. Each action is one request tied to the view's
 * lifecycle provider, with results passed back through View2 callbacks. Every callback re-reads
 * the view field and skips the view call when it is null, and the lifecycle provider and loading
 * context fall back to null too. Only sendAnswer shows a loading dialog, and each of its three
 * outcomes dismisses it. specialErrorCode lets the question detail carry the server's message
 * instead of an empty string.
 */
package com.za.consultation.interlocution.presenter;

import android.content.Context;

import com.za.consultation.R;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.contract.Contract;
import com.za.consultation.interlocution.contract.Contract.View2;
import com.za.consultation.interlocution.model.AnswerPublishEntity;
import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.za.consultation.interlocution.model.QuestionAnswer;
import com.za.consultation.interlocution.model.QuestionDetailEntity;
import com.za.consultation.interlocution.model.QuestionLikeEntity;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import java.util.Objects;

public final class QuestionDetailPresenter {

    public static final Companion Companion = new Companion();
    private final Contract.View2 view;
    private final InterlocutionService service;

    // Error code whose message is passed on to the view together with the detail
    private static String specialErrorCode = "-10020002";

    public QuestionDetailPresenter(Contract.View2 view) {
        this.view = view;
        this.service = NetworkManager.getService(InterlocutionService.class);
    }

    /**
     * The loading dialog opens before the request is queued. On success showInfo receives the
     * response data. On a network error showInfo receives null. On a server error the message is
     * toasted and showInfo is not called. parentQuestionAnswerID is passed on unchanged.
     */
    public void sendAnswer(long questionId, String content, int type, String parentQuestionAnswerID) {
        {
            Contract.View2 view = this.view;
            Context context = view != null ? view.getContext() : null;
            LoadingUtils.show(context, ResourceUtils.getString(R.string.common_loading_tips));
        }
        Contract.View2 view = this.view;
        NetworkManager.with(view != null ? view.getLifecycleProvider() : null).request(this.service.sendAnswerQuestion(questionId, content, type, parentQuestionAnswerID)).enqueue(new BaseResponseHandler<ApiResponse<AnswerPublishEntity>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    Context context = view != null ? view.getContext() : null;
                    LoadingUtils.dismiss(context);
                }
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showInfo((AnswerPublishEntity) null);
                    }
                }
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    Context context = view != null ? view.getContext() : null;
                    LoadingUtils.dismiss(context);
                }
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    Context context = view != null ? view.getContext() : null;
                    ToastUtils.showText(context, errorMessage);
                }
            }

            @Override
            public void onSuccess(ApiResponse<AnswerPublishEntity> apiResponse) {
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    Context context = view != null ? view.getContext() : null;
                    LoadingUtils.dismiss(context);
                }
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        // The response data is passed as it is, even when it is null.
                        view.showInfo(apiResponse.data);
                    }
                }
            }
        });
    }

    /**
     * Only success is handled; server and network errors get the base handler's behaviour and the
     * view gets no callback.
     */
    public void likeQuestion(long questionId) {
        Contract.View2 view = this.view;
        NetworkManager.with(view != null ? view.getLifecycleProvider() : null).request(this.service.questionLike(questionId)).enqueue(new BaseResponseHandler<ApiResponse<QuestionLikeEntity>>() {
            @Override
            public void onSuccess(ApiResponse<QuestionLikeEntity> apiResponse) {
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showLikeResult(apiResponse.data);
                    }
                }
            }
        });
    }

    /**
     * On success the option is reported via onVoteResult(questionId, true). A server error shows
     * a toast, and a network error only runs the base handling.
     */
    public void voteQuestion(long questionId) {
        Contract.View2 view = this.view;
        NetworkManager.with(view != null ? view.getLifecycleProvider() : null).request(this.service.questionVotePublish(questionId)).enqueue(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
            @Override
            public void onServerError(String errorCode, String errorMessage) {
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    Context context = view != null ? view.getContext() : null;
                    ToastUtils.showText(context, errorMessage);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only delegates to super, so it behaves as if not overridden.
                super.onError(throwable);
            }

            @Override
            public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.onVoteResult(questionId, true);
                    }
                }
            }
        });
    }

    /**
     * Every outcome ends in showNotice. Success with errorCode equal to specialErrorCode gives
     * (data, errorMessage), and any other success gives (data, ""). A server error with the
     * special code gives (null, message or ""), and other server errors and network errors give
     * (null, ""). setLoading(loading) runs on success and on network error but not on server
     * error.
     */
    public void loadQuestionDetail(long questionId, boolean loading) {
        Contract.View2 view = this.view;
        NetworkManager.with(view != null ? view.getLifecycleProvider() : null).request(this.service.getQuestionDetail(questionId)).enqueue(new BaseResponseHandler<ApiResponse<QuestionDetailEntity>>() {
            @Override
            public void onSuccess(ApiResponse<QuestionDetailEntity> apiResponse) {
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.setLoading(loading);
                    }
                }
                // Objects.equals makes a null errorCode simply not match, so it takes the general
                // branch.
                if (Objects.equals(apiResponse.errorCode, QuestionDetailPresenter.specialErrorCode)) {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        QuestionDetailEntity questionDetailEntity = apiResponse.data;
                        String errorMessage = apiResponse.errorMessage;
                        view.showNotice(questionDetailEntity, errorMessage);
                        // Both returns skip the general showNotice below. The second one covers a
                        // null view.
                        return;
                    }
                    return;
                }
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showNotice(apiResponse.data, "");
                    }
                }
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
                if (Objects.equals(errorCode, QuestionDetailPresenter.specialErrorCode)) {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        QuestionDetailEntity questionDetailEntity = null;
                        // A null message becomes "" so the view gets a non-null string here as in
                        // the other branches.
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        view.showNotice(questionDetailEntity, errorMessage);
                        return;
                    }
                    return;
                }
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showNotice(null, "");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.setLoading(loading);
                    }
                }
                {
                    Contract.View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showNotice(null, "");
                    }
                }
            }
        });
    }

    /**
     * The page number goes straight to the request. A network error still calls setLoading and
     * then showEvaluation(null).
     */
    public void loadAnswers(long questionId, int page, boolean loading) {
        Contract.View2 view = this.view;
        NetworkManager.with(view != null ? view.getLifecycleProvider() : null).request(this.service.getAnswerList(questionId, page)).enqueue(new BaseResponseHandler<ApiResponse<InterlocutionCommentEntity>>() {
            @Override
            public void onSuccess(ApiResponse<InterlocutionCommentEntity> apiResponse) {
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.setLoading(loading);
                    }
                }
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showEvaluation(apiResponse.data);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.setLoading(loading);
                    }
                }
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        view.showEvaluation((InterlocutionCommentEntity) null);
                    }
                }
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Only success reaches the view, through showQuestion. A server error is ignored, and a
     * network error gets only the base handling.
     */
    public void loadSingleAnswer(long answerId) {
        Contract.View2 view = this.view;
        NetworkManager.with(view != null ? view.getLifecycleProvider() : null).request(this.service.getSingleAnswerDetail(answerId)).enqueue(new BaseResponseHandler<ApiResponse<QuestionAnswer>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onServerError(String errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess(ApiResponse<QuestionAnswer> apiResponse) {
                {
                    View2 view = QuestionDetailPresenter.this.view;
                    if (view != null) {
                        QuestionAnswer questionAnswer = apiResponse.data;
                        view.showQuestion(questionAnswer);
                    }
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

    private static final String TAG = QuestionDetailPresenter.class.getSimpleName();
}
