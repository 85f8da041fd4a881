/*
 * Shows a paged list of poll questions for a label type and an optional topic, loading each page
 * through PollViewModel and appending it to a PollListAdapter. initData takes the view model and
 * requests the first page. onRefresh, retry, a tap on the empty layout and a comment event all
 * restart at page 1, while onLoadMore asks for the page after the last non-empty one. pageIndex is
 * the shared cursor: loadPolls reads it and the result observer advances it. The fragment is on
 * the event bus from initEvents until onDestroyView, and a vote-publish event edits the matching
 * loaded question in place instead of reloading.
 */
package com.za.consultation.poll.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.InterlocutionCommentEvent;
import com.za.consultation.event.LongPair;
import com.za.consultation.home.entity.HomeInterlocutionListEntity;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.interlocution.model.VoteOption;
import com.za.consultation.mine.repository.PollViewModel;
import com.za.consultation.poll.adapter.PollListAdapter;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.module_guide.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PollDetailFragment extends BaseListViewFragment<InterlocutionQuestion> {

    /**
     * Next page to request, starting at 1; only the result observer in loadPolls increases it, and
     * only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Label type sent with every list request; it keeps the value 6 only when the fragment has no
     * arguments.
     */
    private long labelTypeId = 6L;
    private PollViewModel viewModel;
    /**
     * The object createAdapter returns, kept with its concrete type so the vote event handler can
     * read and refresh its questions.
     */
    public PollListAdapter adapter6;
    /**
     * -1 means no topic filter; null when the fragment had no arguments, which loadPolls treats
     * differently from -1.
     */
    private Integer topicId = -1;

    public static final Companion companion = new Companion();

    @Override
    protected BaseRecyclerAdapter<InterlocutionQuestion> createAdapter() {
        adapter6 = new PollListAdapter();
        adapter6.setTypeAndSource("vote", "vote_asklist");
        // Passes the topic in effect when the adapter is built; later reassignments of topicId are
        // not sent to it.
        adapter6.setSelectedIndex(topicId);
        return (BaseRecyclerAdapter) adapter6;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With a bundle that lacks the key, Bundle.getLong returns 0, so the default of 6 applies
        // only when there are no arguments at all.
        labelTypeId = arguments != null ? arguments.getLong("labelTypeId") : 6L;
        // A bundle without the key gives -1, but no bundle at all gives null.
        topicId = arguments != null ? arguments.getInt("question_topic_id", -1) : null;
        LogUtils.log("topicID = " + topicId + "  bundle = " + (arguments != null ? arguments.getInt("question_topic_id") : null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initEvents so the bus stops delivering events once the
        // view is gone.
        EventBusUtils.unregister(this);
        this.clearViewCache();
    }

    @Override
    public void initEvents() {
        EventBusUtils.register(this);
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fafafa));
        ViewModel model = ViewModelProviders.of(this).get(PollViewModel.class);
        this.viewModel = (PollViewModel) model;
    }

    @Override
    public void initListener() {
        // Tapping the empty state reloads from page 1.
        getEmptyLayout().setOnClickListener((new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                PollDetailFragment.this.onRefresh();
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Restarting at 1 also makes the observer clear the adapter before it adds the new page.
        this.pageIndex = 1;
        // The loading view is shown only over an empty list, so refreshing a populated list keeps
        // its rows visible.
        if (this.isDataEmpty()) {
            this.showLoading();
        }

        this.loadPolls();
    }

    private void loadPolls() {
        PollViewModel poll = this.viewModel;

        int page = this.pageIndex;
        int pageSize = 20;
        long typeId = this.labelTypeId;
        // -1 means no topic was passed in the arguments
        Integer topic = this.topicId;
        // Example: topicId -1 sends questionType 1 with topic null; topicId 5 sends questionType
        // null with topic 5; a null topicId sends null for both.
        Integer questionType = topic != null && topic.intValue() == -1 ? Integer.valueOf(1) : null;
        Integer selectedTopic = this.topicId;
        // Each call gets a new LiveData from the view model and observes it with this fragment as
        // lifecycle owner, so the result is delivered only while the fragment is active.
        LiveData<Resource<HomeInterlocutionListEntity>> liveData = poll.loadPollList(page, pageSize, typeId, questionType, selectedTopic != null && selectedTopic.intValue() == -1 ? null : this.topicId);
        LifecycleOwner lifeCycleOwner = this;
        Observer observer = (new Observer() {
            @Override
            public final void onChanged(Object it) {
                onResult((Resource) it);
            }

            public final void onResult(Resource<HomeInterlocutionListEntity> result) {
                // The loading, refresh and load-more indicators are stopped for every result,
                // failures included, before the success branch runs.
                PollDetailFragment.this.hideLoading();
                DragRecyclerView listView = recyclerView;
                if (listView != null) {
                    listView.refreshComplete();
                }

                listView = recyclerView;
                if (listView != null) {
                    listView.loadMoreComplete();
                }

                // A failed or null result changes neither the list nor pageIndex, so a later
                // onLoadMore asks for the same page again.
                if (result != null && result.isSuccess()) {
                    // The first page replaces the list rather than extending it, and the clear
                    // happens even if the page comes back empty.
                    if (pageIndex == 1) {
                        adapter.clearData();
                    }

                    HomeInterlocutionListEntity entity = result.getData();
                    List list = null;
                    if ((entity != null ? entity.getList() : null) != null) {
                        entity = result.getData();
                        if (!AppUtils.isCollectionEmpty(entity != null ? entity.getList() : null)) {
                            // pageIndex advances only for a non-empty page: after page 1 returns
                            // 20 items it becomes 2, while an empty page leaves it unchanged.
                            int currentPage = pageIndex;
                            pageIndex = currentPage + 1;
                            BaseRecyclerAdapter adapter = PollDetailFragment.this.adapter;
                            HomeInterlocutionListEntity pageEntity = result.getData();
                            list = pageEntity != null ? pageEntity.getList() : null;
                            adapter.appendAll(list);
                        }
                    }

                    listView = recyclerView;
                    if (listView != null) {
                        entity = result.getData();
                        // Load more stays enabled only while the server reports another page; a
                        // missing body disables it.
                        listView.setMoreEnable(entity != null ? entity.isHasNext() : false);
                    }

                    BaseRecyclerAdapter adapter = PollDetailFragment.this.adapter;
                    // Checked after appending, so an empty first page, or a cleared list with
                    // nothing added, shows the empty view.
                    if (adapter.isDataEmpty()) {
                        PollDetailFragment.this.showEmpty(R.drawable.ic_list_empty, ResourceUtils.getString(R.string.net_word_empty));
                    }

                }
            }
        });
        liveData.observe(lifeCycleOwner, observer);
    }

    @Override
    public void retry() {
        super.retry();
        // After the base class's retry handling, reload from the first page.
        this.onRefresh();
    }

    @Override
    public void initData() {
        // initData runs before initView (BaseFragment), so the view model is taken here; initView gets the same one.
        this.viewModel = ViewModelProviders.of(this).get(PollViewModel.class);
        this.showLoading();
        this.loadPolls();
    }

    @Override
    public void onLoadMore() {
        // Uses the pageIndex left by the last successful non-empty page, without resetting it.
        this.loadPolls();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onInterlocutionCommentEvent(InterlocutionCommentEvent event) {
        if (event != null) {
            // Resets pageIndex and reloads the first page, replacing the current items.
            onRefresh();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onQuestionVotePublishEvent(LongPair event) {
        PollListAdapter pollAdapter = this.adapter6;

        // Nothing happens until some questions are loaded.
        if (pollAdapter != null && !pollAdapter.isDataEmpty()) {
            List<InterlocutionQuestion> questions = pollAdapter.getDataList();
            Iterator<InterlocutionQuestion> questionIterator = questions.iterator();

            InterlocutionQuestion question;
            do {
                if (!questionIterator.hasNext()) {
                    return;
                }

                question = questionIterator.next();
            } while (question.getQuestionID() != event.getFirst() || question.getQuestionType() != 1 || question.isVoted());

            // The vote is applied locally instead of reloading: the question is marked voted and
            // its total goes up by one, for example from 41 to 42.
            question.setVoted(true);
            question.setVoteTotalNum(question.getVoteTotalNum() + 1L);
            if (CollectionUtils.isNotEmpty(question.getVoteOptions())) {
                List<VoteOption> options = question.getVoteOptions();
                if (options != null) {
                    Iterator<VoteOption> optionIterator = options.iterator();

                    while (optionIterator.hasNext()) {
                        VoteOption option = optionIterator.next();
                        // Only the first option whose ID equals the event's second value is
                        // selected and counted; if no option matches, only the question total
                        // changes.
                        if (option.getVoteOptionID() == event.getSecond()) {
                            option.setSelected(true);
                            option.setVoteNum(option.getVoteNum() + 1L);
                            break;
                        }
                    }
                }
            }

            pollAdapter = this.adapter6;

            if (pollAdapter != null) {
                // One full refresh redraws the edited question.
                pollAdapter.notifyDataSetChanged();
            }
        }

    }


    private HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
