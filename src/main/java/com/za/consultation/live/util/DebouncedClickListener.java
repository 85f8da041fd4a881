/*
 * Click listener that drops clicks arriving within 1000 ms of the last accepted click. VdsAgent
 * still sees every click, including dropped ones.
 */
package com.za.consultation.live.util;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    @Instrumented
    public void onClick(View v){
        VdsAgent.onClick(this, v);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The window is measured from the last accepted click. With clicks at 0, 600 and 1100 ms,
        // the ones at 0 and 1100 pass, and the one at 600 is ignored. The first click always
        // passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

}
