/*
 * Shows a paged list of consult entries in a pull-to-refresh recycler view on a home tab. initView
 * styles the title bar, wires the one-to-one button and obtains the HomeViewModel; initData
 * attaches a layout manager and adapter; initListener registers the fragment as the list's loading
 * listener and starts a refresh. onRefresh resets pageIndex to 1 and onLoadMore keeps it, and both
 * call loadConsultList. Its observer stops the loading indicators, then shows an empty state or
 * hands the page to the adapter, advances pageIndex and enables more-loading from hasNext.
 * Login-success events and taps on the empty layout also restart from page 1.
 */
package com.za.consultation.advisory;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.advisory.adapter.ConsultListAdapter;
import com.za.consultation.base.BaseHomeFragment;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.home.viewmodel.HomeViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.Resource;
import com.talreren.base.frame.widget.BaseEmptyLayout;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements XRecyclerView.LoadingListener so the recycler view can call onRefresh and onLoadMore.
 */
public final class ConsultListFragment extends BaseHomeFragment implements XRecyclerView.LoadingListener {
    private HomeViewModel viewModel;
    private ConsultListAdapter adapter;
    /**
     * The 1-based page that the next request asks for. onRefresh resets it, and each successful
     * result that does not show the empty state raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Maps view ids to views found under the fragment's root view. _$_findCachedViewById fills it
     * lazily and onDestroyView clears it.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_consult;
    }

    @Override
    public void initView() {
        // This registration lets onLoginSuccessEvent receive events, and onDestroyView removes it.
        EventBusUtils.register(this);

        titleBar.setTitleTextColor(R.color.color_333333);
        titleBar.setTitleText(ResourceUtils.getString(R.string.home_consulting_title));
        titleBar.setViewLineVisible(View.GONE);
        titleBar.setTitleTextSize(24f);
        titleBar.centerTitle();

        // The title bar's one-to-one view is hidden unless it is made visible here.
        ImageView oneToOneViews = titleBar.getOneToOneView();
        oneToOneViews.setVisibility(View.VISIBLE);
        ViewClickKt.clickWithTrigger(oneToOneViews, new OneToOneClickListener());

        // Scoped to this fragment. loadConsultList does nothing while this field is still null.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    /**
     * Adds a fixed query string to the configured booking URL, so a value ending in /book becomes
     * /book?originType=12.
     */
    private String getBookUrl() {
        String bookUrl = ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK);
        bookUrl = bookUrl + "?originType=12";
        return bookUrl;
    }


    /**
     * Click handler for the one-to-one title-bar button; invoke is the Function1 entry point that
     * clickWithTrigger calls.
     */
    private class OneToOneClickListener extends Lambda implements Function1 {
        OneToOneClickListener() {
            super(1);
        }

        public final void handleClick(View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            FragmentActivity activity = getActivity();
            // When the fragment has no activity the click is ignored.
            if (activity != null) {
                // The guard is added as a precondition of the chained action, and runNext starts
                // the shared chain.
                LoginGuard guard = new LoginGuard(activity, "teacherlist");
                // Opens the booking page once the login precondition has passed
                ActionChain.Companion.getInstance().addAction(new Action() {

                    @Override
                    public void call() {
                        final MyBaseInfoCache instance = MyBaseInfoCache.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(instance, "MyBaseInfoCache.getInstance()");
                        // Records the user's AB group before navigating.
                        StatisticsReporter.reportRegister1v1Button(instance.getAbUserGroup());

                        // Reads getActivity() when the action runs rather than reusing the
                        // activity captured at click time.
                        Navigator.openConsultList(getActivity(), getBookUrl(), true);
                    }
                }).addPrecondition(guard).runNext();
            }

        }

        @Override
        public Object invoke(Object view) {
            // Casts the argument to View, so any other type throws ClassCastException; returns
            // Unit to satisfy Function1.
            this.handleClick((View) view);
            return Unit.INSTANCE;
        }
    }

    @Override
    public void initData() {
        ((DragRecyclerView) _$_findCachedViewById(R.id.rv_content)).setLayoutManager(new LinearLayoutManager(getContext()));
        FragmentActivity activity = this.getActivity();
        // Without an activity the adapter stays null, and the result observer then skips
        // replaceAll and treats the existing list as empty.
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            adapter = new ConsultListAdapter(activity);
        } else {
            adapter = null;
        }

        ((DragRecyclerView) _$_findCachedViewById(R.id.rv_content)).setAdapter(adapter);
    }

    /**
     * After the fragment registers itself as the load listener, the refresh call starts loading
     * the first page.
     */
    @Override
    public void initListener() {
        ((DragRecyclerView) _$_findCachedViewById(R.id.rv_content)).setOnLoadListener(this);
        ((DragRecyclerView) _$_findCachedViewById(R.id.rv_content)).refresh();
        BaseEmptyLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            ViewClickKt.clickWithTrigger(emptyLayout, new EmptyLayoutClickListener());
        }
        // The layout may lack this view, so a click is attached only when it is found.
        ConstraintLayout cl_emotion_consult = (ConstraintLayout) _$_findCachedViewById(R.id.cl_emotion_consult);
        if (cl_emotion_consult != null) {
            ViewClickKt.clickWithTrigger(cl_emotion_consult, EmotionConsultClickListener.INSTANCE);
        }
    }

    /**
     * Retry handler for taps on the empty layout; it delegates to onRetry.
     */
    private class EmptyLayoutClickListener extends Lambda implements Function1 {
        EmptyLayoutClickListener() {
            super(1);
        }

        public final void handleClick(View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            onRetry();
        }

        @Override
        public Object invoke(Object view) {
            this.handleClick((View) view);
            return Unit.INSTANCE;
        }
    }

    @Override
    public void initEvent() {
        createMessageHeaderView("zixun");
    }

    /**
     * Intentionally has no behaviour for this fragment.
     */
    @Override
    public void onSkip() {

    }

    /**
     * Requests page pageIndex and attaches a new observer to the LiveData returned for that
     * request, with this fragment as the lifecycle owner.
     */
    private void loadConsultList() {
        HomeViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Requests the current page with 20 entries per page
            MutableLiveData<Resource<HomeVoiceResponse>> liveData = viewModel.loadRecommend(pageIndex, 20);
            if (liveData != null) {
                liveData.observe(this, new Observer() {
                    @Override
                    public void onChanged(Object result) {
                        this.onResult((Resource) result);
                    }

                    // Both loading indicators are stopped before anything else, so a null or
                    // failed result ends the spinners and leaves the list unchanged.
                    public final void onResult(Resource<? extends HomeVoiceResponse> it) {
                        ((DragRecyclerView) _$_findCachedViewById(R.id.rv_content)).refreshComplete();
                        ((DragRecyclerView) _$_findCachedViewById(R.id.rv_content)).loadMoreComplete();
                        if (it != null && it.isSuccess()) {
                            final HomeVoiceResponse data = it.getData();
                            // The empty state appears only when both the new page and the
                            // adapter's current data are empty. An empty page 3 after earlier data
                            // keeps the rows and still raises pageIndex.
                            if (AppUtils.isCollectionEmpty(data != null ? data.getList() : null)
                                    && AppUtils.isCollectionEmpty(adapter != null ? adapter.getDataList() : null)) {
                                String emptyText = getString(R.string.net_word_empty);
                                showEmpty(R.drawable.ic_list_empty, emptyText);
                            } else {
                                ConsultListAdapter listAdapter = adapter;
                                if (listAdapter != null) {
                                    HomeVoiceResponse pageData = it.getData();
                                    // The flag is true only for page 1, so the adapter can tell a
                                    // first page from a later one.
                                    listAdapter.replaceAll(pageData != null ? pageData.getList() : null, pageIndex == 1);
                                }

                                // After a first-page success with rows, pageIndex becomes 2, so
                                // the next onLoadMore asks for page 2.
                                pageIndex += 1;
                                DragRecyclerView recyclerView = (DragRecyclerView) _$_findCachedViewById(R.id.rv_content);
                                if (recyclerView != null) {
                                    HomeVoiceResponse moreData = it.getData();
                                    // A missing response or a false hasNext turns more-loading
                                    // off.
                                    recyclerView.setMoreEnable(moreData != null ? moreData.hasNext : false);
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Any non-null LoginSuccessEvent reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event != null) {
            this.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex before loading makes the observer pass true to replaceAll.
        pageIndex = 1;
        loadConsultList();
    }

    @Override
    public void onLoadMore() {
        // Loads the page pageIndex points at, which the previous successful result advanced.
        loadConsultList();
    }

    @Override
    public void onRetry() {
        // Runs the base retry handling first, then reloads from page 1.
        super.onRetry();
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the event bus to match initView. The cache is cleared because its views
        // belonged to the destroyed view hierarchy, so later lookups search the new root view.
        EventBusUtils.unregister(this);
        _$_clearFindViewByIdCache();
    }

    /**
     * Returns null when the fragment has no root view. A null found by findViewById is stored, but
     * it reads back as a miss, so that id is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

}
