package com.talreren.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder基类
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * This is protected so only subclasses create it, each with its item view.
     */
    protected BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

}
