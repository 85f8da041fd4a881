/*
 * Lists quality courses in pages of 20, with pull-to-refresh, loading more and retry. onInitData
 * injects the route extras, sets up the title bar and view model, shows the loading state and asks
 * for page one. Every response goes through the observer in loadList, which ends the loading and
 * refresh states and passes each result that loaded to handleListResult. That method clears the
 * list on page one, appends non-empty pages, advances pageIndex and sets loading more, then shows
 * the empty view if nothing is listed.
 */
package com.za.consultation.fm;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.fm.entity.QualityCourseEntity;
import com.za.consultation.fm.entity.QualityCourseListVo;
import com.za.consultation.fm.adapter.QualityCourseAdapter;
import com.za.consultation.fm.viewmodel.FmListViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.BaseListActivity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.router.Router;

import java.util.HashMap;

public final class QualityCourseActivity extends BaseListActivity<QualityCourseEntity> {

    public static final Companion Companion = new Companion();

    /**
     * Entry source sent to reportFmEcListEnter. Injection fills it from the "source" extra and can
     * set it to null.
     */
    public String source = "";

    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and advanced only when a
     * page brings items.
     */
    private int pageIndex = 1;

    private FmListViewModel mViewModel;

    private DragRecyclerView mBaseRecyclerView;

    private QualityCourseAdapter adapter = new QualityCourseAdapter();

    @Override
    public BaseRecyclerAdapter<QualityCourseEntity> createAdapter() {
        return adapter;
    }

    @Override
    public void initView() {
        super.initView();
        View recyclerViewFindViewById = findViewById(R.id.mBaseRecyclerView);
        mBaseRecyclerView = (DragRecyclerView) recyclerViewFindViewById;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Must run before reportFmEcListEnter, so that source holds the extra and not the ""
        // default.
        Router.inject(this);

        getBaseTitleBar().setViewLineVisible(View.GONE);
        View rootLayout = getRootLayout();
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }

        mViewModel = ViewModelProviders.of(this).get(FmListViewModel.class);

        getBaseTitleBar().setLeftImageButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                QualityCourseActivity.this.finish();
            }
        });
        getBaseTitleBar().setTitleText(ResourceUtils.getString(R.string.quality_course_title));
        showLoading();
        loadList();
        StatisticsReporter.reportFmEcListEnter(source);
        if (adapter != null) {
            adapter.setSource("fmeclist");
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadList();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        loadList();
    }

    @Override
    public void onReload() {
        super.onReload();
        hideErrorView();
        showLoading();
        loadList();
    }

    public void loadList() {
        // Asks for category 0 at the current pageIndex with page size 20. The loading and refresh
        // indicators end on any result, and a null resource does nothing further.
        mViewModel.loadCourseList(0, pageIndex, 20).observe(this, (Resource<QualityCourseListVo> resource) -> {
            hideLoading();
            if (mBaseRecyclerView != null) {
                mBaseRecyclerView.refreshComplete();
            }
            if (resource != null) {
                if (resource.isSuccess()) {
                    handleListResult(resource);
                } else {
                    showRetry();
                }
            }
        });
    }

    private void showRetry() {
        // On an empty list the full error view is shown. With items already listed only a toast
        // appears, so those items stay visible.
        if (getBaseAdapter().isDataEmpty()) {
            showNetErrorView();
        } else {
            showToast(R.string.common_no_network_tips);
        }
    }

    private void showEmpty() {
        // The empty view appears only when the adapter holds nothing.
        if (getBaseAdapter().isDataEmpty()) {
            showEmptyView(R.drawable.ic_audio_empty
                    , getString(R.string.teacher_list_empty));
        }
    }

    private void handleListResult(Resource<QualityCourseListVo> resource) {
        // Page one replaces the list, so a refresh does not duplicate items.
        if (pageIndex == 1) {
            BaseRecyclerAdapter<QualityCourseEntity> baseAdapter = getBaseAdapter();
            if (baseAdapter != null) {
                baseAdapter.clearData();
            }
        }
        QualityCourseListVo lessonCourseVo = resource != null ? resource.getData() : null;
        if (lessonCourseVo != null) {
            if (lessonCourseVo.getList() != null && !lessonCourseVo.getList().isEmpty()) {
                BaseRecyclerAdapter<QualityCourseEntity> baseAdapter = getBaseAdapter();
                if (baseAdapter != null) {
                    baseAdapter.appendRange(lessonCourseVo.getList());
                }
                BaseRecyclerAdapter<QualityCourseEntity> baseAdapter1 = getBaseAdapter();
                if (baseAdapter1 != null) {
                    baseAdapter1.notifyDataSetChanged();
                }
                // An empty page leaves pageIndex as it is, so the next request for more asks for
                // the same page.
                pageIndex++;
            }
            // Loading more follows the response's hasNext flag, even for an empty page; a null
            // body leaves it unchanged.
            mBaseRecyclerView.setMoreEnable(lessonCourseVo.isHasNext());
        }
        showEmpty();

    }


    private HashMap cachedViews;

    @Override
    public View getCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
