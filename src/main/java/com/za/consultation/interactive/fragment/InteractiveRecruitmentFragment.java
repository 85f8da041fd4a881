/*
 * Shows the list of recruiting interactive groups below a header that holds introduction content,
 * using two view models: one for the paged list and one for the introduction. Each load issues
 * both requests. Their results arrive separately and set listLoaded and introduceLoaded.
 * checkEmptyState shows the empty page only after both have arrived, with no introduction data and
 * no rows. The header is inflated once, hidden, and shown when introduction data arrives. A
 * refresh resets the id list, both flags and introduceData, while load-more keeps them.
 */
package com.za.consultation.interactive.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.adapter.InteractiveRecruitmentAdapter;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.interactive.viewmodel.InteractiveIntroduceViewModel;
import com.za.consultation.mine.repository.InteractiveListViewModel;
import com.za.consultation.widget.InteractiveIntroduceView;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.frame.widget.BaseEmptyLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class InteractiveRecruitmentFragment extends BaseListViewFragment<InteractiveInfoEntity> implements XRecyclerView.LoadingListener {

    private InteractiveListViewModel listViewModel;
    private InteractiveIntroduceViewModel introduceViewModel;
    /**
     * Inflated and added to the list once in initEvents; stays hidden until an introduction result
     * carries data.
     */
    private ConstraintLayout headerView;
    /**
     * True for a refresh and false for a load-more. It goes to finishRefreshOrLoad and replaceAll.
     */
    private boolean refreshing = true;
    /**
     * Group ids seen since the last refresh, sent with each list request.
     */
    private ArrayList<Long> loadedIds = new ArrayList<>();
    private static final int TYPE_RECRUITMENT = 0;

    /**
     * Last non-null introduction payload. While null, checkEmptyState treats the header as having
     * no content; onRefresh sets it back to null.
     */
    private InteractiveIntroduceEntity introduceData;

    /**
     * Set true when each request's result arrives, and reset on refresh. checkEmptyState acts only
     * once both are true.
     */
    private boolean listLoaded;
    private boolean introduceLoaded;

    private HashMap viewCache;

    @Override
    public void initData() {
    }

    @Override
    protected BaseRecyclerAdapter<InteractiveInfoEntity> createAdapter() {
        return new InteractiveRecruitmentAdapter();
    }

    @Override
    public void initListener() {

        // Both view models are scoped to this fragment, so later calls return the same instances.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(InteractiveListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        listViewModel = (InteractiveListViewModel) model;

        ViewModel introduceModel = ViewModelProviders.of((Fragment) this).get(InteractiveIntroduceViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(introduceModel, "ViewModelProviders.of(th\u2026uceViewModel::class.java)");
        introduceViewModel = (InteractiveIntroduceViewModel) introduceModel;
        BaseEmptyLayout emptyLayout = getEmptyLayout();

        if (emptyLayout != null) {
            // Taps on the empty or error layout reload both requests through retry.
            ViewClickKt.clickWithTrigger((View) emptyLayout, (Function1) (new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onRetry((View) view);
                    return Unit.INSTANCE;
                }

                public final void onRetry(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    InteractiveRecruitmentFragment.this.retry();
                }
            }));
        }

    }

    @Override
    public void initEvents() {
        this.recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.color_F4F4F4));
        // Starts the first page through the list's own refresh rather than calling loadData
        // directly.
        this.recyclerView.refresh();

        // The null check keeps the header from being added to the list a second time if initEvents
        // runs again.
        if (headerView == null) {
            // Inflated without a parent, so the layout params are set by hand.
            headerView = (ConstraintLayout)LayoutInflater.from(InteractiveRecruitmentFragment.this.getContext()).inflate(R.layout.interactive_recruitment_introduce_item, null,false);
            if (headerView != null) {
                headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            DragRecyclerView dragRecyclerView = InteractiveRecruitmentFragment.this.recyclerView;
            if (dragRecyclerView != null) {
                // Added as a list header, so it scrolls with the rows and is not part of the
                // adapter's data list.
                dragRecyclerView.addHeaderView((View) headerView);
            }
        }

        if (headerView != null) {
            // Hidden on every initEvents call; only an introduction result with data makes it
            // visible.
            headerView.setVisibility(View.GONE);
        }


    }

    private void observeListData() {
        // Sends the recruitment list type together with the ids already shown.
        listViewModel.loadInteractiveList(TYPE_RECRUITMENT, loadedIds).observe((LifecycleOwner) this,
                new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onResult((Resource) o);
                    }

                    private void onResult(Resource<InteractiveListEntity> resource) {
                        finishRefreshOrLoad(refreshing);
                        // Marked before any check, so checkEmptyState can act once the
                        // introduction result is also in.
                        listLoaded = true;
                        // Runs here only when there are no new rows to render. renderListData
                        // checks after replacing them.
                        if (resource == null || !resource.isSuccess()) {
                            checkEmptyState();
                        }
                        if (resource != null) {
                            if (resource.isSuccess()) {
                                renderListData(resource);
                            } else {
                                // A network error shows the error page only when no rows are
                                // shown; other failures show the message as a toast.
                                showEmptyOrError(resource);
                            }
                        }
                    }
                });
    }

    // Shows the empty page only once both requests have finished and neither returned content
    private void checkEmptyState() {
        // For example, no rows but introduction data present: no empty page, and only the header
        // shows. If the introduction request failed after a refresh, introduceData is still null,
        // so with no rows the empty page appears.
        if (listLoaded && introduceLoaded) {
            if (introduceData == null) {
                BaseRecyclerAdapter mRecyclerViewAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(mRecyclerViewAdapter, "mRecyclerViewAdapter");
                if (AppUtils.isCollectionEmpty(mRecyclerViewAdapter.getDataList())) {
                    showEmpty(R.drawable.ic_list_empty, getString(R.string.net_word_empty));
                }
            }
        }

    }

    private void observeIntroduceData() {
        introduceViewModel.fetchIntroduce().observe((LifecycleOwner) this,
                new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        onResult((Resource) o);
                    }

                    private void onResult(Resource<InteractiveIntroduceEntity> resource) {
                        // A null result is ignored entirely. The indicator is not stopped and
                        // introduceLoaded stays false, so checkEmptyState keeps waiting.
                        if (resource != null) {
                            // Both requests call this, so the indicator stops on whichever result
                            // arrives first.
                            finishRefreshOrLoad(refreshing);
                            introduceLoaded = true;
                            if (resource.isSuccess()) {
                                InteractiveIntroduceEntity data = resource.getData();
                                // A successful result with no data leaves the header hidden and
                                // introduceData unchanged.
                                if (data != null) {
                                    introduceData = data;
                                    if (headerView != null) {
                                        headerView.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Looked up inside the header on every success and bound even when
                                // the payload is null, in which case null is passed.
                                InteractiveIntroduceView mIntroduceView = (InteractiveIntroduceView) ViewUtils.findView((View) headerView, R.id.introduce_view);
                                if (mIntroduceView != null) {
                                    InteractiveIntroduceEntity introduceInfo = resource.getData();
                                    mIntroduceView.bindData(introduceInfo != null ? introduceInfo.getIntroductionVO() : null, "xiaozu_list");
                                }

                            }

                            // Runs after each non-null introduction result, success or failure,
                            // because the list result may already be in.
                            checkEmptyState();
                        }
                    }
                });
    }


    private void showEmptyOrError(Resource<InteractiveListEntity> resource) {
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

    private void renderListData(Resource<InteractiveListEntity> resource) {
        InteractiveListEntity data;
        if (resource != null) {
            data = (InteractiveListEntity) resource.getData();
        } else {
            data = null;
        }

        // Ids are recorded before the rows are replaced, each at most once thanks to the contains
        // check.
        if ((data != null ? data.getList() : null) != null && data.getList().size() > 0) {
            for (InteractiveInfoEntity item : data.getList()) {
                if (!loadedIds.contains(item.getInteractiveGroupID())) {
                    loadedIds.add(item.getInteractiveGroupID());
                }
            }
        }

        // Passes the refreshing flag so the adapter can tell a refresh from a load-more.
        this.adapter.replaceAll(data != null ? data.getList() : null, refreshing);

        // Checked after the rows are replaced, so the adapter's data list already reflects this
        // page.
        checkEmptyState();

        if (recyclerView != null) {
            // Load-more stays enabled only while the server reports another page; missing data
            // disables it.
            recyclerView.setMoreEnable(data != null ? data.isHasNext() : false);
        }
    }

    @Override
    public void retry() {
        super.retry();
        // Retry reissues both the list and the introduction requests with the current state.
        loadData();
    }



    @Override
    public void onRefresh() {
        refreshing = true;
        loadedIds.clear();
        // Both flags and the cached introduction are reset, so the empty check waits for fresh
        // results and old header content cannot hold back the empty page.
        listLoaded = false;
        introduceLoaded = false;
        introduceData = null;
        observeIntroduceData();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Keeps loadedIds and both flags, so the next list page follows the rows already shown.
        refreshing = false;
        loadData();
    }

    private void loadData() {
        // Each load, including load-more, requests the list and the introduction together.
        observeListData();
        observeIntroduceData();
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
