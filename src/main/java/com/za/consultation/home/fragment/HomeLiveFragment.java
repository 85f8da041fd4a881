/*
 * Shows a paged list of live rooms filtered by an option string taken from the fragment arguments.
 * onRefresh and onLoadMore set the isRefresh flag and the page, then loadData asks
 * HomeViewModel.loadLiveList for that page and observes the returned LiveData. The observer stores
 * each room's status, passes the list and isRefresh to adapter.replaceAll, switches between the
 * empty, error and list views, and advances page only when rows came back. Tapping the empty view
 * and calling retry both go through onRefresh, which restarts from page one.
 */
package com.za.consultation.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.home.adapter.HomeLiveAdapter;
import com.za.consultation.home.entity.HomeLiveInfoEntity;
import com.za.consultation.home.entity.HomeLiveListEntity;
import com.za.consultation.home.viewmodel.HomeViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.utils.CollectionUtils;
import com.talreren.base.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeLiveFragment extends BaseListViewFragment<HomeLiveInfoEntity> {

    private final String TAG = HomeLiveFragment.class.getSimpleName();

    private HashMap cachedViews;
    private HomeViewModel viewModel;

    /**
     * Filter key read from the OPTION_KEY argument and sent with every page request; it stays
     * empty when there are no arguments or the key is absent.
     */
    private String option = "";
    /**
     * Next page to request. onRefresh resets it to 1, and each successful response that carries at
     * least one row increments it, so an empty page does not move it forward. Example: a refresh
     * loads page 1, a non-empty result makes page 2, and the next onLoadMore requests page 2.
     */
    private int page = 1;
    /**
     * Set by onRefresh or onLoadMore and read inside the observer callback, where it picks the
     * indicator finishRefreshOrLoad stops and is passed to replaceAll.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The getString overload with a default also covers a bundle that lacks the key.
        option = bundle != null ? bundle.getString("OPTION_KEY", "") : "";
    }

    @Override
    protected BaseRecyclerAdapter<HomeLiveInfoEntity> createAdapter() {
        return new HomeLiveAdapter();
    }

    @Override
    public void initView() {
        super.initView();

        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fafafa));

        // ViewModelProviders.of(this) scopes the view model to this fragment; loadData does
        // nothing while it is still null.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        getEmptyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                onRefresh();
            }
        });
    }

    @Override
    public void initEvents() {
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // The page is reset before loadData so that the request asks for the first page.
        page = 1;
        loadData();

    }

    @Override
    public void onLoadMore() {
        // page keeps the value that the last non-empty response advanced it to.
        isRefresh = false;
        loadData();
    }

    private void loadData() {
        MutableLiveData<Resource<HomeLiveListEntity>> mutableLiveData;

        if (viewModel != null) {
            mutableLiveData = viewModel.loadLiveList(page, option);
            if (mutableLiveData != null) {
                // A new observer bound to this fragment's lifecycle is registered on each load.
                mutableLiveData.observe(this, new Observer<Resource<HomeLiveListEntity>>() {
                    public void onChanged(Resource<HomeLiveListEntity> t) {
                        handleResult(t);
                    }

                    private final void handleResult(Resource<HomeLiveListEntity> resource) {
                        // Results that arrive after the fragment is detached are dropped, since
                        // getString and the empty or error views need an attached fragment.
                        if (!isAdded()) return;
                        // The refresh or load-more indicator is stopped on both success and
                        // failure.
                        finishRefreshOrLoad(isRefresh);
                        if (resource != null && resource.isSuccess()) {
                            HomeLiveListEntity data = resource.getData();

                            if (data != null) {
                                ArrayList<HomeLiveInfoEntity> list = data.getList();
                                if (list != null) {
                                    // store each room's computed status in its field
                                    for (HomeLiveInfoEntity roomInfo : list) {
                                        // The status is stored as the view type the adapter
                                        // reads (1: living).
                                        roomInfo.requestCode = roomInfo.getRoomStatus();
                                    }
                                }
                            }

                            // A null data or null list is passed through as null.
                            adapter.replaceAll(data != null ? data.getList() : null, isRefresh);

                            // The empty view appears only when this response had no rows and the
                            // adapter also holds none, so an empty later page leaves the loaded
                            // rows visible.
                            if (CollectionUtils.isCollectionEmpty(data != null ? data.getList() : null) &&
                                    CollectionUtils.isCollectionEmpty(adapter.getDataList())) {
                                showEmpty(R.drawable.ic_list_empty, getString(R.string.net_word_empty));
                            } else {
                                hideEmpty();
                                if (!CollectionUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
                                    page++;
                                }
                                if (recyclerView != null) {
                                    // Load-more stays enabled only while the response reports
                                    // hasNext; null data disables it.
                                    recyclerView.setMoreEnable(data != null ? data.isHasNext() : false);
                                }
                            }

                        } else {
                            // On failure the error view replaces the list only when nothing has
                            // been loaded yet; otherwise the existing rows stay.
                            if (adapter.getDataList().isEmpty())
                                showNetError();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void retry() {
        super.retry();

        // Runs the base retry handling first, then reloads from page one.
        onRefresh();
    }

    /**
     * <p>
     * 清空 viewCache
     * </p>
     */
    public void clearViewCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }
}
