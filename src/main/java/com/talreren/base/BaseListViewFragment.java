/*
 * Base Fragment for a paged list shown in a DragRecyclerView inside the
 * fragment_base_list_view_new layout. initView finds the root and list views, adds an optional
 * item decoration, registers this Fragment for refresh and load-more callbacks, sets a linear
 * layout and calls the useCustomLayout hook. On its first run only, it also creates the adapter
 * from createAdapter, attaches it and calls reloadData. The other helpers forward to the adapter
 * or the list view and do nothing while either is null. onDestroy releases the list view through
 * destroy.
 */
package com.talreren.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.talreren.R;
import com.talreren.base.frame.fragment.BaseTitleFragment;
import com.talreren.base.model.BaseModel;
import com.talreren.lib.image.loader.util.ImageLog;

import java.util.List;

/**
 * 列表页面基类：
 * 列表使用DragRecyclerView
 * 请在子类中实现adapter
 */
abstract public class BaseListViewFragment<T extends BaseModel> extends BaseTitleFragment implements XRecyclerView.LoadingListener {
    private static final String TAG = "BaseListViewFragment";
    protected FrameLayout rootLayout;
    protected DragRecyclerView recyclerView;
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * Settings for subclasses: load-more starts enabled and the page size starts at 20.
     */
    protected boolean loadMoreEnabled = true;
    protected int pageSize = 20;
    private boolean autoRefresh = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list_view_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar that the base class shows is hidden: a list is hosted in a page.
        setStatusVisible(false);
    }

    @Override
    public void initView() {
        rootLayout = (FrameLayout) findView(R.id.rl_root);
        recyclerView = (DragRecyclerView) this.findView(R.id.rv_msg_info);
        // createItemDecoration is called twice, once for the null check and once for the instance
        // that is added, so only the second result reaches the list.
        if (createItemDecoration() != null) {
            recyclerView.getRecyclerView().addItemDecoration(createItemDecoration());
        }
        recyclerView.setOnLoadListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The result is not used here; subclasses may adjust the view at this point, before the
        // adapter is created.
        useCustomLayout();
        // adapter 只创建一次
        if (adapter == null) {
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            // reloadData's result is not used; by default it returns true.
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when initView never set the list view.
        if (recyclerView != null) {
            recyclerView.destroy();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSkip() {

    }

    protected void completeRefresh() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    public void scrollToBottom() {
        if (recyclerView != null && adapter != null) {
            if (adapter.getItemCount() > 0) {
                // Scrolls to the index equal to the item count, one past the last data index; for
                // 10 items that is position 10.
                recyclerView.getRecyclerView().scrollToPosition(adapter.getItemCount());
            }
        }
    }

    // 是否已滑动到列表底部
    public boolean isAtBottom() {
        // A missing list view, layout manager, adapter or data all count as being at the bottom.
        if (recyclerView == null) {
            return true;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
            return true;
        }

        if (adapter == null || adapter.isDataEmpty()) {
            return true;
        }

        boolean isAtBottom = true;
        if (layoutManager instanceof LinearLayoutManager) {
            // With 20 items, a last visible position of 19 gives false and 20 or more gives true;
            // layout managers that are not linear always count as at the bottom.
            isAtBottom = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getDataSize();
        }
        return isAtBottom;
    }

    /**
     * 完成加载更多或者刷新
     *
     * @param isRefreshAction 是否刷新，true是刷新，false是加载更多
     */
    protected void finishRefreshOrLoad(boolean isRefreshAction) {
        if (isRefreshAction) {
            if (recyclerView != null) {
                recyclerView.refreshComplete();
            }
        } else {
            if (recyclerView != null) {
                recyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * 清空数据列表
     */
    protected void clearData() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    /**
     * 刷新适配器
     */
    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除某一项
     */
    protected void removeItem(T item) {
        if (adapter != null) {
            adapter.removeItem(item);
        }
    }

    /**
     * 增加某一项
     */
    protected void addItem(T item) {
        if (adapter != null) {
            adapter.addItem(item);
        }
    }

    /**
     * 插入列表的数据
     */
    protected void insertItems(int position, List<T> dataList) {
        if (adapter != null) {
            adapter.insertAll(position, dataList);
        }
    }


    /**
     * 获取数据列表
     */
    protected List<T> getDataList() {
        return adapter == null ? null : adapter.getDataList();
    }

    /**
     * 判空，确保不会出现空指针
     */
    protected boolean isDataEmpty() {
        // Treats a missing adapter, a null list and an empty list alike.
        return adapter == null || adapter.getDataList() == null || adapter.getDataSize() == 0;
    }


    protected void onPageHidden() {

    }

    protected void onPageShown() {

    }

    protected boolean reloadData() {
        return true;
    }


    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * 创建 ItemDecoration
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected boolean useCustomLayout() {
        return false;
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing;

        /**
         * 此方法会自动调用  为RecycleView添加ItemDecoration时
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Logs only at layout position 1, but every item, including the first, gets the same
            // top offset.
            if (parent.getChildLayoutPosition(view) == 1) {
                ImageLog.debug("getItemOffsets --------");
            }
            outRect.top = topSpacing;
        }
    }

}
