/*
 * Shows a paged list of questions for one category, where the category ID comes from the fragment
 * arguments. initEvents creates the QuestionListPresenter and starts the first load. After each
 * load the presenter calls back into setRefreshing, which updates the load-more state and
 * re-appends the footer row. initData registers the fragment on the event bus and onDestroy
 * unregisters it. While registered, bus events can trigger a reload, update answer and applause
 * counts, scroll to the top, or record a vote directly on the adapter's items.
 */
package com.za.consultation.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.za.consultation.R;
import com.za.consultation.event.DefaultKeyEvent;
import com.za.consultation.event.SmoothScrollToTopEvent;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.InterlocutionCommentEvent;
import com.za.consultation.event.LongPair;
import com.za.consultation.event.RoomStatusConstants;
import com.za.consultation.home.adapter.HomeInterAdapter;
import com.za.consultation.home.presenter.QuestionListPresenter;
import com.za.consultation.interlocution.contract.ListContract;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.interlocution.model.VoteOption;
import com.za.consultation.widget.SmartArrowRefreshHeader;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeInterlocutionListFragment extends BaseListViewFragment<InterlocutionQuestion>
        implements ListContract.ListView {

    // 问题列表的界面状态操作类
    private QuestionListPresenter presenter;
    // 列表底部的页脚条目
    public InterlocutionQuestion footerItem;
    private final String TAG = HomeInterlocutionListFragment.class.getSimpleName();

    /**
     * Category ID passed to every loadQuestions call. It stays 0 when the fragment has no
     * arguments.
     */
    private long type;

    /**
     * Same object that createAdapter returns to the base class, kept with its concrete type so the
     * vote handler can read its data list.
     */
    private HomeInterAdapter homeInterAdapter;

    @Override
    protected BaseRecyclerAdapter<InterlocutionQuestion> createAdapter() {
        homeInterAdapter = new HomeInterAdapter();
        return homeInterAdapter;
    }

    // 更新列表状态
    @Override
    public void setRefreshing(boolean isAddHead) {
        // Ends both the pull-to-refresh and the load-more spinners whichever load finished. noMore
        // and loadMoreEnable are always set to opposite values, except when there is no presenter:
        // then both are false.
        hideLoading();
        adapter.notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            recyclerView.setNoMore(presenter != null && !presenter.isLoadMoreEnable());
            recyclerView.setLoadMoreEnable(presenter != null && presenter.isLoadMoreEnable());
            if (isAddHead) {
                // Only a load that replaced the list from the top sends the view back to position
                // 0.
                recyclerView.getRecyclerView().scrollToPosition(0);
            }
        }
        // Removing the footer before adding it keeps exactly one footer, always last, even after
        // repeated refreshes or load-more calls that end with no more pages.
        if (presenter != null && !presenter.isLoadMoreEnable()) {
            adapter.removeItem(footerItem);
            adapter.addItem(footerItem);
        }
    }

    /**
     * Jumps to position 0 with no animation, and does nothing if the drag view or its inner list
     * does not exist yet.
     */
    private final void scrollToTop() {
        DragRecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            XRecyclerView xRecyclerView = recyclerView.getRecyclerView();
            if (xRecyclerView != null) {
                xRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when "typeID" is missing, so a bundle without the key behaves like
        // having no bundle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getLong("typeID");
        }
        Logger.info(TAG, "onCreate mType =" + type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching a destroyed fragment.
        EventBusUtils.unregister(this);

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The dividers are transparent, so they add only spacing: a 7dp gap at position 0 and 1dp
        // gaps elsewhere.
        HorizontalDividerItemDecoration itemDecoration = (new HorizontalDividerItemDecoration.Builder(this.getContext())).color(ResourceUtils.getColor(R.color.transparent))
                .sizeProvider(DividerSizeProvider.INSTANCE).build();
        Intrinsics.checkExpressionValueIsNotNull(itemDecoration, "HorizontalDividerItemDec…\n                .build()");
        return itemDecoration;
    }

    @Override
    public void initData() {
        // Subscriptions start here and end in onDestroy.
        EventBusUtils.register(this);
       // Placeholder row holding -1/empty values. requestCode 1 is what marks it as the footer rather
       // than a question.
       footerItem  = new InterlocutionQuestion(-1L,"", 0, -1L, "", "", -1L, "", "", 0, -1, -1L, "", -1L, 0, "", new ArrayList<>(), -1, false, 0L, "", 0, CollectionsKt.emptyList(), "");
        footerItem.requestCode = 1;
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fafafa));
    }

    @Override
    public void initListener() {
        // Tapping the empty-state layout runs the same path as a pull-to-refresh.
        this.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The full-screen loading view is shown only when no rows are displayed, so existing rows
        // stay visible during a reload.
        if (isDataEmpty()) {
            showLoading();
        }
        QuestionListPresenter listPresenter = this.presenter;
        if (listPresenter != null) {
            // The true flag is used on every refresh path, and false only in onLoadMore.
            listPresenter.loadQuestions(true, this.type);
        }
    }

    @Override
    public void retry() {
        super.retry();
        this.onRefresh();
    }

    @Override
    public void initEvents() {
        SmartArrowRefreshHeader smartArrowRefreshHeader = new SmartArrowRefreshHeader(this.getContext());
        // This header's pull gesture does not reload the list. It ends the refresh immediately and
        // posts a DefaultKeyEvent carrying the default room type.
        smartArrowRefreshHeader.setHeaderListener(new SmartArrowRefreshHeader.HeaderListener() {
            @Override
            public final void onRefresh() {
                getDragRecyclerView(HomeInterlocutionListFragment.this).refreshComplete();
                EventBusUtils.post(new DefaultKeyEvent(RoomStatusConstants.getDefaultType()));
            }
        });
        this.recyclerView.setRefreshHeaderView(smartArrowRefreshHeader);
        DragRecyclerView dragRecyclerView = this.recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(dragRecyclerView, "mRecyclerView");
        XRecyclerView xRecyclerView = dragRecyclerView.getRecyclerView();
        Intrinsics.checkExpressionValueIsNotNull(xRecyclerView, "mRecyclerView.recyclerView");
        xRecyclerView.setId(R.id.id_stickynavlayout_innerscrollview);
        dragRecyclerView = this.recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(dragRecyclerView, "mRecyclerView");
        xRecyclerView = dragRecyclerView.getRecyclerView();
        Intrinsics.checkExpressionValueIsNotNull(xRecyclerView, "mRecyclerView.recyclerView");
        // Disables the overscroll glow and stretch at the ends of the inner list.
        xRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Order matters: the presenter must exist before its question list is handed to the
        // adapter and before the first page is requested.
        this.showLoading();
        this.presenter = new QuestionListPresenter(this);
        BaseRecyclerAdapter recyclerAdapter = this.adapter;
        QuestionListPresenter listPresenter = this.presenter;
        recyclerAdapter.setDataList(listPresenter != null ? listPresenter.getQuestions() : null);
        listPresenter = this.presenter;
        if (listPresenter != null) {
            listPresenter.loadQuestions(true, this.type);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onLoginSuccessEvent(LoginSuccessEvent event) {
        // A null event is ignored. A login reloads the list from the first page.
        if (event == null) {
            return;
        }
        this.onRefresh();
    }

    @Override
    public void onLoadMore() {
        QuestionListPresenter listPresenter = this.presenter;
        if (listPresenter != null) {
            listPresenter.loadQuestions(false, this.type);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onInterlocutionCommentEvent(InterlocutionCommentEvent event) {
        if (event == null) {
            return;
        }
        Logger.info(this.TAG, "event questionID =" + event.getQuestionID() + ",answerNum =" + event.getAnswerNum() + ",applaudNum =" + event.getApplaudNum());
        QuestionListPresenter listPresenter = this.presenter;
        if (listPresenter != null) {
            // The presenter looks up the question by ID and applies the new answer and applause
            // totals.
            listPresenter.updateQuestion(event.getQuestionID(), event.getAnswerNum(), event.getApplaudNum());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void smoothScrollToTopEvent(SmoothScrollToTopEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        scrollToTop();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onQuestionVotePublishEvent(LongPair event) {
        // The pair's first value is matched against a question ID and its second value against a
        // vote option ID.
        Intrinsics.checkParameterIsNotNull(event, "event");

        // If the typed adapter was never created, this throws instead of returning quietly.
        if (homeInterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
        }
        if (homeInterAdapter != null) {
            if (homeInterAdapter.isDataEmpty()) {
                return;
            }
            if (homeInterAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
            }
            Iterator<InterlocutionQuestion> questionIterator = homeInterAdapter.getDataList().iterator();
            InterlocutionQuestion question;
            // Finds the first question that has the given ID, has questionType 1 and is not yet
            // voted, and returns if there is none. Because already-voted questions are skipped, a
            // repeated event does not count a vote twice.
            do {
                if (!questionIterator.hasNext()) {
                    return;
                }
                question = questionIterator.next();
            } while (question.getQuestionID() != event.getFirst() || question.getQuestionType() != 1 || question.isVoted());
            // The question's total rises by one even when no option matches. For example, a total
            // of 12 becomes 13 whether or not option IDs line up.
            question.setVoted(true);
            question.setVoteTotalNum(question.getVoteTotalNum() + (long) 1);
            if (CollectionUtils.isNotEmpty(question.getVoteOptions())) {
                List<VoteOption> voteOptions = question.getVoteOptions();
                if (voteOptions != null) {
                    Iterator<VoteOption> optionIterator = voteOptions.iterator();

                    // Only the first option whose ID equals the pair's second value is marked
                    // selected and gains one vote. Other options are left as they are.
                    while (optionIterator.hasNext()) {
                        VoteOption option = optionIterator.next();
                        if (option.getVoteOptionID() == event.getSecond()) {
                            option.setSelected(true);
                            option.setVoteNum(option.getVoteNum() + (long) 1);
                            break;
                        }
                    }
                }
            }
            if (homeInterAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
            }
            if (homeInterAdapter != null) {
                // Redraws every row, because the changed question's position was not tracked
                // during the search.
                homeInterAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds no state. Its public constructor ignores the marker argument.
     */
    public static final class PrivateCtorMarker {
        private PrivateCtorMarker() {
        }

        public PrivateCtorMarker(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final HomeInterlocutionListFragment.PrivateCtorMarker companion = new HomeInterlocutionListFragment.PrivateCtorMarker(null);

    private HashMap cachedViews;

    public void clearCachedViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }


    /**
     * Static accessor used by the refresh-header listener. It returns null if the base class has
     * not set the drag view.
     */
    public static final DragRecyclerView getDragRecyclerView(com.za.consultation.home.HomeInterlocutionListFragment fragment) {
        DragRecyclerView dragRecyclerView = fragment.recyclerView;
        return dragRecyclerView;
    }
}
