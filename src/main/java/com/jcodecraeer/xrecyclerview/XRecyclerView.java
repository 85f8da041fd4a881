/*
 * Wraps the caller's adapter so that position 0 is the refresh header, then the added header
 * views, then the adapter's rows, and last a footer container. Touch events at the top of the list
 * become header pulls, and a release past the threshold calls LoadingListener.onRefresh; coming to
 * rest near the end calls onLoadMore and shows the footer. isLoadingData and isNoMore block
 * further load-more calls until loadMoreComplete, setNoMore or refreshComplete clear them. Data
 * changes of the inner adapter are forwarded to the wrapper with positions moved past the headers.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header, header views, and a footer that loads more when the
 * list is scrolled to its end. The rows of the adapter come after the refresh header and the
 * header views.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * View types from 10000 up are reserved; header views take HEADER_INIT_INDEX plus their index,
     * so the wrapped adapter's own types must stay below this range.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final FrameLayout mFootContainer;
    private View mFootView;
    private CustomFooterViewCallBack mFooterViewCallBack;
    private String mLoadingHint;
    private String mNoMoreHint;
    private ArrowRefreshHeader mRefreshHeader;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 means no earlier touch point is known; onTouchEvent then takes the current one.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mLoadingHint = context.getString(R.string.xrecyclerview_listview_loading);
        mNoMoreHint = context.getString(R.string.xrecyclerview_nomore_loading);
        mFootContainer = new FrameLayout(context);
        mFootContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView footView = new TextView(context);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        footView.setPadding(padding, padding, padding, padding);
        footView.setGravity(android.view.Gravity.CENTER);
        // With no callback the footer is driven as a TextView: setFooterState and setNoMore cast
        // it, so a footer set without a callback must be a TextView.
        setFootView(footView, null);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshHeader(ArrowRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public ArrowRefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        // The extra one is the refresh header: with two header views this is 3, so row 0 of the
        // adapter sits at wrapped position 3.
        return mHeaderViews.size() + 1;
    }

    public void setFootView(@NonNull View view, CustomFooterViewCallBack footerViewCallBack) {
        mFootView = view;
        mFooterViewCallBack = footerViewCallBack;
        mFootContainer.removeAllViews();
        mFootContainer.addView(view);
        // A new footer starts hidden, or in its completed state when it has a callback.
        setFooterState(false);
    }

    public void setLoadingHint(String hint) {
        mLoadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setFooterState(false);
        }
    }

    public void setNoMore(boolean noMore) {
        // Ending load-more here too lets the next scroll to the end load again once noMore is
        // false.
        isLoadingData = false;
        isNoMore = noMore;
        if (mFooterViewCallBack != null) {
            mFooterViewCallBack.onSetNoMore(mFootView, noMore);
        } else if (noMore) {
            ((TextView) mFootView).setText(mNoMoreHint);
            mFootView.setVisibility(loadingMoreEnabled ? VISIBLE : GONE);
        } else {
            mFootView.setVisibility(GONE);
        }
    }

    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.startRefresh();
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // A refresh reloads from the start, so the no-more state is cleared and the footer reset.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFooterState(false);
    }

    private void setFooterState(boolean loading) {
        if (mFooterViewCallBack != null) {
            if (loading) {
                mFooterViewCallBack.onLoadingMore(mFootView);
            } else {
                mFooterViewCallBack.onLoadMoreComplete(mFootView);
            }
        } else {
            ((TextView) mFootView).setText(mLoadingHint);
            mFootView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // The old inner adapter stops feeding the old wrapper before a new one is built; a
            // null adapter leaves no wrapper.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mWrapAdapter.observer);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Load-more is checked only when scrolling stops, a listener exists, nothing is loading,
        // it is enabled, more data exists and no refresh is running.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || layoutManager == null || mRefreshHeader.getState() >= ArrowRefreshHeader.STATE_REFRESHING) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            // Other layout managers are read as staggered grids, taking the largest last visible
            // position across the spans.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(value, lastVisibleItemPosition);
            }
        }
        // The last row of the adapter is the one before the footer.
        if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // With 20 wrapped items the last row is 18, so seeing 18 or later triggers, and the
            // count check skips lists whose items are all laid out at once. The flag is set before
            // onLoadMore so a later idle state cannot call it again until loadMoreComplete,
            // setNoMore or refreshComplete clears it.
            isLoadingData = true;
            setFooterState(true);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta uses raw screen coordinates and mLastY moves on each event, so each
                // event adds only its own step.
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        // Returning false without passing the event on keeps the list from
                        // scrolling while the header is being pulled open.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the gesture, so the next event starts from a
                // fresh point.
                mLastY = -1;
                // releaseAction runs only at the top with pull refresh on, and onRefresh fires
                // only when it reports that a refresh began.
                if (pullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // The header has a parent only while the list has it laid out, which is taken as the sign
        // that the top is on screen.
        return mRefreshHeader.getParent() != null;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;
        private final AdapterDataObserver observer;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change needs no position mapping.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are shifted by the header count: inner 0 with one header
                    // view becomes 2.
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
                }
            };
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            // Headers, rows and one footer: an empty adapter with no header views still gives 2
            // items.
            return getHeadersCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                // Position 1 is the first header view, type HEADER_INIT_INDEX; position 2 gets
                // HEADER_INIT_INDEX + 1.
                return HEADER_INIT_INDEX + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootContainer;
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - HEADER_INIT_INDEX);
            } else {
                // Types outside the reserved ones go to the wrapped adapter unchanged.
                return adapter.onCreateViewHolder(parent, viewType);
            }
            ViewHolder holder = new ViewHolder(view) {
            };
            // Header and footer views are single instances, so their holders are not recycled into
            // other positions.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int adjPosition = position - getHeadersCount();
            // Only adapter rows are bound; headers and the footer keep their own content.
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Types from TYPE_REFRESH_HEADER through the last header type cover the
                        // refresh header, the footer and the header views, which span the whole
                        // row; in a 3-column grid they take 3 spans and rows take 1.
                        int type = getItemViewType(position);
                        return type >= TYPE_REFRESH_HEADER && type < HEADER_INIT_INDEX + mHeaderViews.size()
                                ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();

        void onSkip();
    }
}
