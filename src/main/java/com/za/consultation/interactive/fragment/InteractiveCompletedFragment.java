/*
 * Shows a pull-to-refresh, load-more list of InteractiveInfoEntity rows that
 * InteractiveListViewModel fetches with the fixed argument 5. onRefresh and onLoadMore set
 * mRefreshing and call requestData, which observes a new LiveData. Each result either feeds the
 * adapter or falls back to the empty view, the network-error view or a toast. The group IDs
 * received so far are kept in interactiveGroupIds and sent with every request. A refresh clears
 * them, so it starts again from an empty ID list.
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
import com.za.consultation.interactive.adapter.InteractiveCompletedAdapter;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.mine.repository.InteractiveListViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.frame.widget.BaseEmptyLayout;
import com.talreren.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已完成
 */
public final class InteractiveCompletedFragment extends BaseListViewFragment<InteractiveInfoEntity> implements XRecyclerView.LoadingListener {

    /**
     * Assigned only in initListener, and loadData dereferences it, so no load may run before
     * initListener.
     */
    private InteractiveListViewModel mViewModel;
    /**
     * True for a refresh and false for a load-more. It is read when a response arrives, not when
     * the request is made, so the value from the most recent onRefresh or onLoadMore call wins.
     */
    private boolean mRefreshing = true;

    private HashMap _$_findViewCache;
    /**
     * IDs of groups already received, sent with each request so the server can tell what the list
     * holds; onRefresh empties it and showList appends to it.
     */
    private ArrayList<Long> interactiveGroupIds = new ArrayList<>();

    @Override
    protected BaseRecyclerAdapter<InteractiveInfoEntity> createAdapter() {
        return new InteractiveCompletedAdapter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned while the fragment lives.
        ViewModel viewModel = ViewModelProviders.of(this).get(InteractiveListViewModel.class);
        mViewModel = (InteractiveListViewModel) viewModel;

        BaseEmptyLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            // Tapping the empty or error layout reruns the request through retry().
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
        // Every call adds another observer for the returned LiveData, bound to the fragment's
        // lifecycle; the request carries 5 and the current ID list.
        mViewModel.loadInteractiveList(5, interactiveGroupIds).observe((LifecycleOwner) this, new Observer<Resource<InteractiveListEntity>>() {
            @Override
            public void onChanged(Resource<InteractiveListEntity> response) {
                handleResult(response);
            }

            private void handleResult(Resource<InteractiveListEntity> response) {
                // The indicator is stopped before the null check, so even a null emission ends the
                // refresh or load-more animation.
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
        // A network error replaces the screen only when no rows are shown; with rows already
        // loaded they stay and nothing is reported. Any other error shows the server message as a
        // toast.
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
        // Example: an empty page with an empty adapter shows the empty view and returns early,
        // skipping setMoreEnable; an empty page while rows exist falls through to replaceAll with
        // that empty or null list.
        if (AppUtils.isCollectionEmpty(data == null?null:data.getList())) {
            BaseRecyclerAdapter<InteractiveInfoEntity> mRecyclerViewAdapter = this.adapter;
            if(AppUtils.isCollectionEmpty(mRecyclerViewAdapter.getDataList())) {
                showEmpty(R.drawable.ic_list_empty, getString(R.string.net_word_empty));
                return;
            }
        }
        // The list may be null here, since data is only null-checked for the empty case above.
        this.adapter.replaceAll(data == null?null:data.getList(), mRefreshing);
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            for(InteractiveInfoEntity entity: data.getList()) {
                // contains keeps each ID once; pages with IDs [7, 8] then [8, 9] leave [7, 8, 9].
                if (!interactiveGroupIds.contains(entity.getInteractiveGroupID())) {
                    Logger.info("entity.interactiveGroupID ="+entity.getInteractiveGroupID());
                    interactiveGroupIds.add(entity.getInteractiveGroupID());
                }
            }
        }
        DragRecyclerView recyclerView = this.recyclerView;
        if(recyclerView != null) {
            // Load-more stays on only while the server reports another page; null data turns it
            // off.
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
        // Cleared before the request so a refresh sends no previously seen IDs.
        this.interactiveGroupIds.clear();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // IDs are kept, so the next page is requested with every ID gathered so far.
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
}
