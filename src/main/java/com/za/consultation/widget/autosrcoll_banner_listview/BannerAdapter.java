package com.za.consultation.widget.autosrcoll_banner_listview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.base.widget.viewpager.RecyclingPagerAdapter;

import java.util.List;

/**
 * getItemCount is the real number of items in the list.
 */
public abstract class BannerAdapter<T> extends RecyclingPagerAdapter {

    protected List<T> list;
    protected AutoScrollBanner.ItemClickListener itemClickListener;
    private int itemCount;
    private int previousCount = -1;
    private boolean positionNotified;

    public void setItems(List<T> list) {
        // Keeps the count from before the swap so getItemPosition can decide how many pages to
        // rebuild.
        previousCount = getItemCount();
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(AutoScrollBanner.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract View createView(int position, View convertView, ViewGroup container);

    @Override
    public final View getView(final int position, View convertView, ViewGroup container) {
        View view = createView(position, convertView, container);
        if (view != null && isItemClickable()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickListener != null) {
                        // This is the pager position, so in cycle mode it is not folded into the
                        // item range.
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Snapshot taken before the pager asks for positions. getItemPosition counts it down.
        itemCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // positionNotified is never reset. Only the first call ever keeps the default; every later
        // call forces a rebuild.
        if (cycle) {
            if (!positionNotified) {
                positionNotified = true;
                return super.getItemPosition(object);
            } else {
                return PagerAdapter.POSITION_NONE;
            }
        }
        // Each call returns POSITION_NONE while the countdown is above zero. When the list shrank,
        // both counters count down.
        if (itemCount >= previousCount) {
            if (itemCount > 0) {
                itemCount--;
                return PagerAdapter.POSITION_NONE;
            }
        } else if (previousCount > -1) {
            itemCount--;
            previousCount--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    protected boolean isItemClickable() {
        return true;
    }

}
