/*
 * Shows a paged list of interactive groups of one fixed type, fetched through
 * InteractiveListViewModel, with a live countdown on each row. A pull-to-refresh or load-more sets
 * the refreshing flag and calls observeData, which sends the type and the group ids collected so
 * far. Each result first stops the list's refresh or load indicator. It then either adds the rows,
 * tracking their ids and the load-more state, or shows an error or empty page. A task that
 * re-posts itself every second updates the adapter's countdowns. It runs only while the fragment
 * is resumed and the adapter reports rows, and it stops on pause or when the adapter says its list
 * became empty.
 */
package com.za.consultation.interactive.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class InteractiveOngoingFragment extends BaseListViewFragment<InteractiveInfoEntity> implements XRecyclerView.LoadingListener, InteractiveOnGoingAdapter.OnListEmptyListener {

    /**
     * Assigned in initListener; every load goes through it, so initListener must run before the
     * first loadData.
     */
    private InteractiveListViewModel viewModel;
    /**
     * The same instance that createAdapter hands to the base class as its adapter; the countdown
     * task reaches it through getAdapter.
     */
    public InteractiveOnGoingAdapter ongoingAdapter;
    /**
     * True for a refresh and false for a load-more. It goes to finishRefreshOrLoad and replaceAll,
     * and it decides whether old countdowns are cleared.
     */
    private boolean refreshing = true;

    /**
     * List type sent with every request from this fragment.
     */
    private static final int TYPE_ONGOING = 3;

    private HashMap viewCache;

    public final InteractiveOnGoingAdapter getAdapter() {
        return ongoingAdapter;
    }

    @Override
    public void initData() {
    }

    @Override
    protected BaseRecyclerAdapter<InteractiveInfoEntity> createAdapter() {
        ongoingAdapter = new InteractiveOnGoingAdapter();
        return ongoingAdapter;
    }

    @Override
    public void initListener() {
        // Scoped to this fragment, so repeated calls during its lifetime return the same view
        // model.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(InteractiveListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        viewModel = (InteractiveListViewModel) model;
        if (ongoingAdapter != null) {
            // Lets the adapter report empty/non-empty changes, which start or stop the countdown
            // task in onListEmptyChanged.
            ongoingAdapter.setListener((InteractiveOnGoingAdapter.OnListEmptyListener) this);
        }
        BaseEmptyLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            // Taps on the empty or error layout start a new load through retry.
            ViewClickKt.clickWithTrigger((View) emptyLayout, (Function1) (new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onRetry((View) view);
                    return Unit.INSTANCE;
                }

                public final void onRetry(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    retry();
                }
            }));
        }

    }

    @Override
    public void initEvents() {
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.color_F4F4F4));
        // Starts the first page through the list's own refresh rather than calling loadData
        // directly.
        recyclerView.refresh();
    }


    private void observeData() {
        // Each call observes the LiveData returned for this request, bound to the fragment's
        // lifecycle, and passes the ids already shown along with the type.
        viewModel.loadInteractiveList(TYPE_ONGOING, this.loadedIds).observe((LifecycleOwner) this,
                new Observer() {

                    @Override
                    public void onChanged(Object o) {
                        onResult((Resource) o);
                    }

                    private void onResult(Resource<InteractiveListEntity> resource) {
                        // The indicator is stopped before anything else, so success and failure
                        // both end it; a null resource does nothing more.
                        finishRefreshOrLoad(refreshing);
                        if (resource != null) {
                            if (resource.isSuccess()) {
                                appendData(resource);
                            } else {
                                showEmptyOrError(resource);
                            }
                        }
                    }
                });
    }

    private void showEmptyOrError(Resource<InteractiveListEntity> resource) {
        // A network error replaces the list with the error page only when no rows are shown; with
        // rows present they stay and nothing is shown. Other failures show the server message as a
        // toast.
        if (((Resource) resource).isNetworkError()) {
            BaseRecyclerAdapter mRecyclerViewAdapter = this.adapter;
            Intrinsics.checkExpressionValueIsNotNull(mRecyclerViewAdapter, "mRecyclerViewAdapter");
            if (mRecyclerViewAdapter.getDataList().isEmpty()) {
                this.showNetError();
            }
        } else {
            this.showToast(((Resource) resource).getMessage());
        }

    }


    private ArrayList<Long> loadedIds = new ArrayList<>();


    private void appendData(Resource<InteractiveListEntity> resource) {
        InteractiveListEntity data;
        if (resource != null) {
            data = (InteractiveListEntity) resource.getData();
        } else {
            data = null;
        }

        // The empty page needs both an empty page of results and no rows already shown. For
        // example, an empty load-more after 20 rows falls through, keeps those rows, and hasNext
        // turns load-more off below.
        if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            BaseRecyclerAdapter recyclerAdapter = this.adapter;
            Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
            if (AppUtils.isCollectionEmpty(recyclerAdapter.getDataList())) {
                this.showEmpty(R.drawable.ic_list_empty, this.getString(R.string.net_word_empty));
                return;
            }
        }

        // On refresh, countdowns kept for the old rows are dropped before the rows are replaced.
        if (refreshing) {
            ongoingAdapter.clearCountdowns();
        }

        // Passes the refreshing flag so the adapter can tell a refresh from a load-more.
        this.adapter.replaceAll(data != null ? data.getList() : null, refreshing);
        if ((data != null ? data.getList() : null) != null && data.getList().size() > 0) {
            for (InteractiveInfoEntity item : data.getList()) {
                // The contains check keeps each group id in the list only once, even when a page
                // repeats a group.
                if (!loadedIds.contains(item.getInteractiveGroupID())) {
                    loadedIds.add(item.getInteractiveGroupID());
                }
            }
        }

        if (recyclerView != null) {
            // Load-more stays enabled only while the server reports another page; missing data
            // disables it.
            recyclerView.setMoreEnable(data != null ? data.isHasNext() : false);
        }
    }

    @Override
    public void retry() {
        super.retry();
        // Reloads with the current refreshing flag and loadedIds left as they were.
        loadData();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Cleared so a refresh requests from the start instead of skipping groups shown earlier.
        loadedIds.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        loadData();
    }

    private void loadData() {
        observeData();
    }

    // Refreshes the countdowns once a second and reschedules itself
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            InteractiveOnGoingAdapter adapter = getAdapter();
            // Once the adapter is gone, the task stops re-posting itself, which ends the
            // one-second loop.
            if (adapter != null) {
                adapter.refreshCountdowns();
                MainHandler.postDelayed((Runnable) this, 1000L);
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts the countdown loop on resume only when the adapter is tracking at least one row
        // position.
        if (ongoingAdapter != null && !AppUtils.isMapEmpty(ongoingAdapter.getPositionById())) {
            MainHandler.postDelayed(this.refreshTask, 1000L);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending tick so no countdown updates run while paused; onResume posts it
        // again.
        MainHandler.getHandler().removeCallbacks(this.refreshTask);
    }

    @Override
    public void onListEmptyChanged(boolean empty) {
        if (!empty) {
            // Removes any pending tick before posting, so repeated non-empty notifications leave a
            // single one-second loop rather than several.
            MainHandler.getHandler().removeCallbacks(this.refreshTask);
            MainHandler.postDelayed(this.refreshTask, 1000L);
        } else {
            MainHandler.getHandler().removeCallbacks(this.refreshTask);
        }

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

    @Override
    public void onSkip() {

    }

}
