/*
 * Declares a second bill list that uses the same adapter and has pull-to-refresh turned off.
 * onFirstVisible, onRefresh and onLoadMore all route to loadBills, which performs no work here.
 * These callbacks therefore only update page and isRefresh, and the list stays empty.
 */
package com.za.consultation.integral.fragment;

import com.za.consultation.R;
import com.za.consultation.integral.adapter.IntegralBillListAdapter;
import com.za.consultation.integral.entity.IntegralBillEntity;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ResourceUtils;

import java.util.HashMap;

public final class IntegralBillPayListFragment extends BaseListViewFragment<IntegralBillEntity> {
    private int page = 1;
    private boolean isRefresh = true;
    private HashMap viewCache;

    @Override
    protected BaseRecyclerAdapter<IntegralBillEntity> createAdapter() {
        return new IntegralBillListAdapter();
    }

    @Override
    public void initData() {}

    @Override
    public void initListener() {}

    @Override
    public void initEvents() {
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // With pull-to-refresh disabled, the list itself never triggers onRefresh.
        recyclerView.setRefreshEnable(false);
    }

    private final  void  loadBills() {
    }

    public void onFirstVisible() {
        loadBills();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // As in the income list, a refresh restarts paging from page 1.
        page = 1;
        loadBills();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        loadBills();
    }

    @Override
    public void onSkip() {
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
