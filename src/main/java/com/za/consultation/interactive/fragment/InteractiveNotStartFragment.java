/*
 * Shows a pull-to-refresh, load-more list of InteractiveInfoEntity rows that
 * InteractiveListViewModel fetches with the fixed argument 1, and ticks the rows' countdowns.
 * Loading follows a refresh-or-append cycle: onRefresh clears interactiveIds, onLoadMore keeps
 * them, and each result feeds the adapter or the empty, network-error or toast display. The same
 * adapter object is held both as the base adapter and as mAdapter, so the countdown methods can be
 * called on it. refreshTask reposts itself each second to call refreshCountdowns. It is started by
 * onResume when the adapter's position map is non-empty, or by the adapter's non-empty callback,
 * and it is removed in onPause or on an empty callback.
 */
package com.za.consultation.interactive.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.adapter.InteractiveOnGoingAdapter;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.mine.repository.InteractiveListViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.base.frame.widget.BaseEmptyLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未开始
 */
public final class InteractiveNotStartFragment extends BaseListViewFragment<InteractiveInfoEntity> implements XRecyclerView.LoadingListener, InteractiveOnGoingAdapter.OnListEmptyListener {

    private InteractiveListViewModel mViewModel;
    private boolean mRefreshing = true;
    /**
     * Set in createAdapter to the same object the base class stores as adapter; it is null until
     * then.
     */
    public InteractiveOnGoingAdapter mAdapter;

    private HashMap _$_findViewCache;
    private ArrayList<Long> interactiveIds = new ArrayList<>();

    /**
     * Posting this reposts the same object stored in refreshTask, so removeCallbacks(refreshTask)
     * cancels the whole chain.
     */
    private Runnable refreshTask = (Runnable) (new Runnable() {
        @Override
        public void run() {
            InteractiveOnGoingAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.refreshCountdowns();
                // The chain keeps going only while getAdapter returns non-null; otherwise it stops
                // after one run.
                MainHandler.postDelayed(this, 1 * 1000L);
            }

        }
    });

    public final InteractiveOnGoingAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    protected BaseRecyclerAdapter<InteractiveInfoEntity> createAdapter() {
        mAdapter = new InteractiveOnGoingAdapter();
        return mAdapter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ViewModel viewModel = ViewModelProviders.of(this).get(InteractiveListViewModel.class);
        mViewModel = (InteractiveListViewModel) viewModel;
        // Guarded because createAdapter may not have run yet; the adapter then reports empty and
        // non-empty changes to onListEmptyChanged.
        if (mAdapter != null) {
            mAdapter.setListener(this);
        }

        BaseEmptyLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            ViewClickKt.clickWithTrigger(emptyLayout, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    retry();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void initEvents() {
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.color_F4F4F4));
        recyclerView.refresh();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Every call adds another observer bound to the fragment's lifecycle; the request carries
        // 1 and the IDs gathered so far.
        mViewModel.loadInteractiveList(1, interactiveIds).observe((LifecycleOwner) this, new Observer<Resource<InteractiveListEntity>>() {
            @Override
            public void onChanged(Resource<InteractiveListEntity> response) {
                handleResult(response);
            }

            private void handleResult(Resource<InteractiveListEntity> response) {
                // Runs before the null check so any emission ends the refresh or load-more
                // indicator.
                finishRefreshOrLoad(mRefreshing);
                if(response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    showList(response);
                }else{
                    handleEmptyOrError(response);
                }
            }

        });
    }

    /**
     * 未获取有效数据时，显示网络错误页面或者显示接口错误提示
     */
    private void handleEmptyOrError(Resource<InteractiveListEntity> response) {
        // A network error shows the error page only over an empty list; other failures show the
        // server message as a toast.
        if(response.isNetworkError()) {
            BaseRecyclerAdapter<InteractiveInfoEntity> mRecyclerViewAdapter = this.adapter;
            if (mRecyclerViewAdapter.getDataList().isEmpty()) {
                showNetError();
            }
        }else{
            showToast(response.getMessage());
        }
    }

    private void showList(Resource<InteractiveListEntity> response) {
        InteractiveListEntity data = response == null?null:response.getData();
        // An empty page with no rows shown returns after showEmpty and skips setMoreEnable; with
        // rows shown it continues to replaceAll.
        if (AppUtils.isCollectionEmpty(data == null?null:data.getList())) {
            BaseRecyclerAdapter<InteractiveInfoEntity> mRecyclerViewAdapter = this.adapter;
            if(AppUtils.isCollectionEmpty(mRecyclerViewAdapter.getDataList())) {
                showEmpty(R.drawable.ic_list_empty, getString(R.string.net_word_empty));
                return;
            }
        }
        // Only a refresh calls clearCountdowns, and it does so before the rows are handed over; a
        // load-more leaves the adapter's countdown state as it is.
        if (mRefreshing) {
            this.mAdapter.clearCountdowns();
        }
        this.adapter.replaceAll(data == null?null:data.getList(), mRefreshing);
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            for(InteractiveInfoEntity entity: data.getList()) {
                // Each group ID is added once; pages [3, 4] then [4, 5] leave [3, 4, 5].
                if (!interactiveIds.contains(entity.getInteractiveGroupID())) {
                    interactiveIds.add(entity.getInteractiveGroupID());
                }
            }
        }
        DragRecyclerView recyclerView = this.recyclerView;
        if(recyclerView != null) {
            // Load-more is enabled only when the response says another page exists.
            recyclerView.setMoreEnable(data != null && data.isHasNext());
        }
    }

    @Override
    public void retry() {
        super.retry();
        requestData();
    }

    @Override
    public void onRefresh() {
        this.mRefreshing = true;
        // Cleared first so the refresh request carries no earlier IDs.
        this.interactiveIds.clear();
        requestData();
    }

    @Override
    public void onLoadMore() {
        this.mRefreshing = false;
        requestData();
    }

    @Override
    public void onSkip() {
    }

    private void requestData() {
        loadData();
    }

    public void clearCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticking is restarted only when the adapter tracks at least one row position by ID.
        if (mAdapter != null && !AppUtils.isMapEmpty(mAdapter.getPositionById())) {
            MainHandler.postDelayed(refreshTask, 1 * 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MainHandler.getHandler().removeCallbacks(refreshTask);
    }

    @Override
    public void onListEmptyChanged(boolean isListEmpty) {
        // Removing before reposting keeps a single one-second chain, however often a non-empty
        // list is reported.
        if (!isListEmpty) {
            MainHandler.getHandler().removeCallbacks(refreshTask);
            MainHandler.postDelayed(refreshTask, 1 * 1000L);
        } else {
            MainHandler.getHandler().removeCallbacks(refreshTask);
        }
    }

}
