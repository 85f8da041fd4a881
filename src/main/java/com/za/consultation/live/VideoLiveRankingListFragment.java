/*
 * Shows one page of a room's ranking list, today or this week depending on its arguments, and
 * loads it page by page through a VideoLiveViewModel. Pull-to-refresh, retry, taps on the empty
 * layout and three bus events (gift sent, course redeemed, online payment) all go through
 * onRefresh, which resets to page 1. Load-more keeps the current page instead. Each load observes
 * the LiveData returned for the current type, room and page, and the result callback fills the
 * adapter, advances the page and toggles load-more.
 */
package com.za.consultation.live;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.event.PayOnLineSuccessEvent;
import com.za.consultation.event.SupremeCourseIdEvent;
import com.za.consultation.live.adapter.VideoLiveRoomRankingListAdapter;
import com.za.consultation.live.entity.RankingEntry;
import com.za.consultation.live.entity.VideoLiveRoomRankingList;
import com.za.consultation.live.viewmodel.VideoLiveViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.event.SendGiftSuccessEvent;
import com.talreren.framework.bus.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VideoLiveRankingListFragment extends BaseListViewFragment<RankingEntry> {

    private final String className = VideoLiveRankingListFragment.this.getClass().getSimpleName();
    private HashMap viewCache;

    private long roomId = -1L;
    private int rankingType;
    /**
     * Next page to request; it starts at 1 and advances only after a result that contained rows.
     */
    private int page = 1;
    /**
     * Tells finishRefreshOrLoad which indicator to stop; whether the callback clears rows depends
     * on the captured loadRankingData argument instead.
     */
    private boolean isRefresh = true;

    private VideoLiveViewModel viewModel;

    public VideoLiveRankingListFragment() {
    }

    @Override
    protected BaseRecyclerAdapter<RankingEntry> createAdapter() {
        return (BaseRecyclerAdapter) (new VideoLiveRoomRankingListAdapter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        this.roomId = arguments != null ? arguments.getLong("roomID") : 0L;
        this.rankingType = arguments != null ? arguments.getInt("ranking_type") : 0;
        this.setContentBackground(R.color.color_ff706a);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroyView, so bus events reach the fragment only
        // while its view exists.
        EventBusUtils.register(this);
        viewModel = ViewModelProviders.of(this).get(VideoLiveViewModel.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Tapping the empty or error layout reloads from the first page.
        this.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoLiveRankingListFragment.this.onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        this.isRefresh = true;
        this.page = 1;
        loadRankingData(true);
    }

    private void loadRankingData(boolean isRefresh) {
        if (viewModel != null) {
            // Nothing is requested until initView has created the view model.
            MutableLiveData<Resource<VideoLiveRoomRankingList>> data = viewModel.loadRankingList(rankingType, roomId, page);
            if (data != null) {
                data.observe(this, new Observer<Resource<VideoLiveRoomRankingList>>() {
                    @Override
                    public void onChanged(Resource<VideoLiveRoomRankingList> videoLiveRoomRankingListResource) {
                        onDataLoaded(videoLiveRoomRankingListResource);
                    }

                    public final void onDataLoaded(Resource<VideoLiveRoomRankingList> it) {
                        if (!VideoLiveRankingListFragment.this.isAdded()) return;
                        VideoLiveRankingListFragment.this.finishRefreshOrLoad(VideoLiveRankingListFragment.this.isRefresh);
                        if (it == null || !it.isSuccess()) {
                            // On failure the network error state appears only when no rows are
                            // shown; rows already loaded stay on screen.
                            if (adapter.getDataList().isEmpty()) {
                                showNetError();
                            }
                        } else {
                            VideoLiveRoomRankingList data = it.getData();
                            // 每次访问第一页的时候，移除掉原先adapter中的数据
                            if (isRefresh) {
                                adapter.getDataList().clear();
                            }
                            // Shows the empty state only when the response has no rows and the
                            // adapter is also empty; on a refresh the adapter was just cleared, so
                            // an empty first page shows it.
                            if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null) && AppUtils.isCollectionEmpty(adapter.getDataList())) {
                                LinearLayout emptyLayout = (LinearLayout) getEmptyLayout().findViewById(R.id.empty_layout);
                                if (emptyLayout != null) {
                                    emptyLayout.setPadding(0, 0, 0, 0);
                                }
                                showEmpty(com.za.consultation.R.drawable.ic_list_empty_small, getString(R.string.room_no_ranking_list));
                            } else {
                                hideEmpty();
                                if (data != null) {
                                    ArrayList<RankingEntry> ranking_list = data.getList();
                                    if (ranking_list != null) {
                                        adapter.getDataList().addAll(ranking_list);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Example: page 1 returns 20 rows, so page becomes 2; an empty
                                // later page leaves page unchanged.
                                if (!AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
                                    ++VideoLiveRankingListFragment.this.page;
                                }
                                if (recyclerView != null) {
                                    // Load-more stays enabled only while the server reports a next
                                    // page, and a missing payload disables it.
                                    recyclerView.setMoreEnable(data != null ? data.isHasNext() : false);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void retry() {
        // After the base retry, data reloads from page 1.
        super.retry();
        this.onRefresh();
    }

    @Override
    public void initEvents() {
        this.recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        // Keeps page as it is, so the request continues from the page after the last non-empty
        // result.
        this.isRefresh = false;
        this.loadRankingData(false);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onSendGiftSuccessEvent(SendGiftSuccessEvent event) {
        // Reloads from the first page, replacing the rows shown.
        this.onRefresh();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onCourseRedeemEvent(SupremeCourseIdEvent event) {
        if (event != null) {
            this.onRefresh();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onPayOnLineSuccessEvent(PayOnLineSuccessEvent event) {
        this.onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
