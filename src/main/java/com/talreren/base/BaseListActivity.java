/*
 * Base title-bar Activity for a single-list screen built on the activity_base_list layout.
 * initView gives the DragRecyclerView a vertical linear layout, creates the adapter through
 * createAdapter, attaches it and keeps the root view. initListener routes refresh and load-more to
 * this Activity's onRefresh and onLoadMore. Once initialization completes, refreshOnStart runs for
 * the first load. Views are looked up through getCachedView, which remembers each findViewById
 * result by id.
 */
package com.talreren.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.talreren.R;
import com.talreren.base.model.BaseModel;

import java.util.HashMap;

public abstract class BaseListActivity<T extends BaseModel> extends BaseTitleBarConsultationActivity implements XRecyclerView.LoadingListener {

    /**
     * Raw map from Integer view id to View, created on first use by getCachedView.
     */
    private HashMap viewCache;
    public BaseRecyclerAdapter<T> baseAdapter;
    public View mRootView;

    /**
     * 获取 adapter，如果当前界面执行刷新操作，需要在刷新操作前执行 baseAdapter.clearData(),然后通过 baseAdapter.replaceAll() 获 appendAll()新增数据。不需要再通过baseAdapter.notifyDataSetChanged()刷新数据
     */
    public final BaseRecyclerAdapter<T> getBaseAdapter() {
        return baseAdapter;
    }

    public final void setMRootView(View mRootView) {
        this.mRootView = mRootView;
    }

    public final View getMRootView() {
        return mRootView;
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initView() {
        ((DragRecyclerView) getCachedView(R.id.mBaseRecyclerView)).setLayoutManager(new LinearLayoutManager(getContext()));
        // baseAdapter stays null until this runs, so getBaseAdapter returns null before initView.
        baseAdapter = createAdapter();
        ((DragRecyclerView) getCachedView(R.id.mBaseRecyclerView)).setAdapter(baseAdapter);
        mRootView = (findViewById(R.id.mRlRoot));
    }

    @Override
    public void initListener() {
        ((DragRecyclerView) getCachedView(R.id.mBaseRecyclerView)).setOnLoadListener(this);
    }

    @Override
    public void onSkip() {

    }

    public void afterInit() {

    }

    /**
     * 页面建好后的第一次刷新
     */
    public void refreshOnStart() {
    }

    @Override
    protected void onInitComplete() {
        refreshOnStart();
    }

    @Override
    public void onInitData() {

    }

    /**
     * 完成加载更多或者刷新
     *
     * @param isRefreshAction 是否刷新，true是刷新，false是加载更多
     */
    protected final void finishRefreshOrLoad(boolean isRefreshAction) {
        if (isRefreshAction) {
            // The second getCachedView call for the same id is answered from the cache.
            if (getCachedView(R.id.mBaseRecyclerView) != null)
                ((DragRecyclerView) getCachedView(R.id.mBaseRecyclerView)).refreshComplete();
        } else {
            if (getCachedView(R.id.mBaseRecyclerView) != null)
                ((DragRecyclerView) getCachedView(R.id.mBaseRecyclerView)).loadMoreComplete();
        }
    }

    protected final DragRecyclerView getRecyclerView() {
        return (DragRecyclerView) this.getCachedView(R.id.mBaseRecyclerView);
    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {

    }

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but get then returns null again, so a missing id is
        // searched for on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }
}
