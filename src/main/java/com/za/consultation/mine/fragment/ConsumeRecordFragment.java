/*
 * Shows a paged list of trade records in a pull-to-refresh list, requesting them from
 * MineAccountViewModel.loadTradeRecords with a fixed first argument of 0. onRefresh and onLoadMore
 * set the shared page and refreshing fields and then call loadRecords, whose observer sends a
 * successful Resource to handleRecords and any other to handleState. handleRecords replaces the
 * list on page 1 and appends on later pages. It advances page only when items arrived and enables
 * load-more from the response's hasNext flag.
 */
package com.za.consultation.mine.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.za.consultation.R;
import com.za.consultation.mine.adapter.MineConsumeRecordAdapter;
import com.za.consultation.mine.model.AccountTradeRecordListEntity;
import com.za.consultation.mine.model.TradeEntity;
import com.za.consultation.mine.viewmodel.MineAccountViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消费记录
 */

public final class ConsumeRecordFragment extends BaseListViewFragment<TradeEntity> implements XRecyclerView.LoadingListener {

    public static final Companion COMPANION = new Companion();

    private HashMap viewCache;
    /**
     * Next page to request, starting at 1; onRefresh resets it and handleRecords advances it after
     * a non-empty page.
     */
    private int page = 1;
    /**
     * Tells finishRefreshOrLoad whether the load that just ended was a refresh (true) or a
     * load-more (false).
     */
    private boolean refreshing = true;

    private MineAccountViewModel viewModel;

    @Override
    protected BaseRecyclerAdapter<TradeEntity> createAdapter() {
        return new MineConsumeRecordAdapter();
    }

    @Override
    public void initListener() {
        // loadRecords uses viewModel without a null check, so it must be assigned before the first
        // load.
        viewModel = ViewModelProviders.of(this).get(MineAccountViewModel.class);
    }

    @Override
    public void initEvents() {
        recyclerView.refresh();
    }

    private void loadRecords() {
        // Each call observes a new LiveData with this fragment as lifecycle owner.
        viewModel.loadTradeRecords(0, page).observe(this, new Observer<Resource<AccountTradeRecordListEntity>>() {
            @Override
            public final void onChanged(Resource<AccountTradeRecordListEntity> r) {
                // Runs before the result is checked, so the indicator is finished on success and
                // failure alike; a null Resource is then ignored.
                ConsumeRecordFragment.this.finishRefreshOrLoad(refreshing);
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

    private void handleState(Resource<AccountTradeRecordListEntity> r) {
        String text;
        // A network error only switches to the error view when nothing is listed yet; with rows on
        // screen the list stays and no message appears.
        if (r != null ? r.isNetworkError() : false) {
            if (adapter.getDataList().isEmpty()) {
                showNetError();
            }
        } else {
            text = r != null ? r.getMessage() : null;
            showToast(text);
        }
    }

    private void handleRecords(Resource<AccountTradeRecordListEntity> r) {
        AccountTradeRecordListEntity data = r != null ? r.getData() : null;
        // Page 1 means a refresh, so old rows are dropped before new ones are added.
        if (page == 1) {
            adapter.getDataList().clear();
        }
        // With no items in the response and an empty list, the empty view is shown and the method
        // returns without notifying the adapter or changing page.
        if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            if (AppUtils.isCollectionEmpty(adapter.getDataList())) {
                showEmpty(R.drawable.ic_list_empty, getString(R.string.mine_consume_record_empty));
                return;
            }
        }
        if (data != null) {
            ArrayList<TradeEntity> list = data.getList();
            if (list != null) {
                adapter.getDataList().addAll(list);
            }
        }

        adapter.notifyDataSetChanged();
        // Example: page 1 returns 20 items with hasNext true, so page becomes 2 and load-more is
        // enabled; an empty later page leaves page unchanged.
        if (!AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            page++;
        }
        if (recyclerView != null) {
            recyclerView.setMoreEnable(data != null ? data.getHasNext() : false);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void retry() {
        // Reloads with the current page and refreshing values, which are not reset here.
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
        // page keeps the value handleRecords last set, so this requests the next page.
        refreshData();
    }

    private void refreshData() {
        loadRecords();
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

    public static final class Companion {

        private Companion() {
        }
    }
}
