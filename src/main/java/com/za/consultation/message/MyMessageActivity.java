/*
 * Activity that shows R.layout.my_message_activity and nothing more: its data, view, listener and
 * setup hooks are all empty.
 */
package com.za.consultation.message;

import com.za.consultation.R;
import com.talreren.base.frame.activity.BaseActivity;

public final class MyMessageActivity extends BaseActivity {
    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_message_activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setupView() {

    }
}
