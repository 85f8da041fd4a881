/*
 * Shows a paged list of questions and drives every load through an InterlocutionListPresenter that
 * this fragment creates and passes itself to as the view. The type and label ids pick which
 * presenter call each load uses. A positive typeId sends both ids to loadQuestionsFiltered, and
 * anything else sends only the label to loadQuestions, with true for a first-page load and false
 * for the next page. The presenter answers through setRefreshing, which ends the spinners and
 * redraws the adapter over the list taken from the presenter. While the view exists the fragment
 * is also on the event bus, so comment events can update question counts in the list.
 */
package com.za.consultation.interlocution.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.InterlocutionCommentEvent;
import com.za.consultation.interlocution.adapter.InterlocutionAdapter;
import com.za.consultation.interlocution.contract.ListContract;
import com.za.consultation.interlocution.model.InterlocutionQuestion;
import com.za.consultation.interlocution.presenter.InterlocutionListPresenter;
import com.za.consultation.mine.repository.InterlocutionViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class InterlocutionListFragment extends BaseListViewFragment<InterlocutionQuestion> implements ListContract.ListView {
    public static final Companion companion = new Companion();
    private final String tag;
    /**
     * Zero or negative means no type filter, which selects loadQuestions instead of
     * loadQuestionsFiltered.
     */
    private long typeId;
    /**
     * Sent with every load; setLabelTypeId and setTypeAndLabel start a new load only when this
     * value changes.
     */
    private long labelTypeId;
    /**
     * Created in initEvents; every call site checks for null, so loads requested before then are
     * silently dropped.
     */
    private InterlocutionListPresenter presenter;
    private InterlocutionViewModel viewModel;
    private HashMap cachedViews;

    @Override
    protected BaseRecyclerAdapter<InterlocutionQuestion> createAdapter() {
        return (BaseRecyclerAdapter)(new InterlocutionAdapter());
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Runs after presenter loads. It closes the loading view and both the load-more and
        // pull-to-refresh indicators, then redraws, because the adapter was handed the list from
        // presenter.getQuestions() in initEvents.
        this.hideLoading();
        this.adapter.notifyDataSetChanged();
        this.recyclerView.loadMoreComplete();
        this.recyclerView.refreshComplete();
        DragRecyclerView listView = this.recyclerView;
        InterlocutionListPresenter listPresenter = this.presenter;
        // Load-more stays off while there is no presenter; otherwise the presenter's
        // isLoadMoreEnabled decides.
        listView.setMoreEnable(listPresenter != null?listPresenter.isLoadMoreEnabled():false);
        // Only a first-page load jumps back to the top; appending a page keeps the current scroll
        // position.
        if(isRefreshing) {
            listView = this.recyclerView;
            listView.getRecyclerView().scrollToPosition(0);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Bundle.getLong returns 0 for a missing key, so both ids become 0 unless the caller put
        // them in the arguments. This replaces the label of 6 set in the constructor.
        this.typeId = arguments != null?arguments.getLong("typeID"):(long)0;
        this.labelTypeId = arguments != null?arguments.getLong("labelTypeId"):(long)0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so the fragment stops receiving events once
        // its view is gone.
        EventBusUtils.unregister(this);
        this.clearCache();
    }

    @Override
    public void initData() {
        EventBusUtils.register(this);
    }

    @Override
    public void initView() {
        super.initView();
        this.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fafafa));
        // Scoped to this fragment, so the same instance is returned for as long as the fragment
        // lives.
        this.viewModel = (InterlocutionViewModel) ViewModelProviders.of((Fragment)this).get(InterlocutionViewModel.class);
    }

    @Override
    public void initListener() {
        // Tapping the empty state requests the first page again.
        this.getEmptyLayout().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                InterlocutionListFragment.this.onRefresh();
            }
        }));
    }

    @Override
    public void onRefresh() {
        // The full-screen loading view appears only when the list is empty, so a pull-to-refresh
        // over existing rows keeps them visible.
        if(this.isDataEmpty()) {
            this.showLoading();
        }

        // Example: with typeId 3 and label 6 this calls loadQuestionsFiltered(true, 6, 3); with
        // typeId 0 it calls loadQuestions(true, 6).
        if(this.typeId > (long)0) {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                listPresenter.loadQuestionsFiltered(true, this.labelTypeId, this.typeId);
            }
        } else {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                listPresenter.loadQuestions(true, this.labelTypeId);
            }
        }

    }

    @Override
    public void retry() {
        // Runs the base class retry handling first, then requests the first page again.
        super.retry();
        this.onRefresh();
    }

    @Override
    public void initEvents() {
        // The presenter has to exist before the adapter is wired, because the adapter shows the
        // list returned by presenter.getQuestions().
        this.showLoading();
        this.presenter = new InterlocutionListPresenter((ListContract.ListView)this);
        this.adapter.setDataList(this.presenter != null?this.presenter.getQuestions():null);
        if(this.typeId > (long)0) {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                // The first load sends the labelTypeId field read in onCreate.
                listPresenter.loadQuestionsFiltered(true, this.labelTypeId, this.typeId);
            }
        } else {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                listPresenter.loadQuestions(true, this.labelTypeId);
            }
        }

    }

    @Override
    public void onLoadMore() {
        // Same routing as onRefresh but with false, which asks for the next page instead of the
        // first.
        if(this.typeId > (long)0) {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                listPresenter.loadQuestionsFiltered(false, this.labelTypeId, this.typeId);
            }
        } else {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                listPresenter.loadQuestions(false, this.labelTypeId);
            }
        }

    }

    public void setTypeAndLabel(long typeId, long labelTypeId) {
        // typeId is always stored, but a load starts only when the label differs. For example,
        // with label 6 already set, setTypeAndLabel(4, 6) changes the filter without loading, and
        // type 4 is used from the next refresh or page load.
        this.typeId = typeId;
        if(this.labelTypeId != labelTypeId) {
            this.labelTypeId = labelTypeId;
            if(this.typeId > (long)0) {
                InterlocutionListPresenter listPresenter = this.presenter;
                if(listPresenter != null) {
                    listPresenter.loadQuestionsFiltered(true, this.labelTypeId, this.typeId);
                }
            } else {
                InterlocutionListPresenter listPresenter = this.presenter;
                if(listPresenter != null) {
                    listPresenter.loadQuestions(true, this.labelTypeId);
                }
            }
        }

    }

    public void setLabelTypeId(long labelTypeId) {
        // Repeating the current label does nothing, so no reload happens.
        if(this.labelTypeId != labelTypeId) {
            this.labelTypeId = labelTypeId;
            if(this.typeId > (long)0) {
                InterlocutionListPresenter listPresenter = this.presenter;
                if(listPresenter != null) {
                    listPresenter.loadQuestionsFiltered(true, this.labelTypeId, this.typeId);
                }
            } else {
                InterlocutionListPresenter listPresenter = this.presenter;
                if(listPresenter != null) {
                    listPresenter.loadQuestions(true, this.labelTypeId);
                }
            }
        }

    }

    /**
     * Delivered on the main thread, so the presenter and the views it updates are called on the UI
     * thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onInterlocutionCommentEvent(InterlocutionCommentEvent event) {
        // Null events are skipped; otherwise the question id and its new answer and applaud counts
        // go to presenter.refreshList.
        if(event != null) {
            InterlocutionListPresenter listPresenter = this.presenter;
            if(listPresenter != null) {
                listPresenter.refreshList(event.getQuestionID(), event.getAnswerNum(), event.getApplaudNum());
            }

        }
    }

    public void clearCache() {
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    /**
     * Runs before onCreate, so the label set here lasts only until onCreate reads the arguments.
     */
    public InterlocutionListFragment() {
        String simpleName = InterlocutionListFragment.class.getSimpleName();
        this.tag = simpleName;
        // Default label.
        this.labelTypeId = 6L;
    }

    /**
     * Empty holder with a private constructor; its only instance is the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
