/*
 * Shows one category of Q&A questions as a paged list with pull-to-refresh and load-more. The
 * refresh paths (initEvents, onRefresh, retry, the empty-view tap and login success) reset pageNum
 * to 1 and call loadData(true), while load-more calls loadData(false) with the current page.
 * loadData observes the LiveData from ClassifyQuestionViewModel. On success it updates both
 * questionList and the HomeInterAdapter, then advances pageNum. EventBus handlers, registered in
 * initData and removed in onDestroy, patch counts and vote state in place or scroll the list to
 * the top. initData must run before any load, since loadData throws while the view model is unset.
 */
package com.za.consultation.interlocution.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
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
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.model.VoteOption;
import com.za.consultation.interlocution.viewmodel.ClassifyQuestionViewModel;
import com.za.consultation.widget.SmartArrowRefreshHeader;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答分类列表
 */
public final class ClassifyQuestionListFragment extends BaseListViewFragment<InterlocutionQuestion> {
    /**
     * Placeholder row built in initData and marked with view type (requestCode) 1.
     */
    public InterlocutionQuestion footerItem;
    public static final Companion companion = new Companion(null);
    private final String tag;
    /**
     * Category id read from the "typeID" argument; it is narrowed to int when passed to the view
     * model.
     */
    private long typeId;
    /**
     * Second type argument, read from "type_id"; it starts at -1 and is passed to the view model
     * alongside typeId.
     */
    private int typeIdArg;
    /**
     * Set in createAdapter; every read through the accessors throws an uninitialized-property
     * exception if createAdapter has not run yet.
     */
    private HomeInterAdapter homeAdapter;
    private HashMap viewCache;
    /**
     * Next page to request, counted from 1; onRefresh resets it to 1 and each successful load adds
     * 1, so it points one past the last loaded page.
     */
    private int pageNum;
    /**
     * Every question loaded since the last successful refresh; comment events search it, and it
     * decides whether the empty placeholder is shown.
     */
    private ArrayList<InterlocutionQuestion> questionList;
    /**
     * Scoped to this fragment and obtained in initData.
     */
    private ClassifyQuestionViewModel viewModel;

    /**
     * Starts at page 1 with an empty list; typeIdArg holds -1 until onCreate reads the arguments.
     */
    public ClassifyQuestionListFragment() {
        String simpleName = ClassifyQuestionListFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "ClassifyQuestionListFrag\u2026nt::class.java.simpleName");
        tag = simpleName;
        typeIdArg = -1;
        pageNum = 1;
        questionList = new ArrayList();
    }

    /**
     * Static accessors let the anonymous observer and the header listener reach private state; the
     * observer null-checks the list view this returns.
     */
    public static final DragRecyclerView getListView(ClassifyQuestionListFragment classifyQuestionListFragment) {
        return classifyQuestionListFragment.recyclerView;
    }

    public static final ArrayList getQuestionList(ClassifyQuestionListFragment classifyQuestionListFragment) {
        return classifyQuestionListFragment.questionList;
    }

    /**
     * Throws instead of returning null when createAdapter has not run yet.
     */
    public static final HomeInterAdapter getAdapter(ClassifyQuestionListFragment classifyQuestionListFragment) {
        HomeInterAdapter homeInterAdapter = classifyQuestionListFragment.homeAdapter;
        if (homeInterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
        }
        return homeInterAdapter;
    }

    @Override
    protected BaseRecyclerAdapter<InterlocutionQuestion> createAdapter() {
        // Keeps a typed reference so the fragment can call replaceAll, appendAll, isDataEmpty and
        // getDataList on the adapter directly.
        homeAdapter = new HomeInterAdapter();
        HomeInterAdapter homeInterAdapter = homeAdapter;
        if (homeInterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
        }
        return (BaseRecyclerAdapter) homeInterAdapter;
    }

    /**
     * Jumps without animation to the first row of the inner XRecyclerView, and does nothing if
     * either view is absent.
     */
    private final void scrollToTop() {
        DragRecyclerView dragRecyclerView = recyclerView;
        if (dragRecyclerView != null) {
            XRecyclerView recyclerView = dragRecyclerView.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Without arguments, typeId falls back to 0 and typeIdArg to -1; if arguments exist but a key
     * is missing, Bundle returns 0 for that key.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        typeId = arguments != null ? arguments.getLong("typeID") : 0;
        typeIdArg = arguments != null ? arguments.getInt("type_id") : -1;
    }

    /**
     * A transparent divider serves only as vertical spacing, with its height per position taken
     * from DividerSizeProvider.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        HorizontalDividerItemDecoration build = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ResourceUtils.getColor(R.color.transparent))
                .sizeProvider(DividerSizeProvider.instance)
                .build();
        Intrinsics.checkExpressionValueIsNotNull(build, "HorizontalDividerItemDec\u2026\n                .build()");
        return build;
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy; the @Subscribe handlers below fire only while this
        // registration is active.
        EventBusUtils.register(this);
        footerItem = new InterlocutionQuestion(-1, "", 0, -1,
                "", "", -1, "", "", 0,
                -1, -1, "",
                -1, 0, "",
                new ArrayList(), -1, false, 0,
                "", 0, CollectionsKt.emptyList(), "");
        InterlocutionQuestion interlocutionQuestion = footerItem;
        if (interlocutionQuestion == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFooterItem");
        }
        interlocutionQuestion.requestCode = 1;
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment lives.
        ViewModel viewModel = ViewModelProviders.of((Fragment) this).get(ClassifyQuestionViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ionViewModel::class.java)");
        this.viewModel = (ClassifyQuestionViewModel) viewModel;
    }

    @Override
    public void initView() {
        super.initView();
        this.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fafafa));
    }

    @Override
    public void initListener() {
        // Tapping the empty or error placeholder reloads from page 1 through onRefresh.
        getEmptyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                ClassifyQuestionListFragment.this.onRefresh();
            }
        });
    }

    /**
     * Public so the observer can advance the page after a successful load.
     */
    public final void setPageNum(int i) {
        pageNum = i;
    }

    public final int getPageNum() {
        return pageNum;
    }

    /**
     * Subscribes an observer, tied to this fragment's lifecycle, to the LiveData that
     * loadQuestionList returns; the refresh flag decides whether the results replace the list or
     * extend it.
     */
    private final void loadData(boolean refresh) {
        ClassifyQuestionViewModel classifyQuestionViewModel = viewModel;
        if (classifyQuestionViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        classifyQuestionViewModel.loadQuestionList(pageNum, (int) typeId, typeIdArg).observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                handleResult((Resource) obj);
            }

            public final void handleResult(Resource<InterlocutionQuestionEntity> resource) {
                // Loading and the pull and load-more indicators are cleared before the outcome is
                // checked, so they stop on failure as well as on success.
                ClassifyQuestionListFragment.this.hideLoading();
                DragRecyclerView listView = ClassifyQuestionListFragment.getListView(ClassifyQuestionListFragment.this);
                if (listView != null) {
                    listView.refreshComplete();
                    listView.loadMoreComplete();
                }
                if (resource.isSuccess()) {
                    // A successful refresh scrolls to the top and empties questionList before
                    // adding page 1, so old rows do not mix with new ones; on failure the old list
                    // stays.
                    if (refresh) {
                        DragRecyclerView listView2 = ClassifyQuestionListFragment.getListView(ClassifyQuestionListFragment.this);
                        if (listView2 != null) {
                            XRecyclerView recyclerView = listView2.getRecyclerView();
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                        ClassifyQuestionListFragment.getQuestionList(ClassifyQuestionListFragment.this).clear();
                    }
                    InterlocutionQuestionEntity data = resource.getData();
                    if (data != null) {
                        List<InterlocutionQuestion> list = data.getList();
                        // A null entity or null list adds nothing, but the page counter below
                        // still advances.
                        if (list != null) {
                            ClassifyQuestionListFragment.getQuestionList(ClassifyQuestionListFragment.this).addAll(list);
                        }
                    }
                    // The adapter receives the same page, through replaceAll on refresh or
                    // appendAll on load-more; null is passed when the entity is missing.
                    if (refresh) {
                        HomeInterAdapter adapter = ClassifyQuestionListFragment.getAdapter(ClassifyQuestionListFragment.this);
                        InterlocutionQuestionEntity pageData = resource.getData();
                        adapter.replaceAll(pageData != null ? pageData.getList() : null, true);
                    } else {
                        HomeInterAdapter adapter = ClassifyQuestionListFragment.getAdapter(ClassifyQuestionListFragment.this);
                        InterlocutionQuestionEntity pageData = resource.getData();
                        adapter.appendAll(pageData != null ? pageData.getList() : null);
                    }
                    DragRecyclerView listView3 = ClassifyQuestionListFragment.getListView(ClassifyQuestionListFragment.this);
                    if (listView3 != null) {
                        InterlocutionQuestionEntity pageData = resource.getData();
                        // Load-more stays enabled only while the response reports hasNext; a
                        // missing entity disables it.
                        listView3.setMoreEnable(pageData != null ? pageData.getHasNext() : false);
                    }
                    ClassifyQuestionListFragment classifyQuestionListFragment = ClassifyQuestionListFragment.this;
                    // Example: a refresh requests page 1 and sets pageNum to 2; the next two
                    // load-mores request pages 2 and 3, leaving pageNum at 4. A failed load leaves
                    // pageNum alone, so a retry asks for the same page.
                    classifyQuestionListFragment.setPageNum(classifyQuestionListFragment.getPageNum() + 1);
                    // The check uses the accumulated list rather than this page, so an empty later
                    // page keeps the rows already shown.
                    if (CollectionUtils.isEmpty(ClassifyQuestionListFragment.getQuestionList(ClassifyQuestionListFragment.this))) {
                        ClassifyQuestionListFragment.this.showEmpty(R.drawable.ic_list_empty, ResourceUtils.getString(R.string.net_word_empty));
                    }
                } else {
                    // Any non-success Resource, whether a network or a server error, shows the
                    // network-error view.
                    ClassifyQuestionListFragment.this.showNetError();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The full-screen loading view appears only when nothing is listed yet, so a
        // pull-to-refresh over existing rows keeps them visible.
        if (isDataEmpty()) {
            showLoading();
        }
        pageNum = 1;
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void retry() {
        // Reloads from page 1 after the base class's own retry handling.
        super.retry();
        onRefresh();
    }

    @Override
    public void initEvents() {
        SmartArrowRefreshHeader smartArrowRefreshHeader = new SmartArrowRefreshHeader(getContext());
        // Pulling this header does not reload the list: it ends the refresh at once and posts a
        // DefaultKeyEvent carrying the default room status type.
        smartArrowRefreshHeader.setHeaderListener(new SmartArrowRefreshHeader.HeaderListener() {
            @Override
            public final void onHeaderRefresh() {
                ClassifyQuestionListFragment.getListView(ClassifyQuestionListFragment.this).refreshComplete();
                EventBusUtils.post(new DefaultKeyEvent(RoomStatusConstants.getDefaultType()));
            }
        });
        recyclerView.setRefreshHeaderView(smartArrowRefreshHeader);
        DragRecyclerView dragRecyclerView = recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(dragRecyclerView, "mRecyclerView");
        XRecyclerView recyclerView2 = dragRecyclerView.getRecyclerView();
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "mRecyclerView.recyclerView");
        // Gives the inner list a fixed resource id so that code looking up that id finds this
        // list.
        recyclerView2.setId(R.id.id_stickynavlayout_innerscrollview);
        DragRecyclerView dragRecyclerView2 = recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(dragRecyclerView2, "mRecyclerView");
        XRecyclerView recyclerView3 = dragRecyclerView2.getRecyclerView();
        Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "mRecyclerView.recyclerView");
        // 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll effect on the inner list.
        recyclerView3.setOverScrollMode(2);
        // First load of page 1 with the loading view shown; it relies on initData having already
        // created the view model.
        showLoading();
        loadData(true);
    }

    /**
     * Any non-null LoginSuccessEvent reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginSuccessEvent(LoginSuccessEvent emptyNotifyEvent) {
        if (emptyNotifyEvent != null) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current pageNum without clearing anything, so the result is appended.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onInterlocutionCommentEvent(InterlocutionCommentEvent interlocutionCommentEvent) {
        // The answer and applaud counts are set in place on the matching object in questionList,
        // and the loop stops at the first question with that id.
        if (interlocutionCommentEvent != null && !CollectionUtils.isEmpty(questionList)) {
            for (InterlocutionQuestion interlocutionQuestion : questionList) {
                if (interlocutionCommentEvent.getQuestionID() == interlocutionQuestion.getQuestionID()) {
                    interlocutionQuestion.setAnswerNum(interlocutionCommentEvent.getAnswerNum());
                    interlocutionQuestion.setApplaudNum(interlocutionCommentEvent.getApplaudNum());
                    return;
                }
            }
        }
    }

    /**
     * Jumps to the first row whenever a scroll-to-top event is posted; a null event fails the
     * Kotlin null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void smoothScrollToTopEvent(SmoothScrollToTopEvent emptyCloseEvent) {
        Intrinsics.checkParameterIsNotNull(emptyCloseEvent, "event");
        scrollToTop();
    }

    /**
     * LongPair.first is matched against the question id and second against a vote option id, over
     * the adapter's data list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onQuestionVotePublishEvent(LongPair longPair) {
        Intrinsics.checkParameterIsNotNull(longPair, "event");
        HomeInterAdapter homeInterAdapter = this.homeAdapter;
        if (homeInterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
        }
        if (homeInterAdapter != null && !homeInterAdapter.isDataEmpty()) {
            HomeInterAdapter homeInterAdapter2 = this.homeAdapter;
            if (homeInterAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
            }
            for (InterlocutionQuestion interlocutionQuestion : homeInterAdapter2.getDataList()) {
                // Only an unvoted question of type 1 changes, so a repeated event for the same
                // question is ignored once isVoted is set.
                if (interlocutionQuestion.getQuestionID() == longPair.getFirst() && interlocutionQuestion.getQuestionType() == 1 && !interlocutionQuestion.isVoted()) {
                    interlocutionQuestion.setVoted(true);
                    // Example: a question with voteTotalNum 10 and option 5 at voteNum 3 becomes
                    // voted, with 11 in total and option 5 selected at 4 votes. If no option id
                    // matches, the total still rises and no option is selected.
                    interlocutionQuestion.setVoteTotalNum(interlocutionQuestion.getVoteTotalNum() + 1);
                    if (CollectionUtils.isNotEmpty(interlocutionQuestion.getVoteOptions())) {
                        List<VoteOption> voteOptions = interlocutionQuestion.getVoteOptions();
                        if (voteOptions != null) {
                            Iterator<VoteOption> it = voteOptions.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                VoteOption next = it.next();
                                if (next.getVoteOptionID() == longPair.getSecond()) {
                                    next.setSelected(true);
                                    next.setVoteNum(next.getVoteNum() + 1);
                                    break;
                                }
                            }
                        }
                    }
                    HomeInterAdapter homeInterAdapter3 = this.homeAdapter;
                    if (homeInterAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHomeInterAdapter");
                    }
                    if (homeInterAdapter3 == null) {
                        return;
                    }
                    // The whole list is redrawn, and the handler returns after the first matching
                    // question.
                    homeInterAdapter3.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Empties the map if it exists; onDestroyView calls this so its entries are not kept past the
     * view.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Holder with no members; the public constructor that takes DefaultConstructorMarker only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
