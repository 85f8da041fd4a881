/*
 * Adds a last-refreshed time to the pull-to-refresh header. Each completed refresh stores the
 * current time in private shared preferences under the key given to setLastUpdateTimeKey. The time
 * stored for that key is shown in the header as a relative span.
 */
package com.za.consultation.widget.ptr;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.za.consultation.R;

/**
 * {@link PtrFrameLayout} whose header also tells when the page was last refreshed, kept under the
 * page's own key.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private static final String PREFERENCES = "ptr_classic_last_update";
    private String lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastUpdateTimeKey(String key) {
        lastUpdateTimeKey = key;
        // A missing entry reads as 0, and the header text is then left as it is.
        long last = getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(key, 0);
        if (last > 0) {
            headerView.setText(getContext().getString(R.string.xrecyclerview_last_refresh_time,
                    DateUtils.getRelativeTimeSpanString(last)));
        }
    }

    @Override
    protected void onRefreshComplete() {
        // Without a key nothing is stored, so refreshes leave the header text untouched.
        if (lastUpdateTimeKey != null) {
            getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
            // Reads the new time back, so the header updates at once instead of waiting for the
            // next setLastUpdateTimeKey call.
            setLastUpdateTimeKey(lastUpdateTimeKey);
        }
    }
}
