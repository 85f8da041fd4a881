/*
 * Base RecyclerView adapter for session lists: setItems swaps the whole list reference and redraws
 * every row, getItemCount reads the list's size, and subclasses bind rows from the protected items
 * list and report taps through the protected listener.
 */
package com.za.consultation.message.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.message.model.SessionItem;

import java.util.List;

public abstract class BaseSessionAdapter<T extends SessionItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BaseSessionAdapter";

    protected List<T > items;

    protected OnItemClickListener listener;

    public void setItems(List<T > items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T info);
    }

}
