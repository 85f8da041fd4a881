/*
 * Loads pages of 20 questions into a list model and tells the view about refresh state, empty
 * results and network errors. Two loaders share pageIndex, loadMoreEnabled and dataModel: one
 * queries by type id, the other by filter and keyword ids. A refresh requests page 1 and, on
 * success, sets the next page to 2; each later successful load increments it. getQuestions and
 * isLoadMoreEnabled read the state these callbacks leave behind. refreshList skips the paging and
 * asks the model to fetch by itself.
 */
package com.za.consultation.interlocution.presenter;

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

public class InterlocutionListPresenter {

    private static final String TAG = "b";

    private ListContract.ListView view;
    private InterlocutionListService service;
    /**
     * Copies the hasNext flag of the last successful response that had data, and stays false until
     * such a response arrives.
     */
    private boolean loadMoreEnabled = false;
    /**
     * One-based page to request when not refreshing. It changes only in onSuccess with non-null
     * data, so a failed request leaves it alone and the next call asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Created here and never reassigned, so the callbacks' null checks on it always pass.
     */
    private ListContract.ListModel dataModel = new QuestionListModel();

    public InterlocutionListPresenter(ListContract.ListView view) {
        this.view = view;
        service = NetworkManager.getService(InterlocutionListService.class);

    }

    /**
     * Example: loadQuestions(true, t) requests page 1 and leaves pageIndex at 2, and
     * loadQuestions(false, t) then requests page 2 and leaves it at 3. The page is read before the
     * request is queued, so two overlapping non-refresh calls ask for the same page but each
     * raises pageIndex on success.
     */
    public void loadQuestions(boolean refresh, long typeId) {
        int currentPageIndex = pageIndex;
        if (refresh) {
            currentPageIndex = 1;
        }
        NetworkManager.with(view.getLifecycleProvider())
                .request(service.getQuestions(currentPageIndex, 20, typeId))
                .enqueue(new BaseResponseHandler<ApiResponse<HomeInterlocutionListEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<HomeInterlocutionListEntity> result) {
                        // Without data the model still gets setItems(null, refresh), while
                        // pageIndex and loadMoreEnabled keep their values.
                        if (result != null && result.data != null) {
                            if (refresh) {
                                pageIndex = 2;
                            } else {
                                pageIndex++;
                            }
                            dataModel.setItems(result.data.getList(), refresh);
                            loadMoreEnabled = result.data.isHasNext();
                            Logger.info(TAG, "onBusinessSuccess mLoadMoreEnable =" + loadMoreEnabled + ",dataSize =" + dataModel.getCount());
                        }else {
                            dataModel.setItems(null, refresh);
                        }
                        // 数据为空时候的处理
                        if (dataModel != null && dataModel.hasMore()) {
                            view.showEmpty(R.drawable.ic_list_empty, ResourceUtils.getString(R.string.net_word_empty));
                        } else {
                            if (view != null) {
                                view.setRefreshing(refresh);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (view != null && dataModel != null && dataModel.hasMore()) {
                            view.showNetError();
                        }
                    }
                });
    }

    /**
     * Same paging and callbacks as loadQuestions, but the four-argument getQuestions receives
     * filterId and keywordId. Both loaders share pageIndex, so switching between them without
     * refresh continues the other's page count.
     */
    public void loadQuestionsFiltered(boolean refresh, long filterId, long keywordId) {
        int currentPageIndex = pageIndex;
        if (refresh) {
            currentPageIndex = 1;
        }
        NetworkManager.with(view.getLifecycleProvider())
                .request(service.getQuestions(currentPageIndex, 20, filterId, keywordId))
                .enqueue(new BaseResponseHandler<ApiResponse<HomeInterlocutionListEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<HomeInterlocutionListEntity> result) {
                        if (result != null && result.data != null) {
                            if (refresh) {
                                pageIndex = 2;
                            } else {
                                pageIndex++;
                            }
                            dataModel.setItems(result.data.getList(), refresh);
                            loadMoreEnabled = result.data.isHasNext();
                            Logger.info(TAG, "onBusinessSuccess mLoadMoreEnable =" + loadMoreEnabled + ",dataSize =" + dataModel.getCount());
                        }else {
                            dataModel.setItems(null, refresh);
                        }

                        if (dataModel != null && dataModel.hasMore()) {
                            view.showEmpty(R.drawable.ic_list_empty, ResourceUtils.getString(R.string.net_word_empty));
                        } else {
                            if (view != null) {
                                view.setRefreshing(refresh);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (view != null && dataModel != null && dataModel.hasMore()) {
                            view.showNetError();
                        }
                    }
                });
    }

    /**
     * Returns whatever list the model holds, as the model returns it.
     */
    public List<InterlocutionQuestion> getQuestions() {
        return dataModel.getItems();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * Leaves pageIndex and loadMoreEnabled untouched, passes all three ids to the model, and turns
     * the refresh indicator off as soon as fetchItems returns.
     */
    public void refreshList(long typeId, long filterId, long cId) {
        if (dataModel != null) {
            dataModel.fetchItems(typeId, filterId, cId);
        }

        if (view != null) {
            view.setRefreshing(false);
        }
    }

}
