/*
 * Shows a paged list of the info-flow items for one classification, with its keyword as the title,
 * and opens a detail or article page when an item is clicked. init registers for events and
 * creates the adapter, initListener obtains the view model, and initViewData sets up the list and
 * starts the first load. Each load goes through loadInfoFlowWithTime with classifyId, and its
 * observer hands successful results to renderList. renderList labels items by year and date, saves
 * the next-page cursor in lastId and advances page. Pull-to-refresh is disabled, but an
 * EmptyRefreshEvent still reloads from page 1.
 */
package com.za.consultation.fm;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.EmptyRefreshEvent;
import com.za.consultation.event.PlayStateChangeEvent;
import com.za.consultation.fm.adapter.FmListAdapter;
import com.za.consultation.fm.entity.InfoFlowEntity;
import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.fm.viewmodel.FmListViewModel;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.utils.TimeUtils;
import com.talreren.base.ActivityManager;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FmSearchClassifyResultActivity extends BaseTitleActivity implements XRecyclerView.LoadingListener, FmListAdapter.OnItemClickListener {
    /**
     * Public so that FmSearchClassifyResultActivity$$ARouter$$Autowired can assign keyword and
     * classifyId from the intent. keyword becomes the title, and classifyId is sent with every
     * load.
     */
    public String keyword = "";
    public long classifyId;
    private FmListViewModel mViewModel;
    private int year;
    /**
     * Search-after cursor taken from the last item of the latest non-empty page. It is sent on
     * load-more and replaced by null on refresh.
     */
    private String lastId;
    private FmListAdapter adapter;
    /**
     * One-based number of the next page to request. It grows after each non-empty page and is set
     * back to 1 by a successful refresh.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fm_search_classify_result_activity;
    }

    /**
     * Type 16 opens FM detail, and type 40 opens an article page through a login-guarded action
     * chain. Other types, or a null item, are ignored.
     */
    @Override
    public void onItemClick(int position, InfoFlowEntity item) {
        if (item != null) {
            if (item.getBusinessType() == 16) {
                Navigator.openFmDetail(item.getBusinessID(), "fm_list");
            } else if (item.getBusinessType() == 40) {
                ActionChain.Companion.getChain().addAction(new Action() {
                    @Override
                    public void call() {
                        String urlByKey = ConfigLoader.getUrl(UrlKeys.UrlKeyType.APP_ARTICLE);
                        String url;
                        // The joiner depends on whether the base URL already has a query: 'base'
                        // becomes 'base?articleID=7&source=fm_list', while 'base?x=1' becomes
                        // 'base?x=1&articleID=7&source=fm_list'.
                        if (TextUtils.isEmpty(urlByKey) || !urlByKey.contains("?")) {
                            url = String.format("%s?articleID=%s&source=%s", urlByKey, item.getBusinessID(), "fm_list");
                        } else {
                            url = String.format("%s&articleID=%s&source=%s", urlByKey, item.getBusinessID(), "fm_list");
                        }
                        Navigator.openWebPage(FmSearchClassifyResultActivity.this.getContext(), url, true);
                    }
                }).addPrecondition(new LoginGuard(ActivityManager.getInstance().getTopActivity(), "xuetang_fm")).runNext();
            }
        }
    }

    @Override
    public void init() {
        // Runs before anything reads keyword or classifyId. The event bus registration is paired
        // with the unregister call in onDestroy.
        Router.injectServices(this);
        EventBusUtils.register(this);
        adapter = new FmListAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(this);
        // Scoped to this activity. loadData dereferences mViewModel, so this has to run before
        // initViewData starts the first load.
        mViewModel = ViewModelProviders.of(this).get(FmListViewModel.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {
        titleBar.setTitleText(keyword);
        // 8 is the value of View.GONE, so this hides the title bar's bottom line.
        titleBar.setViewLineVisible(8);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setLayoutManager(layoutManager);
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setAdapter(adapter);
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setOnLoadListener(this);
        // 此页面禁用下拉刷新
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setRefreshEnable(false);
        showLoading();
        // The first load uses update true, so no cursor is sent and year and page are reset on
        // success.
        loadData(true, page);
    }

    private final void loadData(boolean update, int curPage) {
        // The same paging as the plain FM list, with classifyId added to the request. update
        // chooses between a null cursor and the saved lastId.
        mViewModel.loadInfoFlowWithTime(update ? null : lastId, curPage, classifyId).observe(this, (Resource<InfoFlowListEntity> resource) -> {
            hideLoading();
            DragRecyclerView refreshView = (DragRecyclerView) findViewCached(R.id.rv_content);
            if (refreshView != null) {
                // Both indicators are stopped before the result is inspected, so a failed request
                // leaves neither of them active.
                refreshView.refreshComplete();
            }
            DragRecyclerView loadMoreView = (DragRecyclerView) findViewCached(R.id.rv_content);
            if (loadMoreView != null) {
                loadMoreView.loadMoreComplete();
            }

            if (resource != null) {
                if (resource.isSuccess()) {
                    DragRecyclerView listView = (DragRecyclerView) findViewCached(R.id.rv_content);
                    if (listView != null) {
                        InfoFlowListEntity data = resource.getData();
                        // Load-more stays enabled only while the response reports hasNext; a null
                        // body turns it off.
                        listView.setMoreEnable(data != null ? data.isHasNext() : false);
                    }
                    if (update) {
                        year = 0;
                        // Reset before rendering, so year labels start over and the adapter gets
                        // the first-page flag.
                        page = 1;
                    }
                    renderList(resource, update);
                } else {
                    // Shows the server message unless the failure was a network error; no paging
                    // state changes, so the same page is requested again next time.
                    handleResult(resource);
                }
            }
        });
    }

    private final void handleResult(Resource<InfoFlowListEntity> resource) {
        if (!resource.isNetworkError()) {
            showToast(resource.getMessage());
        }
    }

    /**
     * Example: with year at 0 and three items from years A, B and B, the first item gets 'A年', the
     * second gets 'B年' and the third gets none, and year is left at B.
     */
    private final void renderList(Resource<InfoFlowListEntity> resource, boolean update) {
        InfoFlowListEntity data = resource != null ? resource.getData() : null;
        List<InfoFlowEntity> fmList = data != null ? data.getList() : null;
        if (fmList != null && !fmList.isEmpty()) {
            Iterator<InfoFlowEntity> iterator = fmList.iterator();

            while (iterator.hasNext()) {
                InfoFlowEntity next = iterator.next();
                int day = TimeUtils.dayOfMonth(next != null ? next.getPublishTime() : 0L);
                int oldYear = TimeUtils.yearOf(next != null ? next.getPublishTime() : 0L);
                if (year != oldYear) {
                    next.setUpdateYear(oldYear + "年");
                    year = oldYear;
                }

                int month = TimeUtils.monthOf(next != null ? next.getPublishTime() : 0L);
                next.setUpdateDate(ResourceUtils.getString(R.string.fm_list_date_des, month, day));
                next.setUpdateMonth(month);
                next.setUpdateDay(day);
                next.setViewType(next != null ? next.getBusinessType() : 0);
            }

            // The cursor is taken from the final item of this page and used by the next load-more.
            lastId = fmList.get(fmList.size() - 1).getSearchAfter();
            // page == 1 holds after the initial load or a refresh, and marks this as the first
            // page for the adapter.
            adapter.setData(fmList, page == 1);
            if (update) {
                DragRecyclerView listView = (DragRecyclerView) findViewCached(R.id.rv_content);
                if (listView != null) {
                    listView.moveToPosition(0);
                }
            }

            // only the first item of each date shows the date header
            ArrayList dates = new ArrayList<>();

            // Scans every item the adapter holds, so only the first item with a given date string
            // across all loaded pages shows the date header.
            for (Object obj : adapter.getFmList()) {
                if (obj instanceof InfoFlowEntity) {
                    if (!dates.contains(((InfoFlowEntity) obj).getUpdateDate())) {
                        ((InfoFlowEntity) obj).setShowDate(true);
                        String updateDate = ((InfoFlowEntity) obj).getUpdateDate();
                        if (updateDate == null) {
                            updateDate = "";
                        }
                        dates.add(updateDate);
                    } else {
                        ((InfoFlowEntity) obj).setShowDate(false);
                    }
                }
            }
        } else if (update) {
            // When a refresh returns no items, the adapter still gets an empty first page, so
            // older items are not kept.
            adapter.setData(new ArrayList<InfoFlowEntity>(), true);
        }

        showEmptyState();
        // page advances only after a non-empty response, so an empty load-more asks for the same
        // page next time.
        if (!AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            ++page;
        }
    }

    private final void showEmptyState() {
        // Uses the adapter's full list, so the empty state appears only when nothing at all has
        // been loaded.
        if (CollectionUtils.isEmpty(adapter.getFmList())) {
            showEmpty(R.drawable.ic_audio_empty, getString(R.string.teacher_list_empty));
        }
    }


    @Override
    public void onLoadMore() {
        loadData(false, page);
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1; an EmptyRefreshEvent takes the same path.
        loadData(true, 1);
    }

    /**
     * Handled on the main thread; a non-null event restarts the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFmRefreshEvent(EmptyRefreshEvent event) {
        if (event == null) {
            return;
        }
        loadData(true, 1);
    }

    /**
     * A play state change redraws the current rows without reloading any data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCourseDataChangeEvent(PlayStateChangeEvent event) {
        if (event != null) {
            refreshAdapter();
        }
    }

    private final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSkip() {

    }

    private HashMap<Integer, View> viewCache;

    /**
     * Finds a view by ID in the activity once and caches it. There is no check for a missing view
     * hierarchy here, and a null result is stored as null and looked up again on the next call.
     */
    public View findViewCached(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }

        View view;
        if (viewCache.get(resId) == null) {
            view = this.findViewById(resId);
            viewCache.put(resId, view);
        } else {
            view = viewCache.get(resId);
        }

        return view;
    }

}
