/*
 * Wraps the arrow header's release step. When the base release returns true and a HeaderListener
 * is set, onRefresh and then onHeaderRefresh run and false is returned to the caller. Otherwise
 * the base result passes through unchanged.
 */
package com.za.consultation.widget;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

/**
 * Refresh header whose pull is handed to a {@link HeaderListener} instead of refreshing the list
 * itself.
 */
public class SmartArrowRefreshHeader extends ArrowRefreshHeader {
    private HeaderListener headerListener;

    public SmartArrowRefreshHeader(Context context) {
        super(context);
    }

    public void setHeaderListener(HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    @Override
    public boolean releaseAction() {
        boolean refreshing = super.releaseAction();
        if (refreshing && headerListener != null) {
            headerListener.onRefresh();
            headerListener.onHeaderRefresh();
            return false;
        }
        return refreshing;
    }

    /**
     * Both methods have empty defaults; each handled release calls them once, onRefresh first.
     */
    public interface HeaderListener {

        default void onRefresh() {
        }

        default void onHeaderRefresh() {
        }
    }
}
