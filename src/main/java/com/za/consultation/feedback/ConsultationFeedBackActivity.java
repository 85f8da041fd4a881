/*
 * Shows the user's consultation feedback list with pull-to-refresh and load-more paging, and opens
 * a feedback page when an item is tapped. Refresh loads page 1, while load more and reload load
 * pageIndex. renderFeedBacks resets pageIndex on page 1 and advances it after each non-empty page.
 * Results come from the view model as LiveData and are rendered into the base adapter, with an
 * empty view when the adapter holds no data. An event bus subscription marks an item as fed back
 * when an IdEvent with its id arrives.
 */
package com.za.consultation.feedback;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.IdEvent;
import com.za.consultation.feedback.model.FeedBackDetail;
import com.za.consultation.feedback.model.FeedBackListResult;
import com.za.consultation.feedback.viewmodel.FeedBackViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.BaseListActivity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConsultationFeedBackActivity extends BaseListActivity<FeedBackDetail>
        implements ConsultationFeedBackAdapter.OnItemClickListener {

    private DragRecyclerView recyclerView;
    /**
     * 当前页，用来判断是第几页
     */
    private int pageIndex = 1;
    private FeedBackViewModel viewModel;

    @Override
    public void onItemClick(FeedBackDetail itemBean) {
        if (itemBean != null) {
            // Opens the feedback page by the item's id, and reports the click with its
            // consultation id.
            Navigator.toConsultationFeedBack(itemBean.getId());
            StatisticsReporter.reportFeedBackItemClick(itemBean.getConsulateID());
        }
    }

    @Override
    public BaseRecyclerAdapter<FeedBackDetail> createAdapter() {
        return new ConsultationFeedBackAdapter(this);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // loadFeedBacks depends on viewModel, which is assigned only here. initViewModel must
        // therefore run before any load.
        EventBusUtils.register(this);
        viewModel = ViewModelProviders.of(this).get(FeedBackViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewModel.
        EventBusUtils.unregister(this);

    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.mBaseRecyclerView);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh always asks for page 1, which makes renderFeedBacks clear the adapter and reset
        // pageIndex.
        loadFeedBacks(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageIndex already points past the last loaded page, because it is incremented after each
        // non-empty page.
        loadFeedBacks(pageIndex);
    }


    @Override
    public void onReload() {
        super.onReload();
        showLoadingView();
        // Retries pageIndex, the page after the last one that loaded. Before any page has loaded,
        // that is page 1.
        loadFeedBacks(pageIndex);
    }

    public final void loadFeedBacks(final int pageNum) {
        // The returned LiveData is observed with this activity as its lifecycle owner, so results
        // are delivered only while the activity is active.
        viewModel.loadConsulateFeedbacks(pageNum).observe(this, new Observer<Resource<FeedBackListResult>>() {
            @Override
            public void onChanged(Resource<FeedBackListResult> o) {
                onResult(o);
            }

            public final void onResult(Resource<FeedBackListResult> result) {
                // The refresh indicator and the loading view are cleared for every result, whether
                // it succeeded or not.
                recyclerView.refreshComplete();
                hideLoadingView();
                if (result != null) {
                    if (result.isSuccess()) {
                        StatisticsReporter.reportFeedBackListShow();
                        renderFeedBacks(result.getData(), pageNum);
                    } else {
                        // A failed result shows the network error view, while a null result leaves
                        // the list untouched.
                        showNetErrorView();
                    }
                }
            }
        });
    }

    private final void renderFeedBacks(FeedBackListResult result, int pageNum) {
        if (result != null) {
            // Page 1 means a refresh: the counter goes back to 1 and the old rows are cleared
            // before the new ones are added.
            if (pageNum == 1) {
                pageIndex = 1;
                BaseRecyclerAdapter<FeedBackDetail> adapter = getBaseAdapter();
                if (adapter != null) {
                    adapter.clearData();
                }
            }
            if (result.getList() != null && (!result.getList().isEmpty())) {
                BaseRecyclerAdapter<FeedBackDetail> adapter = getBaseAdapter();
                if (adapter != null) {
                    adapter.addData(result.getList());
                }
                adapter = getBaseAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Example: refreshing page 1 with items sets pageIndex to 2, so the next load more
                // asks for page 2. An empty page leaves the counter unchanged.
                pageIndex++;
            }
            // Load more is switched off when the result reports no further page.
            recyclerView.setMoreEnable(result.getHasNext());
        }
        BaseRecyclerAdapter<FeedBackDetail> adapter = getBaseAdapter();
        // This check also runs when result is null, so an empty adapter gets the empty view even
        // when no data arrived.
        if (adapter != null ? adapter.isDataEmpty() : false) {
            int imgRes = R.drawable.ic_list_empty;
            String info = ResourceUtils.getString(R.string.consultation_empty_tips);
            String btnText = ResourceUtils.getString(R.string.consultation_empty_chat);
            showEmptyView(imgRes, info, btnText);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        getBaseTitleBar().setTitleText(R.string.consultation_title);
        baseTitleBar.setLeftButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                ConsultationFeedBackActivity.this.finish();
            }
        });
        // recyclerView is assigned in initView, so these checks throw if onInitData runs before
        // it.
        DragRecyclerView listView = recyclerView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }
        listView.setRefreshTimeVisible(false);
        listView = recyclerView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }
        listView.refresh();
    }

    /**
     * Events are delivered on the main thread, so the adapter can be changed and notified
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFeedBackSuccessEvent(IdEvent event) {
        if (event != null) {
            String id = event.getMId();
            if (id != null) {
                BaseRecyclerAdapter<FeedBackDetail> adapter = getBaseAdapter();
                if (!(adapter != null ? adapter.isDataEmpty() : null)) {

                    for (FeedBackDetail item : getBaseAdapter().getDataList()) {
                        if (TextUtils.equals(id, item.getId())) {
                            // Marks the matching item as fed back, which the adapter shows with
                            // the has-consultation label, then redraws the list.
                            item.setIsFeedback(1);
                            BaseRecyclerAdapter<FeedBackDetail> adapter1 = getBaseAdapter();
                            if (adapter1 != null) {
                                adapter1.notifyDataSetChanged();
                            }
                            // Stops at the first match, so only one item with that id is updated.
                            return;
                        }
                    }

                }
            }
        }
    }

    private HashMap _$_findViewCache;

    /**
     * Caches views by id after the first findViewById lookup. A null lookup result is stored but
     * is looked up again next time, because null counts as missing.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
