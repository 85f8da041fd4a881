/*
 * Hosts the FM list layout under a title bar with the FM tab title and a back arrow that finishes
 * the activity. Both title-bar settings are made in initData; the other lifecycle hooks are left
 * empty.
 */
package com.za.consultation.fm;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.talreren.base.frame.activity.BaseTitleActivity;

/**
 * FM列表Activity
 */
public final class FmListActivity extends BaseTitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fm_list_activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupTitleBar() {
    }

    @Override
    public void initData() {
        getTitleBar().setTitleText(R.string.fm_tab_title);
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, (View.OnClickListener)
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(View view) {
                        // The click is passed to the instrumentation agent before the activity
                        // finishes.
                        VdsAgent.onClick(this, view);
                        FmListActivity.this.finish();
                    }
                });

    }

    @Override
    public void initViewModel() {
    }

}
