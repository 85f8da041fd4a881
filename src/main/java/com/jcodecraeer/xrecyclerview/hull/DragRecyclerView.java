package com.jcodecraeer.xrecyclerview.hull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Hull around an {@link XRecyclerView} that fills it: pull to refresh, load more at the end, and
 * the list settings the pages use.
 */
public class DragRecyclerView extends FrameLayout {
  private final XRecyclerView recyclerView;

  public DragRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    recyclerView = new XRecyclerView(context);
    // A vertical list unless the page sets another layout manager.
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // A vertical list unless the page sets another layout manager (the course detail sets none).
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
  }

  public XRecyclerView getRecyclerView() {
    return recyclerView;
  }

  public RecyclerView.Adapter getAdapter() {
    return recyclerView.getAdapter();
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  public RecyclerView.LayoutManager getLayoutManager() {
    return recyclerView.getLayoutManager();
  }

  public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
    recyclerView.setLayoutManager(layoutManager);
  }

  public void setOnLoadListener(XRecyclerView.LoadingListener listener) {
    recyclerView.setLoadingListener(listener);
  }

  public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
    recyclerView.addOnScrollListener(listener);
  }

  public void addHeaderView(View view) {
    recyclerView.addHeaderView(view);
  }

  public void setFooterView(View view, CustomFooterViewCallBack callBack) {
    recyclerView.setFootView(view, callBack);
  }

  public void setRefreshHeaderView(ArrowRefreshHeader refreshHeader) {
    recyclerView.setRefreshHeader(refreshHeader);
  }

  public void refresh() {
    recyclerView.refresh();
  }

  public void refreshComplete() {
    recyclerView.refreshComplete();
  }

  public void loadMoreComplete() {
    recyclerView.loadMoreComplete();
  }

  public void setRefreshEnable(boolean enable) {
    recyclerView.setPullRefreshEnabled(enable);
  }

  public void setLoadMoreEnable(boolean enable) {
    recyclerView.setLoadingMoreEnabled(enable);
  }

  // More pages follow: load more stays on; none: the footer says there is no more.
  public void setMoreEnable(boolean hasMore) {
    recyclerView.setNoMore(!hasMore);
  }

  public void setNoMore(boolean noMore) {
    recyclerView.setNoMore(noMore);
  }

  public void setLoadingHint(String hint) {
    recyclerView.setLoadingHint(hint);
  }

  public void setNoMoreHint(String hint) {
    recyclerView.setNoMoreHint(hint);
  }

  public void setArrowImageView(int resId) {
    recyclerView.getRefreshHeader().setArrowImageView(resId);
  }

  public void setRefreshTimeVisible(boolean visible) {
    recyclerView.getRefreshHeader().setRefreshTimeVisible(visible);
  }

  public void setTextContainerVisible(boolean visible) {
    recyclerView.getRefreshHeader().setTextContainerVisible(visible);
  }

  // The header and the footer show a plain ProgressBar whatever the style.
  public void setRefreshProgressStyle(int style) {
  }

  public void setLoadingMoreProgressStyle(int style) {
  }

  // Scrolls the row of the adapter at position to the top.
  public void moveToPosition(int position) {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position + recyclerView.getHeadersCount(), 0);
    } else {
      recyclerView.scrollToPosition(position + recyclerView.getHeadersCount());
    }
  }

  public void destroy() {
    recyclerView.setLoadingListener(null);
    recyclerView.clearOnScrollListeners();
  }
}
