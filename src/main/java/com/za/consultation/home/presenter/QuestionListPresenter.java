/*
 * Loads paged questions for one question type into a QuestionListModel and tells a ListView when
 * to show the empty, error or refreshing state. A refresh always asks for page 1. A load-more asks
 * for the stored pageIndex, which advances only after a response with data arrives, so a failed
 * page is asked for again next time. The final page is shrunk so the total requested stops at 100.
 * updateQuestion changes counts on an already loaded question without any network call.
 */
package com.za.consultation.home.presenter;

import com.za.consultation.R;
import com.za.consultation.home.api.InterlocutionListService;
import com.za.consultation.home.model.QuestionListModel;
import com.za.consultation.home.entity.HomeInterlocutionListEntity;
import com.za.consultation.interlocution.contract.ListContract;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;

import java.util.List;

public class QuestionListPresenter {
    private static final String TAG = "a";

    private InterlocutionListService service;

    /**
     * Stays false until a response with data arrives, then mirrors the server's isHasNext flag.
     */
    private boolean loadMoreEnable = false;
    /**
     * Next page for load-more, counted from 1, and set to 2 after a refresh succeeds because the
     * refresh fetched page 1.
     */
    private int pageIndex = 1;

    private ListContract.ListView view;
    private ListContract.ListModel listModel;

    public QuestionListPresenter(ListContract.ListView view) {
        this.listModel = new QuestionListModel();
        this.view = view;
        service = NetworkManager.getService(InterlocutionListService.class);
    }

    public void loadQuestions(final boolean isRefresh, long questionTypeId) {
        int requestPageIndex = isRefresh ? 1 : pageIndex;
        // At most 100 items in total, 20 per page
        int pageSize = 20;
        // With 90 items loaded, 90 + 20 > 100, so pageSize becomes 10. With 80 loaded it stays 20.
        // A refresh replaces the old list, so it always asks for a full page.
        if (!isRefresh && listModel.getCount() + 20 > 100) {
            pageSize = 100 - listModel.getCount();
        }
        // The request is tied to the view's lifecycle provider, and results land in the shared
        // listModel.
        NetworkManager.bind(view.getLifecycleProvider())
                .request(service.getQuestions(requestPageIndex, pageSize, questionTypeId))
                .enqueue(new BaseResponseHandler<ApiResponse<HomeInterlocutionListEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<HomeInterlocutionListEntity> response) {
                        // A missing body still goes through setItems, so a refresh clears the
                        // list, while pageIndex and loadMoreEnable keep their old values.
                        if (response == null || response.data == null) {
                            listModel.setItems(null, isRefresh);
                        } else {
                            // 获取成功之后才更新 pageIndex
                            if (isRefresh) {
                                pageIndex = 2;
                            } else {
                                pageIndex++;
                            }

                            listModel.setItems(response.data.getList(), isRefresh);
                            loadMoreEnable = response.data.isHasNext();
                            Logger.info(TAG, "onBusinessSuccess mLoadMoreEnable =" + loadMoreEnable + ",dataSize =" + listModel.getCount());
                        }

                        // hasMore is true when the model holds no items, which triggers the empty
                        // state. Otherwise setRefreshing receives isRefresh.
                        if (listModel != null && listModel.hasMore()) {
                            view.showEmpty(R.drawable.ic_list_empty, ResourceUtils.getString(R.string.net_word_empty));
                        } else if (view != null) {
                            view.setRefreshing(isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error state shows only when nothing is loaded. With items already
                        // present, a failed page leaves the list as it is and shows nothing.
                        if (view != null && listModel != null && listModel.hasMore()) {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * Returns the model's own list, so later loads change what the caller holds.
     */
    public List<InterlocutionQuestion> getQuestions() {
        return listModel.getItems();
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * Applies counts reported elsewhere to the matching loaded question, then calls
     * setRefreshing(false). No request is made.
     */
    public void updateQuestion(long questionId, long answerNum, long applaudNum) {
        if (listModel != null) {
            listModel.fetchItems(questionId, answerNum, applaudNum);
        }
        if (view != null) {
            view.setRefreshing(false);
        }
    }
}
