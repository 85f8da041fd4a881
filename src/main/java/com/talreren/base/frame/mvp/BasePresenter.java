/*
 * Keeps the view it serves and takes its Context and LifecycleProvider from that view on every
 * call, so both always reflect the view's current answers; mvp BaseView instances also qualify,
 * since that interface extends this parameter type.
 */
package com.talreren.base.frame.mvp;

import android.content.Context;

import com.talreren.base.frame.view.BaseView;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * presenter 的基类：持有页面，上下文和生命周期都来自它
 */
public class BasePresenter {
    protected BaseView mView;

    public BasePresenter(BaseView view) {
        this.mView = view;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public LifecycleProvider getLifecycleProvider() {
        return mView.getLifecycleProvider();
    }
}
