/*
 * Shows a paged list of interactive group playbacks. Refresh and load-more callbacks both reach
 * loadPlaybackGroups through requestData, which observes the view model's result for the IDs in
 * groupIds. isRefreshing records which kind of request is running so results replace or append
 * rows, and groupIds collects the group IDs already shown and is cleared on refresh. Successful
 * results go to showData, failures to showState, and each decides between rows, an empty view and
 * an error view. viewModel is created in initListener and has to exist before any request runs.
 */
package com.za.consultation.interactive.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.adapter.InteractiveRepayAdapter;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveRepayListEntity;
import com.za.consultation.mine.repository.InteractiveListViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.BaseListActivity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.frame.widget.BaseEmptyLayout;
import com.talreren.log.Logger;
import com.talreren.router.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;

public final class InteractivePayBackListActivity extends BaseListActivity<InteractiveInfoEntity> implements XRecyclerView.LoadingListener {

    /**
     * Set from the intent by the generated injector and sent with the statistics report in
     * onInitData.
     */
    public String source = "";

    /**
     * True for a refresh and false for a load-more, so handleResult and showData know whether to
     * replace or extend the rows; it starts as true, so the first load is treated as a refresh.
     */
    private boolean isRefreshing = true;

    private InteractiveListViewModel viewModel;
    /**
     * Holds IDs in the order first seen; showData skips duplicates and onRefresh empties it.
     */
    private ArrayList<Long> groupIds = new ArrayList<>(); //互动组ID集合

    @Override
    public BaseRecyclerAdapter<InteractiveInfoEntity> createAdapter() {
        return new InteractiveRepayAdapter();
    }

    @Override
    public void initRouter() {
        Router.injectServices(this);
    }

    @Override
    public void initListener() {
        getTitleBar().setTitleText(R.string.interactive_repay_list_title);
        // The back button closes the activity.
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, v -> {
            finish();
        });
        viewModel = ViewModelProviders.of(this).get(InteractiveListViewModel.class);
        BaseEmptyLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            // A tap on the empty layout runs onReload, which requests data again with the current
            // isRefreshing and groupIds.
            ViewClickKt.clickWithTrigger(emptyLayout, new Function1<View, Unit>() {
                public final void onRetry(View it) {
                    onReload();
                }

                @Override
                public Unit invoke(View view) {
                    onRetry(view);
                    return Unit.INSTANCE;
                }
            });
        }
        DragRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Routes the list's refresh and load-more callbacks to onRefresh and onLoadMore here.
            recyclerView.setOnLoadListener(this);
        }
    }

    @Override
    public void onInitData() {
        StatisticsReporter.reportGroupPlaybackList(source);
        DragRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Starts a refresh on the list, whose loading callbacks were wired to this activity in
            // initListener.
            recyclerView.refresh();
        }
        BaseEmptyLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            ViewClickKt.clickWithTrigger(emptyLayout, new Function1<View, Unit>() {
                public final void onRetry(View it) {
                    onReload();
                }

                @Override
                public Unit invoke(View view) {
                    onRetry(view);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    private void loadPlaybackGroups() {
        // Each request adds a new observer to the result of loadInteractiveGroups, passing the
        // current groupIds and 20.
        viewModel.loadInteractiveGroups(groupIds, 20).observe(this, new Observer<Resource<? extends InteractiveRepayListEntity>>() {
            @Override
            public void onChanged(Resource<? extends InteractiveRepayListEntity> resource) {
                handleResult(resource);
            }

            private void handleResult(Resource<? extends InteractiveRepayListEntity> resource) {
                // The refresh or load spinner is ended first, so it stops even when the resource
                // is null or failed.
                finishRefreshOrLoad(isRefreshing);
                if (resource == null) {
                    return;
                }
                if (resource.isSuccess()) {
                    showData(resource);
                } else {
                    showState(resource);
                }
            }
        });
    }

    private void showState(Resource<? extends InteractiveRepayListEntity> resource) {
        // A network error shows the net-error view only when no rows are loaded; existing rows
        // stay on screen otherwise.
        if (resource.isNetworkError()) {
            BaseRecyclerAdapter<InteractiveInfoEntity> adapter = getBaseAdapter();
            if (adapter.getDataList().isEmpty()) {
                showNetErrorView();
            }
        } else {
            showErrorView(resource.getMessage());
        }
    }


    private void showData(Resource<? extends InteractiveRepayListEntity> resource) {
        InteractiveRepayListEntity entity = resource != null ? (InteractiveRepayListEntity) resource.getData() : null;
        // The empty view is shown only when the new page and the adapter are both empty; an empty
        // load-more after 10 rows falls through and keeps those rows.
        if (AppUtils.isCollectionEmpty(entity != null ? entity.getList() : null)) {
            BaseRecyclerAdapter<InteractiveInfoEntity> adapter = getBaseAdapter();
            if (AppUtils.isCollectionEmpty(adapter != null ? adapter.getDataList() : null)) {
                showEmptyView(R.drawable.ic_list_empty, getString(R.string.net_word_empty));
                return;
            }
        }
        BaseRecyclerAdapter<InteractiveInfoEntity> adapter = getBaseAdapter();
        if (adapter != null) {
            // isRefreshing decides here whether the new list replaces the current rows or joins
            // them.
            adapter.replaceAll(entity != null ? entity.getList() : null, isRefreshing);
        }
        // For example, a refresh returning groups 5 and 7 leaves groupIds as [5, 7], and a later
        // page holding 7 and 9 adds only 9.
        if ((entity != null ? entity.getList() : null) != null && entity.getList().size() > 0) {
            for (InteractiveInfoEntity infoEntity :
                    entity != null ? entity.getList() : null) {
                if (!groupIds.contains(infoEntity.getInteractiveGroupID())) {
                    Logger.info("entity.interactiveGroupID =" + infoEntity.getInteractiveGroupID());
                    groupIds.add(infoEntity.getInteractiveGroupID());
                }
            }
        }
        DragRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Loading more is enabled only when the entity reports hasNext; a null entity turns it
            // off.
            recyclerView.setMoreEnable(entity != null ? entity.isHasNext() : false);
        }
    }

    @Override
    public void onReload() {
        // The base reload runs first, then the same request is repeated with the current
        // isRefreshing and groupIds.
        super.onReload();
        requestData();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Clearing the IDs first means a refresh does not send the IDs of rows it is about to
        // replace.
        groupIds.clear();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // groupIds is kept, so the load-more request includes every group ID already shown.
        isRefreshing = false;
        requestData();
    }


    /**
     * The single path refresh, load-more and reload all use to start a request.
     */
    private void requestData() {
        loadPlaybackGroups();
    }


    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Looks a view up once and keeps it in viewCache4, creating the map on first use; a null
     * result is stored too, so a missing id is searched for again on each call.
     */
    @Override
    public View getCachedView(int id) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap<>();
        }

        View view = (View) this.viewCache4.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache4.put(id, view);
        }

        return view;
    }

    public static final Companion Companion = new Companion();
    private HashMap viewCache4;

}
