/*
 * Generic RecyclerView adapter that owns a list of BaseModel items and turns them into rows.
 * Holder creation and binding pass through chains of overridable hooks: onCreateViewHolder,
 * onCreateItemViewHolder, createItemViewHolder and createHolder, and onBindViewHolder, bindItem,
 * the item-taking onBindViewHolder and onBindItemViewHolder. A subclass overrides whichever level
 * it needs. Each item's requestCode is its view type. Click and long-click listeners are installed
 * on every bind and act only while the adapter is attached to a RecyclerView, whose reference the
 * attach and detach callbacks keep. Most mutation methods change dataList and then notify the
 * view.
 */
package com.talreren.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个范型的 RecycleAdapter
 * 使用范型能有效的减少重复代码
 */

public abstract class BaseRecyclerAdapter<T extends BaseModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "BaseRecyclerAdapter";

    /**
     * Starts as an empty list; setDataList swaps in the caller's list object itself, so later
     * changes here are made to that list.
     */
    protected List<T> dataList = new ArrayList<>();
    private OnItemClickListener itemClickListener;       // 点击事件监听
    private OnItemLongClickListener itemLongClickListener;       // 长按事件监听
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return this.dataList;
    }

    /* 追加一组数据，刷新列表 */
    public void appendAll(List<T> newDataList) {
        appendRange(newDataList);
        // appendRange has already sent a range-insert notice; this full refresh then redraws every
        // row.
        notifyDataSetChanged();
    }

    public void addData(List<T> newDataList) {
        appendAll(newDataList);
    }

    public void setData(List<T> newDataList) {
        replaceAll(newDataList, true);
    }

    public void addItem(int position, T data) {
        insertItem(position, data);
    }

    /*  替换一组数据，刷新列表 */
    public void replaceAll(List<T> newDataList, boolean isRefresh) {
        // With isRefresh the old items are cleared first; without it the new items are appended as
        // in appendAll. A null or empty new list after a clear leaves the adapter empty.
        if (isRefresh && !AppUtils.isCollectionEmpty(dataList)) {
            this.dataList.clear();
        }

        appendRange(newDataList);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 获得列表第一个数据
     */
    public T getFirstItem() {
        if (dataList == null) {
            return null;
        }
        if (dataList.isEmpty()) {
            return null;
        }
        return dataList.get(0);
    }

    public boolean isDataEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * 创建自定义ViewHolder
     *
     * @param viewType 区别不同类型holder的代码
     */
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 子类实现 onCreateItemViewHolder 或本方法之一
     */
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 子类实现 createItemViewHolder 或本方法之一
     */
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The default end of the creation chain returns null, so a subclass has to override one of
        // the creation hooks for rows to be created.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (itemClickListener != null && view != null && recyclerView != null) {
                    // The position is read when the tap happens rather than taken from bind time,
                    // so it stays correct after inserts or removals; while the adapter is
                    // detached, taps are ignored.
                    int position = recyclerView.getChildAdapterPosition(view);
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null && view != null && recyclerView != null) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    return itemLongClickListener.onItemLongClick(recyclerView, view, position);
                }

                // Returning false leaves the long press unconsumed when no listener or
                // RecyclerView is set.
                return false;
            }
        });
        bindItem(holder, dataList.get(position), position);
    }

    /**
     * @param payloads 如果payloads为null或length为0，则与onBindViewHolder(VH holder, int position)意义相同；
     *                 否则可根据payloads的内容进行加载，比如图片等
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            // With no payloads, the superclass falls back to the full two-argument bind above.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Partial binds run only for a BaseRecyclerHolder; other holder types get nothing on
            // payload updates.
            if (holder instanceof BaseRecyclerHolder) {
                bindItemWithPayloads((BaseRecyclerHolder) holder, dataList.get(position), position, payloads);
            }
        }
    }

    /**
     * 绑定数据到ViewHolder中
     */
    public void bindItem(RecyclerView.ViewHolder holder, T item, int position) {
        onBindViewHolder(holder, item, position);
    }

    /**
     * 子类实现 bindItem 或本方法之一
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
        onBindItemViewHolder(holder, item, position);
    }

    /**
     * 子类实现 onBindViewHolder(holder, item, position) 或本方法之一
     */
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
    }

    /**
     * 正常情况下并不需要实现,当子类需要对局部进行加载时才需要实现
     */
    protected void bindItemWithPayloads(BaseRecyclerHolder holder, T item, int position, List<Object> payloads) {
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position >= 0 && position >= dataList.size()) {
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's requestCode doubles as the view type passed to onCreateViewHolder.
        return dataList.get(position).requestCode;
    }

    public void addItem(T data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    public void insertItem(int position, T data) {
        dataList.add(position, data);
        notifyDataSetChanged();
    }

    public void removeItem(T data) {
        // indexOf matches by equals and finds the first occurrence; an absent item is a no-op.
        int position = dataList.indexOf(data);
        if (position == -1) {
            return;
        }

        removeItemAt(position);
    }

    public void removeItemAt(int position) {
        dataList.remove(position);
        // A single removal notice lets RecyclerView animate just that row.
        notifyItemRemoved(position);
    }

    public void appendRange(List<T> newDataList) {
        if (newDataList == null || newDataList.size() == 0) {
            return;
        }

        dataList.addAll(newDataList);
        // The start index is the size after adding minus the count: 5 existing items plus 3 new
        // ones give size 8 and a notice for positions 5 to 7.
        notifyItemRangeInserted(dataList.size() - newDataList.size(), newDataList.size());
    }

    /**
     * 添加集合
     */
    public void setAllWithoutNotify(List<T> newDataList, boolean isRefresh) {
        // Unlike replaceAll, a null or empty list returns before any clear, so old items stay even
        // when isRefresh is true. No notice is sent, so the caller must refresh the view.
        if (newDataList == null || newDataList.size() == 0) {
            return;
        }

        if (isRefresh) {
            dataList.clear();
        }
        dataList.addAll(newDataList);
    }

    public void insertAll(int position, List<T> newDataList) {
        if (newDataList == null || newDataList.size() == 0) {
            return;
        }

        // position must lie between 0 and the current size, as List.addAll requires; the notice
        // covers only the inserted range.
        dataList.addAll(position, newDataList);
        notifyItemRangeInserted(position, newDataList.size());
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
