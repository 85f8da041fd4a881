/*
 * Builds the interactive home screen in one HomeAdapter from four independent requests fired
 * together on each refresh: introduction, started list, home groups and pending groups. Each
 * handler ends the refresh indicator and, on success, passes its data to the matching adapter
 * setter, so sections fill in whatever order the responses arrive. A self-reposting refreshTask on
 * MainHandler ticks the adapter's countdowns once a second. It starts from onResume or from the
 * adapter's non-empty callback, and stops in onPause or when the adapter reports an empty list.
 * Load-more is turned off, so refresh is the only way data is loaded.
 */
package com.za.consultation.interactive.fragment;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.home.adapter.HomeAdapter;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.interactive.entity.InteractiveRepayListEntity;
import com.za.consultation.interactive.viewmodel.InteractiveIntroduceViewModel;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.mine.repository.InteractiveListViewModel;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.base.frame.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 互动中心 Fragment
 */
public class InteractiveFragment extends BaseFragment implements XRecyclerView.LoadingListener, HomeAdapter.OnListEmptyListener {

    private final static String TAG = "InteractiveFragment";
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;
    private DragRecyclerView recyclerView;
    private InteractiveViewModel interactiveViewModel;
    private InteractiveIntroduceViewModel introduceViewModel;
    private InteractiveListViewModel listViewModel;

    private int[] backgroundIds = new int[]{
            R.drawable.bg_interactive_dialog_1,
            R.drawable.bg_interactive_dialog_2,
            R.drawable.bg_interactive_dialog_3,
            R.drawable.bg_interactive_dialog_4,
            R.drawable.bg_interactive_dialog_5,
            R.drawable.bg_interactive_dialog_6
    };

    /**
     * ID lists passed as they are with the started-list and pending-group requests.
     */
    private ArrayList<Long> startedIds =  new ArrayList<>();
    private ArrayList<Long> pendingIds =  new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inter_active;
    }

    @Override
    public void initView() {
        recyclerView = (DragRecyclerView) findView(R.id.recycler_view);
    }

    @Override
    public void initData() {
        interactiveViewModel = ViewModelProviders.of(this).get(InteractiveViewModel.class);
        introduceViewModel = ViewModelProviders.of(this).get(InteractiveIntroduceViewModel.class);
        listViewModel = ViewModelProviders.of(this).get(InteractiveListViewModel.class);
    }

    @Override
    public void initEvents() {
        setTitleLineVisible(View.GONE);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Lets the adapter report through onListEmptyChanged, which starts and stops the countdown
        // ticks.
        adapter.setListener(this);
    }

    @Override
    public void initListener() {
        // The listener is registered before refresh(), so the first refresh reaches onRefresh and
        // triggers the initial loads.
        recyclerView.setOnLoadListener(this);
        recyclerView.refresh();
        // Load-more is switched off, which is why onLoadMore can stay empty.
        recyclerView.setMoreEnable(false);
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRefresh() {
        // Each refresh adds four new observers. The first response calls refreshComplete, and the
        // later ones call it again on an indicator that is already stopped.
        observeIntroduce();
        observeStartedList();
        observeHome();

        observePendingList();
    }

    @Override
    public void onLoadMore() {

    }

    private void observeStartedList() {
        // Passes 0, the started ID list and 5 as they are; the response goes to onStartedLoaded.
        listViewModel
                .loadInteractiveListWithStatus(0, startedIds, 5)
                .observe(this, response -> {
                    onStartedLoaded(response);
                });
    }

    private void onStartedLoaded(Resource<InteractiveListEntity> response) {
        stopRefresh();
        // Failed or null responses leave the current section unchanged instead of clearing it.
        if (response != null && response.isSuccess()) {
            if (adapter != null) {
                adapter.setInteractiveList(response.getData());

            }
        }
    }

    /**
     * Reposts itself every 1000 ms while the adapter exists, so the chain runs until
     * removeCallbacks cancels it. Posting it again without removing it first would start a second
     * chain ticking twice per second.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.refreshCountdowns();
                MainHandler.postDelayed(refreshTask, 1 * 1000L);
            }
        }
    };

    private void observePendingList() {
        listViewModel
                .loadInteractiveGroups(pendingIds, 5)
                .observe(this, response -> {
                    onPendingLoaded(response);
                });
    }

    private void onPendingLoaded(Resource<InteractiveRepayListEntity> response) {
        stopRefresh();
        // Only a successful response reaches the adapter, and its data may still be null.
        if (response != null && response.isSuccess()) {
            if (adapter != null) {
                InteractiveRepayListEntity entity = response.getData();
                if (entity != null) {
                    AppUtils.isCollectionEmpty(entity.getList());
                }
                adapter.setRepayList(response.getData());
            }
        }

    }

    private void observeIntroduce() {
        introduceViewModel.fetchIntroduce().observe(this, response -> onIntroduceLoaded(response));
    }

    private void onIntroduceLoaded(Resource<InteractiveIntroduceEntity> response) {
        stopRefresh();
        if (response != null && response.isSuccess()) {
            if (adapter != null) {
                // getIntroductionVO needs non-null data, so a successful response without a body
                // is ignored.
                if (response.getData() != null) {
                    adapter.setIntroduction(response.getData().getIntroductionVO());
                }

            }
        }
    }

    private void observeHome() {
        interactiveViewModel.fetchHomeGroups().observe(this, response -> onHomeLoaded(response));
    }

    private void onHomeLoaded(Resource<InteractiveHomeInfo> response) {
        stopRefresh();
        if (response != null && response.isSuccess()) {
            if (adapter != null) {
                adapter.setHomeInfo(response.getData());
            }
        }
    }

    private void stopRefresh() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ticking resumes only if the adapter already holds countdown items; before the first load
        // nothing is posted.
        if (adapter != null && !AppUtils.isCollectionEmpty(adapter.getCountdownItems())) {

            MainHandler.postDelayed(refreshTask, 1 * 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Without this removal the self-reposting task would keep ticking while the fragment is
        // paused.
        MainHandler.getHandler().removeCallbacks(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * 列表是否为空
     *
     * @param isListEmpty
     */
    @Override
    public void onListEmptyChanged(boolean isListEmpty) {
        // Removing before posting keeps exactly one chain alive, even if the adapter reports a
        // non-empty list several times in a row.
        if (!isListEmpty) {
            MainHandler.getHandler().removeCallbacks(refreshTask);
            MainHandler.postDelayed(refreshTask, 1 * 1000L);
        } else {
            MainHandler.getHandler().removeCallbacks(refreshTask);
        }
    }


}
