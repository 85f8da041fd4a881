/*
 * Hosts one fragment at a time: showFragment replaces whatever is in the getFragmentContainerId()
 * container, which must exist in the getLayoutId() layout.
 */
package com.talreren.base.frame.activity;

import androidx.fragment.app.Fragment;

/**
 * 内容是一个 fragment 的页面，放在 getFragmentContainerId() 中
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract int getFragmentContainerId();

    public void showFragment(Fragment fragment) {
        // commitAllowingStateLoss also works after the state has been saved, but the change may
        // then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment).commitAllowingStateLoss();
    }
}
