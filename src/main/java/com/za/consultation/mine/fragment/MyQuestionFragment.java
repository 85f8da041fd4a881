/*
 * Shows the user's own questions as a paged pull-to-refresh list on a light grey background,
 * loaded from MyPublishViewModel.loadQuestionList. The fragment registers on the event bus in
 * initData and unregisters in onDestroyView, and changeCommentEvent uses that subscription to
 * update the answer and applaud counts of a listed question. Loading uses the shared page and
 * refreshing fields set by onRefresh and onLoadMore. handleRecords replaces or appends rows,
 * advances page after a non-empty page and sets load-more from hasNext.
 */
package com.za.consultation.mine.fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.za.consultation.R;
import com.za.consultation.event.InterlocutionCommentEvent;
import com.za.consultation.interlocution.adapter.MineIssuesAdapter;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.mine.repository.MyPublishViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的提问
 */
public final class MyQuestionFragment extends BaseListViewFragment<InterlocutionQuestion> implements XRecyclerView.LoadingListener {


    private MyPublishViewModel viewModel;
    private HashMap viewCache;
    /**
     * Next page to request; reset to 1 on refresh and advanced only when a page brings items.
     */
    private int page = 1;
    /**
     * Tells finishRefreshOrLoad which kind of load has just finished.
     */
    private boolean refreshing = true;

    @Override
    protected BaseRecyclerAdapter<InterlocutionQuestion> createAdapter() {
        return new MineIssuesAdapter();
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroyView; without it changeCommentEvent is never
        // delivered.
        EventBusUtils.register(this);
    }

    @Override
    public void initListener() {
        // loadQuestions dereferences viewModel, so it must be set before the first load.
        viewModel = ViewModelProviders.of(this).get(MyPublishViewModel.class);
    }

    @Override
    public void initEvents() {
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.color_F4F4F4));
        recyclerView.refresh();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The dividers are transparent, so they act only as vertical gaps; SpacingProvider gives 7
        // dp at position 0 and 1 dp elsewhere.
        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ResourceUtils.getColor(R.color.transparent))
                .sizeProvider(SpacingProvider.INSTANCE)
                .build();
        return decoration;
    }

    private void loadQuestions() {
        viewModel.loadQuestionList(page).observe(this, new Observer<Resource<InterlocutionQuestionEntity>>() {
            @Override
            public final void onChanged(Resource<InterlocutionQuestionEntity> r) {
                // Ends the loading indicator before the result is examined, for success and
                // failure alike.
                MyQuestionFragment.this.finishRefreshOrLoad(refreshing);
                if (r != null) {
                    if (r.isSuccess()) {
                        handleRecords(r);
                    } else {
                        handleState(r);
                    }
                }
            }


        });
    }

    private void handleState(Resource<InterlocutionQuestionEntity> r) {
        // r is not null-checked here; the only caller passes it after the observer's own null
        // check.
        if (r.isNetworkError()) {
            if (adapter.getDataList().isEmpty()) {
                showNetError();
            }
        } else {
            showToast(r.getMessage());
        }
    }

    private void handleRecords(Resource<InterlocutionQuestionEntity> r) {
        InterlocutionQuestionEntity data = r != null ? r.getData() : null;
        // A page value of 1 marks a refresh, so existing rows are cleared first.
        if (page == 1) {
            adapter.getDataList().clear();
        }
        // An empty response on an empty list shows the empty view and returns without touching
        // page or load-more.
        if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            if (AppUtils.isCollectionEmpty(adapter.getDataList())) {
                showEmpty(R.drawable.ic_list_empty, getString(R.string.mine_publish_question_empty));
                return;
            }
        }
        if (data != null) {
            List<InterlocutionQuestion> list = data.getList();
            if (list != null) {
                adapter.getDataList().addAll(list);
            }

        }

        adapter.notifyDataSetChanged();
        // Example: page 2 brings 10 more questions, so page becomes 3; an empty page leaves page
        // where it is.
        if (!AppUtils.isCollectionEmpty(data != null ? data.getList() : null)) {
            page++;
        }
        if (recyclerView != null) {
            recyclerView.setMoreEnable(data != null ? data.getHasNext() : false);
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void changeCommentEvent(InterlocutionCommentEvent event) {
        if (event != null) {
            if (!AppUtils.isCollectionEmpty(adapter.getDataList())) {
                InterlocutionQuestion question = null;
                // Stops at the first listed question whose ID matches the event.
                for (InterlocutionQuestion q : adapter.getDataList()) {
                    if (q.getQuestionID() == event.getQuestionID()) {
                        question = q;
                        break;
                    }
                }
                if (question != null) {
                    question.setAnswerNum(event.getAnswerNum());
                    question.setApplaudNum(event.getApplaudNum());
                }

                // The adapter is refreshed even when no question matched.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void retry() {
        super.retry();
        refreshData();
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        refreshData();
    }

    private void refreshData() {
        loadQuestions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initData, so events stop reaching the fragment once its view is
        // destroyed.
        EventBusUtils.unregister(this);
        clearCache();
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
