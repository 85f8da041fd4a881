/*
 * Shows the user's own answers as a paged pull-to-refresh list, loading CommentEntity pages from
 * MyPublishViewModel.loadAnswerList. The refresh and load-more callbacks set the shared page and
 * refreshing fields before calling loadAnswers, and its observer sends successful results to
 * handleRecords and failures to handleState. Results replace the list on page 1 and are appended
 * otherwise, and the empty view appears when a load returns nothing while the list is still empty.
 */
package com.za.consultation.mine.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.za.consultation.R;
import com.za.consultation.interlocution.model.CommentEntity;
import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.za.consultation.mine.adapter.MineAnswerAdapter;
import com.za.consultation.mine.repository.MyPublishViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 我的回答
 */
public final class MyAnswerFragment extends BaseListViewFragment<CommentEntity> implements XRecyclerView.LoadingListener {


    private MyPublishViewModel viewModel;
    private HashMap viewCache;
    /**
     * Page to request next; starts at 1, reset on refresh and incremented only after a page with
     * items.
     */
    private int page = 1;
    /**
     * Passed to finishRefreshOrLoad so it knows whether a refresh or a load-more just ended.
     */
    private boolean refreshing = true;

    @Override
    protected BaseRecyclerAdapter<CommentEntity> createAdapter() {
        return new MineAnswerAdapter();
    }

    @Override
    public void initListener() {
        // Must be assigned before loadAnswers runs, because that method dereferences viewModel
        // directly.
        viewModel = ViewModelProviders.of(this).get(MyPublishViewModel.class);
    }

    @Override
    public void initEvents() {
        recyclerView.refresh();
    }

    private void loadAnswers() {
        viewModel.loadAnswerList(page).observe(this, new Observer<Resource<InterlocutionCommentEntity>>() {
            @Override
            public final void onChanged(Resource<InterlocutionCommentEntity> r) {
                // Called first so the loading indicator ends whatever the outcome.
                MyAnswerFragment.this.finishRefreshOrLoad(refreshing);
                if (r != null) {
                    if (r.isSuccess()) {
                        handleRecords(r);
                    } else {
                        handleState(r);
                    }
                }
            }

        });
    }

    private void handleState(Resource<InterlocutionCommentEntity> r) {
        String text;
        // A network error with rows on screen is silent, while with an empty list the network
        // error view is shown; other failures show the Resource message as a toast.
        if (r != null ? r.isNetworkError() : false) {
            if (adapter.getDataList().isEmpty()) {
                showNetError();
            }
        } else {
            text = r != null ? r.getMessage() : null;
            showToast(text);
        }
    }

    private void handleRecords(Resource<InterlocutionCommentEntity> r) {
        InterlocutionCommentEntity data = r != null ? r.getData() : null;
        // On page 1 the old answers are cleared so a refresh does not duplicate them.
        if (page == 1) {
            adapter.getDataList().clear();
        }
        // Nothing returned and nothing listed: show the empty view and stop, leaving page
        // unchanged.
        if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            if (AppUtils.isCollectionEmpty(adapter.getDataList())) {
                showEmpty(R.drawable.ic_list_empty, getString(R.string.mine_answer_question_empty));
                return;
            }
        }
        if (data != null) {
            List<CommentEntity> list = data.getList();
            if (list != null) {
                adapter.getDataList().addAll(list);
            }
        }

        adapter.notifyDataSetChanged();
        // Example: a refresh returning 10 answers sets page to 2, so the next onLoadMore asks for
        // page 2.
        if (!AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            page++;
        }
        if (recyclerView != null) {
            // Load-more follows hasNext; a null response turns it off.
            recyclerView.setMoreEnable(data != null ? data.getHasNext() : false);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void retry() {
        // Re-runs the load with the existing page and refreshing values.
        super.retry();
        refreshData();
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        refreshData();
    }

    private void refreshData() {
        loadAnswers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
