/*
 * Hosts InteractiveFragment in the fl_container of its layout.
 */
package com.za.consultation.interactive.activity;

import com.za.consultation.R;
import com.za.consultation.interactive.fragment.InteractiveFragment;
import com.talreren.base.frame.activity.BaseActivity;

/**
 * 互动中心: hosts the interactive center list (route /bse/interactive_activity).
 */
public final class InteractiveActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_interactive;
    }

    @Override
    protected void onInitData() {
        // Adds the fragment only while the container is empty, so a fragment restored after
        // recreation is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new InteractiveFragment()).commit();
        }
    }
}
