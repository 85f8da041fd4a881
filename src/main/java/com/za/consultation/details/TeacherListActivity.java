/*
 * Shows a paged, pull-to-refresh list of teachers. TeacherListPresenter loads pages and calls back
 * showState, showEmpty or showLoadError; the adapter is given the presenter's getTeacherList
 * result once, and showState and hideLoading only notify it rather than passing new data. An IM
 * notification listener, registered in initListener and removed in onDestroy, passes teacher id
 * lists to the presenter to update online status. initData must run before onInitData, which uses
 * the presenter unchecked.
 */
package com.za.consultation.details;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.details.adapter.TeacherListAdapter;
import com.za.consultation.details.contract.ListContract;
import com.za.consultation.details.presenter.TeacherListPresenter;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.home.entity.HomeVoiceResponse.HomeVoiceTeacherEntity;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.MyBaseInfoCache;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.base.BaseListActivity;
import com.talreren.base.BaseRecyclerAdapter;

import java.util.List;

public final class TeacherListActivity extends BaseListActivity<HomeVoiceTeacherEntity> implements ListContract.ListView {

    public TeacherListPresenter mTeacherListPresenter;
    private DragRecyclerView mBaseRecyclerView;
    /**
     * Next page to request on load more; reset and advanced only in showState.
     */
    private int page = 1;
    private String source = "";

    /**
     * 消息监听
     */
    private NotificationListener messageListener = new NotificationListener() {
        @Override
        public final void onReceiveNotification(ContentMessage message) {
            handleMessage(message);
        }
    };

    @Override
    public void initListener() {
        super.initListener();
        // Registered here and removed in onDestroy with the same listener instance, so the field
        // must not be reassigned between the two.
        ImConfig.registerNotificationListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImConfig.unregisterNotificationListener(messageListener);
    }

    @Override
    public BaseRecyclerAdapter<HomeVoiceTeacherEntity> createAdapter() {
        return new TeacherListAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        mTeacherListPresenter = new TeacherListPresenter(this);
    }


    @Override
    public void initView() {
        super.initView();
        mBaseRecyclerView = findViewById(R.id.mBaseRecyclerView);
    }


    @Override
    public void onInitData() {
        super.onInitData();

        // getStringExtra returns null when the extra is absent, replacing the empty default; the
        // value is reported as is.
        this.source = getIntent().getStringExtra("source");

        StatisticsReporter.reportHomepageAdvisorListEnter(MyBaseInfoCache.getInstance().getAbUserGroup(), this.source);
        // Needs mTeacherListPresenter from initData; there is no null check here.
        getBaseAdapter().setDataList(mTeacherListPresenter.getTeacherList());
        titleBar.setTitleText(R.string.teacher_list_title);
        titleBar.setLeftImage(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                // Reports the click to the VdsAgent tracking hook before handling it.
                VdsAgent.onClick(this, it);
                finish();
            }
        });
        getTitleBar().setRightImage(R.drawable.ic_teacher_one_on_one, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                StatisticsReporter.reportRegister1v1Button(MyBaseInfoCache.getInstance().getAbUserGroup());
                Navigator.toWebViewActivity((Context) TeacherListActivity.this, TeacherListActivity.this.buildBookUrl(), true);
            }
        });

        mBaseRecyclerView.setRefreshTimeVisible(false);
        mBaseRecyclerView.refresh();
    }

    private final void handleMessage(ContentMessage message) {
        if (message == null) {
            return;
        }

        // Only messages with code 10000 are handled; their content is parsed as an ArrayList<Long>
        // of teacher ids via TeacherIdListToken.
        if (10000 == message.code) {
            List teacherIds = (List) message.getContentEntity((new TeacherIdListToken()).getType());
            mTeacherListPresenter.updateOnlineStatus(teacherIds);
        }
    }

    private final String buildBookUrl() {
        StringBuilder urlBuilder = new StringBuilder(ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK));
        // Appended with a leading '?', so the configured base URL must not already carry a query.
        urlBuilder.append("?originType=12");
        return urlBuilder.toString();
    }

    @Override
    public void showEmpty() {
        showEmptyView(R.drawable.ic_teacher, getString(R.string.teacher_list_empty));
    }

    @Override
    public void showLoadError() {
        showErrorView();
    }

    @Override
    public void showState(boolean hasMore, boolean isRefresh) {
        // Example: a refresh sets page to 1 then 2, so the next load more asks for page 2; that
        // load calls back with isRefresh false and page becomes 3. A load that never reaches
        // showState leaves page unchanged.
        if (isRefresh) {
            page = 1;
        }
        page++;
        mBaseRecyclerView.refreshComplete();
        mBaseRecyclerView.loadMoreComplete();
        // Turns off load more once the presenter reports no further pages.
        mBaseRecyclerView.setNoMore(!hasMore);
        mBaseRecyclerView.setLoadMoreEnable(hasMore);
        BaseRecyclerAdapter<HomeVoiceTeacherEntity> adapter = getBaseAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mTeacherListPresenter != null) {
            // Refresh always requests page 1 with the refresh flag, leaving page to be reset in
            // showState.
            mTeacherListPresenter.loadTeacherList(1, true);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (mTeacherListPresenter != null) {
            mTeacherListPresenter.loadTeacherList(page, false);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        onRefresh();
    }

    @Override
    public void hideLoading() {
        // Only redraws the list; it hides no view itself.
        BaseRecyclerAdapter<HomeVoiceTeacherEntity> adapter = getBaseAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
