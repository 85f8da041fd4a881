package com.talreren.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder基类
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * This is protected so only subclasses create it. It passes no item view to the base holder.
     */
    protected BaseRecyclerHolder() {
        super(null);
    }

}
