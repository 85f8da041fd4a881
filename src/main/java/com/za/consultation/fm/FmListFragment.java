/*
 * Shows a paged list of info-flow items from FmListViewModel in a DragRecyclerView and opens a
 * detail or article page when an item is clicked. loadData requests a page, and its observer stops
 * the refresh and load-more indicators before passing successful results to renderList. renderList
 * stamps year and date labels on each item, saves the last item's search-after cursor in lastId,
 * hands the items to the adapter and advances page. The fields year, lastId and page carry state
 * from one page to the next, and a successful refresh resets year and page before rendering. Event
 * bus messages trigger either a full reload or just a redraw.
 */
package com.za.consultation.fm;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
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
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FmListFragment extends BaseFragment implements XRecyclerView.LoadingListener, FmListAdapter.OnItemClickListener {
    private FmListViewModel mViewModel;
    /**
     * Year of the last item that was labelled. renderList sets a year label only when an item's
     * year differs from this value, so it carries across pages; a refresh resets it to 0 so
     * labelling starts over.
     */
    private int year;
    /**
     * Cursor for the next page: the search-after value of the last item of the latest non-empty
     * page. Load-more sends it; a refresh sends null instead.
     */
    private String lastId;
    private FmListAdapter adapter;
    /**
     * One-based number of the next page to request. renderList increments it after each non-empty
     * page, and a successful refresh sets it back to 1 first.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fm_list;
    }

    @Override
    public void initView() {

    }

    /**
     * Business type 16 opens the FM detail screen directly. Type 40 opens an article web page
     * through an action chain that has a LoginGuard precondition. Any other type, or a null item,
     * does nothing.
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
                        // A base URL without a query gets '?' before the parameters, and one that
                        // already has a query gets '&'; for example 'base?x=1' with ID 7 becomes
                        // 'base?x=1&articleID=7&source=fm_list'.
                        if (TextUtils.isEmpty(urlByKey) || !urlByKey.contains("?")) {
                            url = String.format("%s?articleID=%s&source=%s", urlByKey, item.getBusinessID(), "fm_list");
                        } else {
                            url = String.format("%s&articleID=%s&source=%s", urlByKey, item.getBusinessID(), "fm_list");
                        }
                        Navigator.openWebPage(FmListFragment.this.getContext(), url, true);
                    }
                }).addPrecondition(new LoginGuard(ActivityManager.getInstance().getTopActivity(), "xuetang_fm")).runNext();
            }
        }
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events from initData until the fragment is destroyed.
        EventBusUtils.register(this);
        adapter = new FmListAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initListener() {
        // The adapter is created in initData, so initData has to run before this.
        adapter.setOnItemClickListener(this);
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // Taken from the activity scope, so it is shared with other users of that activity's
            // FmListViewModel. It stays null when there is no activity, and loadData dereferences
            // it without a check.
            mViewModel = ViewModelProviders.of(activity).get(FmListViewModel.class);
        }
    }

    @Override
    public void initEvents() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setLayoutManager(layoutManager);
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setAdapter(adapter);
        ((DragRecyclerView) findViewCached(R.id.rv_content)).setOnLoadListener(this);
        showLoading();
        // The first load uses update true, so no cursor is sent and, on success, year and page are
        // reset before rendering.
        loadData(true, page);
    }

    private final void loadData(boolean update, int curPage) {
        // Load-more passes the saved lastId cursor and a refresh passes null; the observer is
        // bound to this fragment's lifecycle.
        mViewModel.loadInfoFlow(update ? null : lastId, curPage).observe(this, (Resource<InfoFlowListEntity> resource) -> {
            hideLoading();
            DragRecyclerView refreshView = (DragRecyclerView) findViewCached(R.id.rv_content);
            if (refreshView != null) {
                // Both indicators are stopped whatever started the load, and before the result is
                // checked, so neither stays active after a failed request.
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
                        // Further load-more is enabled only when the response reports hasNext; a
                        // missing body disables it.
                        listView.setMoreEnable(data != null ? data.isHasNext() : false);
                    }
                    if (update) {
                        // Reset before renderList, so a refresh restarts year labelling and
                        // renderList sees page == 1.
                        year = 0;
                        page = 1;
                    }
                    renderList(resource, update);
                } else {
                    // A failure changes no paging state: year, page and lastId keep their values,
                    // so the next load-more asks for the same page again.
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
     * Example: with year at 0 and items published in years A, A and B, the first item gets 'A年',
     * the second gets no year label and the third gets 'B年'. year is then left at B for the next
     * page.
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
            // The cursor comes from the last item of this page, and the next load-more sends it.
            lastId = fmList.get(fmList.size() - 1).getSearchAfter();
            // page == 1 tells the adapter this is the first page, which holds after the initial
            // load or a refresh.
            adapter.setData(fmList, page == 1);
            if (update) {
                DragRecyclerView listView = (DragRecyclerView) findViewCached(R.id.rv_content);
                if (listView != null) {
                    listView.moveToPosition(0);
                }
            }

            // only the first item of each date shows the date header
            ArrayList dates = new ArrayList<>();

            // Runs over the adapter's whole list, not just the new page, so an item whose date
            // already appeared on an earlier page gets no date header.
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
            // An empty result on refresh still hands the adapter an empty list as a first page, so
            // the old items are not kept.
            adapter.setData(new ArrayList<InfoFlowEntity>(), true);
        }

        showEmptyState();
        // page advances only when the response had items, so an empty load-more asks for the same
        // page next time.
        if (!AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            ++page;
        }
    }

    private final void showEmptyState() {
        // Checked against the adapter's full list, so an empty load-more on a list that already
        // has items shows no empty state.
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
        loadData(true, 1);
    }

    /**
     * A non-null EmptyRefreshEvent reloads from page 1 on the main thread, the same path as
     * onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFmRefreshEvent(EmptyRefreshEvent event) {
        if (event == null) {
            return;
        }
        loadData(true, 1);
    }

    /**
     * A play state change only redraws the existing rows; no data is reloaded.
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

    /**
     * Drops the cached views. onDestroyView calls this so that a later view hierarchy is never
     * given views from the destroyed one.
     */
    public void clearViewCache() {
        HashMap cache;
        if (viewCache != null) {
            cache = viewCache;
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private HashMap<Integer, View> viewCache;

    /**
     * Looks a view up by ID in the fragment's current view once and caches it. While the fragment
     * has no view it returns null without caching anything. A lookup that finds nothing is stored
     * as null and is tried again on the next call, because only non-null entries count as hits.
     */
    public View findViewCached(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }

        View view;
        if (viewCache.get(resId) == null) {
            view = getView();
            if (view == null) {
                return null;
            }

            View found = view.findViewById(resId);
            viewCache.put(resId, found);
            view = found;
        } else {
            view = viewCache.get(resId);
        }

        return view;
    }
}
