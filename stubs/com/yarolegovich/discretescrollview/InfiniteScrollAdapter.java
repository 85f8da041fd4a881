// Stand-in for DiscreteScrollView's endless adapter: shows the wrapped adapter's items over and over, starting
// in the middle of a very long list so that it scrolls both ways.
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    private boolean isInfinite() {
        return wrapped.getItemCount() > 1;
    }

    public int getRealPosition(int position) {
        return isInfinite() ? Math.floorMod(position - CENTER, wrapped.getItemCount()) : position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This stub registers no observer on the wrapped adapter, so the wrapped adapter's notify
        // calls never reach the view, whereas the library forwards them.
        wrapped.onAttachedToRecyclerView(recyclerView);
        if (isInfinite()) {
            recyclerView.scrollToPosition(CENTER);
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return isInfinite() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }
}
