/*
 * Lists session items in a fragment whose subclasses supply the adapter and the presenter.
 * initData creates and subscribes the presenter and onDestroy unsubscribes it, initView finds the
 * list and the content layout, and initEvents builds the adapter on the presenter's items and
 * registers this fragment for item clicks and loading. Pull-to-refresh calls presenter.load(true)
 * and load-more calls load(false), after which stopLoading, notifyDataChanged and setNoMore update
 * the list. A null presenter, adapter or list view is skipped rather than thrown, except in
 * setNoMore.
 */
package com.za.consultation.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.message.adapter.BaseSessionAdapter;
import com.za.consultation.message.contract.ListContract;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.message.session.BaseMessagePresenter;
import com.talreren.base.frame.fragment.BaseTitleFragment;
import com.talreren.base.util.ResourceUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseSessionFragment<T extends SessionItem> extends BaseTitleFragment implements XRecyclerView.LoadingListener, ListContract.ListView, BaseSessionAdapter.OnItemClickListener<T> {
    private BaseSessionAdapter<T> adapter;
    private BaseMessagePresenter<T> presenter;
    private DragRecyclerView recyclerView;
    protected LinearLayout contentLayout;

    private final String logTag = BaseSessionFragment.class.getSimpleName();
    private HashMap viewCache;

    public abstract BaseSessionAdapter<T> createAdapter();

    /**
     * Drops cached views when the view hierarchy is destroyed, so none outlive it.
     */
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public abstract BaseMessagePresenter<T> createPresenter();

    /**
     * Returns null before initData, or if createPresenter returned null.
     */
    protected final BaseMessagePresenter<T> getPresenter() {
        return this.presenter;
    }

    /**
     * Null until initView finds R.id.rv_message.
     */
    protected final DragRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onLoadMore() {
        if(this.presenter != null) {
            this.presenter.load(false);
        }

    }

    @Override
    public void onRefresh() {
        if(this.presenter != null) {
            this.presenter.load(true);
        }

    }

    @Override
    public void onSkip() {
    }

    /**
     * After the base retry, reloads through the same path as pull-to-refresh.
     */
    @Override
    public void retry() {
        super.retry();
        this.onRefresh();
    }

    @Override
    public void stopLoading(boolean isRefresh) {
        // isRefresh picks which indicator ends: true ends pull-to-refresh and false ends
        // load-more.
        if(isRefresh) {
            if(this.recyclerView != null) {
                this.recyclerView.refreshComplete();
            }
        } else if(this.recyclerView != null) {
            this.recyclerView.loadMoreComplete();
        }

    }

    @Override
    public void notifyDataChanged() {
        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setNoMore(boolean noMore) {
        // Example: noMore true with 8 items shows the no-more footer for 500 ms; noMore true with
        // 0 items, or noMore false, just clears it.
        if(noMore) {
            BaseSessionAdapter<T> sessionAdapter = this.adapter;
            Integer itemCount = null;
            if(sessionAdapter != null) {
                itemCount = Integer.valueOf(sessionAdapter.getItemCount());
            }

            // With noMore true and no adapter yet, this throws NullPointerException instead of
            // skipping.
            if(itemCount == null) {
                Intrinsics.throwNpe();
            }

            if(itemCount.intValue() > 0) {
                if(this.recyclerView != null) {
                    this.recyclerView.setNoMore(true);
                }

                if(this.recyclerView != null) {
                    // 短暂显示“没有更多”后恢复
                    this.recyclerView.postDelayed((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                            // The field is read when the Runnable runs, so if it is null by then
                            // the reset is skipped.
                            DragRecyclerView view = BaseSessionFragment.this.getRecyclerView();
                            if(view != null) {
                                view.setNoMore(false);
                            }
                        }
                    }), 500L);
                }
                return;
            }
        }

        if(this.recyclerView != null) {
            this.recyclerView.setNoMore(false);
        }
    }

    @Override
    public void onNetworkChecked(boolean hasNetwork) {
        // Only a missing network gives feedback; a working one is silent.
        if(!hasNetwork) {
            this.showToastRes(R.string.common_no_network_tips);
        }

    }

    @Override
    public void showResult(boolean isSuccess, int index, String result) {
    }

    @Override
    public void initData() {
        this.getTitleBar().setRightTextColor(ResourceUtils.getColor(R.color.color_333333));
        this.presenter = this.createPresenter();
        if(this.presenter != null) {
            this.presenter.subscribe();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Refreshes only when initView has already set the list view; a null one is skipped.
        if(this.recyclerView != null) {
            this.recyclerView.refresh();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.presenter != null) {
            // Pairs with the subscribe call in initData.
            this.presenter.unsubscribe();
        }

    }

    @Override
    public void initView() {
        this.recyclerView = (DragRecyclerView) this.findView(R.id.rv_message);
        this.contentLayout = (LinearLayout) this.findView(R.id.content_layout);
    }

    @Override
    public void initEvents() {
        this.adapter = this.createAdapter();
        if(this.recyclerView != null) {
            this.recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        }

        if(this.adapter != null) {
            // If initData has not created a presenter yet, the adapter receives null items.
            this.adapter.setItems(this.presenter != null ? this.presenter.getItems() : null);
        }

        if(this.adapter != null) {
            this.adapter.setOnItemClickListener((BaseSessionAdapter.OnItemClickListener)this);
        }

        if(this.recyclerView != null) {
            this.recyclerView.setOnLoadListener((XRecyclerView.LoadingListener)this);
        }

    }

    @Override
    public void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.adapter != null) {
            // Redraws every row on each resume.
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getLayoutId() {
        // initView expects this layout to contain rv_message and content_layout.
        return R.layout.fragment_conversation;
    }
}
