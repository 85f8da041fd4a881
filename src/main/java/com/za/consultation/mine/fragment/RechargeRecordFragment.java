/*
 * Shows a paged list of trade records in a pull-to-refresh list, requesting them from
 * MineAccountViewModel.loadTradeRecords with a fixed first argument of 1. Refresh resets page to 1
 * and load-more keeps the current page, and both call loadRecords. Its observer passes successful
 * results to handleRecords and failures to handleState. A refresh replaces the rows and a
 * load-more appends them. page advances only when a response has items, and hasNext decides
 * whether more can be loaded.
 */
package com.za.consultation.mine.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.za.consultation.R;
import com.za.consultation.mine.adapter.MineRechargeRecordAdapter;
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
 * 充值记录
 */

public final class RechargeRecordFragment extends BaseListViewFragment<TradeEntity> implements XRecyclerView.LoadingListener {

    public static final Companion COMPANION = new Companion();
    private HashMap viewCache;
    /**
     * Next page to request; starts at 1 and is advanced by handleRecords after a page with items.
     */
    private int page = 1;
    /**
     * True for a refresh and false for a load-more; read by finishRefreshOrLoad when a result
     * arrives.
     */
    private boolean refreshing = true;

    private MineAccountViewModel viewModel;

    @Override
    protected BaseRecyclerAdapter<TradeEntity> createAdapter() {
        return new MineRechargeRecordAdapter();
    }

    @Override
    public void initListener() {
        // loadRecords uses viewModel without a null check, so it must be assigned before any load
        // starts.
        viewModel = ViewModelProviders.of(this).get(MineAccountViewModel.class);
    }

    @Override
    public void initEvents() {
        recyclerView.refresh();
    }

    private void loadRecords() {
        // Each load observes a new LiveData tied to this fragment's lifecycle.
        viewModel.loadTradeRecords(1, page).observe(this, new Observer<Resource<AccountTradeRecordListEntity>>() {
            @Override
            public final void onChanged(Resource<AccountTradeRecordListEntity> r) {
                // Finishes the loading indicator first, so it stops whether the request succeeded
                // or failed.
                RechargeRecordFragment.this.finishRefreshOrLoad(refreshing);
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
        // A network error only replaces the list with the error view when it is empty; other
        // failures show the Resource message as a toast.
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
        // Page 1 is a refresh, so previous rows are removed before adding the new ones.
        if (page == 1) {
            adapter.getDataList().clear();
        }
        // With nothing returned and nothing listed, the empty view is shown and the method returns
        // without changing page or load-more.
        if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            if (AppUtils.isCollectionEmpty(adapter.getDataList())) {
                showEmpty(R.drawable.ic_list_empty, getString(R.string.mine_recharge_record_empty));
                return;
            }
        }
        if (data != null) {
            ArrayList<TradeEntity> arrayList = data.getList();
            if (arrayList != null) {
                adapter.getDataList().addAll(arrayList);
            }
        }

        adapter.notifyDataSetChanged();
        // Example: a refresh returning 15 records with hasNext false sets page to 2 and turns
        // load-more off.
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
        super.retry();
        // Reloads using the page and refreshing values as they stand.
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
        // page is not changed here, so this asks for the page after the last non-empty one.
        refreshing = false;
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
