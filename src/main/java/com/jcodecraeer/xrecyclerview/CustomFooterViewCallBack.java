package com.jcodecraeer.xrecyclerview;

import android.view.View;

/**
 * Lets a custom footer view follow the load-more states of {@link XRecyclerView}.
 */
public interface CustomFooterViewCallBack {

    void onLoadingMore(View loadMoreFooterView);

    void onLoadMoreComplete(View loadMoreFooterView);

    void onSetNoMore(View loadMoreFooterView, boolean noMore);
}
