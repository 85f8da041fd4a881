/*
 * A loading overlay for the video live screen. It inflates its layout into itself and can show or
 * hide a title reserved for when no host is present. View lookups go through a small id-keyed
 * cache.
 */
package com.za.consultation.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.za.consultation.live.R;

import java.util.HashMap;

/**
 * Desc: video live loading view
 */
public final class VideoLiveLoadingView extends FrameLayout {
    private HashMap viewCache;

    public VideoLiveLoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Lazily creates the map on first use, then memoizes findViewById results keyed by the boxed
     * id.
     */
    public View findCachedView(int num) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(num);
        // A missing view is stored as null, and since get then returns null again, a missing id is
        // searched anew on every call rather than cached.
        if (view == null) {
            view = findViewById(num);
            viewCache.put(num, view);
        }
        return view;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_live_loading_view, this, true);
    }

    public final void setNoHostTitleVisible(boolean visible) {
        // Shows the view with VISIBLE or removes it from layout with GONE; if the id is absent
        // from the layout, nothing happens.
        if (visible) {
            TextView tvNoHostView = (TextView) this.findCachedView(R.id.tv_no_host_title);
            if (tvNoHostView != null) {
                tvNoHostView.setVisibility(View.VISIBLE);
            }
        } else {
            TextView tvNoHostView = (TextView) this.findCachedView(R.id.tv_no_host_title);
            if (tvNoHostView != null) {
                tvNoHostView.setVisibility(View.GONE);
            }
        }

    }
}
