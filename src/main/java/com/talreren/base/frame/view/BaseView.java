/*
 * Declares what a page provides to presenters; BaseActivity implements it by returning itself from
 * both methods.
 */
package com.talreren.base.frame.view;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 页面（activity、fragment、dialog）对 presenter 暴露的基本能力
 */
public interface BaseView {
    Context getContext();

    LifecycleProvider getLifecycleProvider();
}
