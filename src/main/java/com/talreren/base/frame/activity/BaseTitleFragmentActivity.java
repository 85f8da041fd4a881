/*
 * Adds fragments, below the title bar, into the getFragmentContainerId() container, which must
 * exist in the getLayoutId() content.
 */
package com.talreren.base.frame.activity;

import androidx.fragment.app.Fragment;

/**
 * 带标题栏、内容是一个 fragment 的页面，放在 getFragmentContainerId() 中
 */
public abstract class BaseTitleFragmentActivity extends BaseTitleActivity {

    protected abstract int getFragmentContainerId();

    public void addFragment(Fragment fragment) {
        // Unlike replace, add stacks each new fragment over any fragment already in the container;
        // the commit tolerates state loss.
        getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), fragment).commitAllowingStateLoss();
    }
}
