/*
 * Slide-out panel listing guests in a four-column grid, with paged loading through a view model
 * and a title tab that toggles it. initView builds the grid and leaves the panel collapsed.
 * bindViewModel must supply the view model, room id and lifecycle owner before refresh or
 * load-more can fetch anything. Each fetch observes a new LiveData, feeds successful pages into
 * bindData and advances pageIndex. startAutoRefresh re-runs the first-page refresh every ten
 * seconds until the view leaves the window. Guest taps collapse the panel, report an event and go
 * on to the registered listener.
 */
package com.za.consultation.live.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.live.adapter.MicGuestAdapter;
import com.za.consultation.live.entity.ApplyOpenMicUser;
import com.za.consultation.live.entity.ApplyOpenMicUsersVo;
import com.za.consultation.live.viewmodel.VideoLiveViewModel;
import com.talreren.base.Resource;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.statistics.event.ExpReporter;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * @描述：上麦嘉宾列表面板，可收起到屏幕右侧
 */
public class MicListPannelView extends FrameLayout implements XRecyclerView.LoadingListener, MicGuestAdapter.OnGuestClickListener {

    private Context context;
    private View bgView;
    private LinearLayout titleLayout;
    private TextView titleView;
    private DragRecyclerView recyclerView;
    private View emptyView;

    private final int spanCount = 4;
    private MicGuestAdapter adapter;
    /**
     * Public collapse flag, false at construction, so the hide() call in initView does run and the
     * panel starts collapsed.
     */
    public boolean hidden;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a successful response.
     */
    private int pageIndex = 1;

    private VideoLiveViewModel viewModel;
    private LifecycleOwner lifecycleOwner;
    private long roomId;

    /**
     * The LiveData and observer of the latest request, kept so the next request can detach the
     * previous observer.
     */
    private LiveData<Resource<ApplyOpenMicUsersVo>> currentLoad;
    private Observer<Resource<ApplyOpenMicUsersVo>> currentObserver;

    public MicListPannelView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MicListPannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mic_list_pannel_view, this, true);
        titleView = ViewUtils.findView(rootView, com.za.consultation.live.R.id.tv_title);
        titleLayout = ViewUtils.findView(rootView, R.id.lin_title);
        recyclerView = ViewUtils.findView(rootView, R.id.rvGuest);
        emptyView = ViewUtils.findView(rootView, R.id.lin_empty);
        adapter = new MicGuestAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(this);
        // Gives the title tab a two-color gradient background with 8dp rounding on two of its
        // corners.
        UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(com.za.consultation.live.R.color.color_EF5E87),
                        ResourceUtils.getColor(com.za.consultation.live.R.color.color_FE9283))
                .linearGradientOrientation(1)
                .radius(DensityUtils.dp2px(8), 0, 0, DensityUtils.dp2px(8))
                .asBackground(titleLayout);
        hide();
        titleLayout.setOnClickListener(this::onClickTitle);
    }

    private void onClickTitle(View view) {
        // Reports the tap with the room id, then toggles between collapsed and expanded.
        ExpReporter.create().setExpParams2("app_livevideo_detail_list_btn").setExpParams4(String.valueOf(roomId)).report();
        if (hidden) {
            show();
        } else {
            hide();
        }
    }

    public void setBgView(View view) {
        bgView = view;
        // A click on the background view toggles the panel the same way the title does.
        bgView.setOnClickListener(this::onClickBg);
    }

    private void onClickBg(View view) {
        if (hidden) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        // Does nothing when already collapsed, so repeated calls start no extra animation.
        if (!hidden) {
            hidden = true;
            setBgVisibility(View.GONE);
            // Slides the panel right by the screen width less 37dp. On a 1080px screen at density
            // 3 that is 1080 - 111 = 969px.
            ObjectAnimator
                    .ofFloat(this,
                            View.TRANSLATION_X,
                            DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(37))
                    .start();
        }
    }

    public void show() {
        if (hidden) {
            hidden = false;
            setBgVisibility(View.VISIBLE);
            ObjectAnimator
                    .ofFloat(this, View.TRANSLATION_X, 0)
                    .start();
        }
    }

    private void setBgVisibility(int visibility) {
        if (bgView != null) {
            bgView.setVisibility(visibility);
        }
    }

    /**
     * A refresh empties the adapter before appending, while load-more pages add to what is there.
     * The title shows the response's count field, not the list size.
     */
    public void bindData(ApplyOpenMicUsersVo data, boolean isRefresh) {
        if (adapter != null) {
            if (isRefresh) {
                adapter.clearData();
            }
            if (data != null) {
                if (titleView != null) {
                    titleView.setText(data.getCount() + "");
                }
                if (CollectionUtils.isNotEmpty(data.getList())) {
                    adapter.appendRange(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }
            // The empty view follows the adapter after the append, so a refresh that returns null
            // data leaves the list empty and shows it.
            if (emptyView != null) {
                if (adapter.isDataEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        if (recyclerView != null) {
            // Both indicators are ended whichever load this was. Load-more is enabled only when
            // the response says another page exists, and keeps its last setting when data is null.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            if (data != null) {
                recyclerView.setMoreEnable(data.isHasNext());
            }
        }
    }

    private void loadData(boolean isRefresh) {
        if (viewModel != null) {
            // Detaching the previous observer keeps a late response to an earlier request from
            // running handleResult and advancing the page twice.
            if (currentLoad != null && currentObserver != null) {
                currentLoad.removeObserver(currentObserver);
            }
            currentObserver = resource -> handleResult(isRefresh, resource);
            // Requests the current page with a page size of 20.
            currentLoad = viewModel.loadOpenMicUsers(roomId, pageIndex, 20);
            // Delivery is tied to the bound lifecycle owner, so results arrive only while it is at
            // least started.
            currentLoad.observe(lifecycleOwner, currentObserver);
        }
    }

    private void handleResult(boolean isRefresh, Resource<ApplyOpenMicUsersVo> resource) {
        // Non-success resources change nothing, so pageIndex stays and the same page is requested
        // next time.
        if (resource.isSuccess()) {
            bindData(resource.getData(), isRefresh);
            pageIndex++;
        }
    }

    @Override
    public void onGuestClick(ApplyOpenMicUser audienceBriefVO) {
        // Collapses the panel, reports which of two join events applies, then passes the guest on.
        hide();
        if (audienceBriefVO.isOpenStyleDefault()) {
            ExpReporter.create().setExpParams2("app_livevideo_detail_list_join1_btn").setExpParams4(String.valueOf(roomId)).report();
        } else {
            ExpReporter.create().setExpParams2("app_livevideo_detail_list_join2_btn").setExpParams4(String.valueOf(roomId)).report();
        }
        if (listener != null) {
            listener.onGuestClick(audienceBriefVO);
        }
    }

    public interface MicGuestJoinListener {
        void onGuestClick(ApplyOpenMicUser audienceBriefVO);
    }

    private MicGuestJoinListener listener;

    public void setMicListPannelViewListener(MicGuestJoinListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        // Paging restarts from the first page, and the list is cleared when the result arrives.
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    public void bindViewModel(VideoLiveViewModel viewModel, long roomId, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.roomId = roomId;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void onSkip() {
    }

    /**
     * Refreshes, then schedules itself again 10 seconds later, so it keeps repeating until its
     * callbacks are removed.
     */
    private final Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            onRefresh();
            postDelayed(this, 10 * 1000L);
        }
    };

    /**
     * 主播开播期间每 10 秒刷新申请列表，面板移出窗口时停止
     */
    public void startAutoRefresh() {
        // Removing any pending run first keeps repeated calls from stacking several refresh loops.
        removeCallbacks(autoRefresh);
        postDelayed(autoRefresh, 10 * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop once the panel leaves the window.
        removeCallbacks(autoRefresh);
    }
}
