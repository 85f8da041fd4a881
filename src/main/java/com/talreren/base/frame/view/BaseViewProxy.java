/*
 * Forwards both IBaseView methods to a wrapped IBaseView on every call; subclasses can also reach
 * the wrapped instance through the protected baseView field.
 */
package com.talreren.base.frame.view;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 代理一个 IBaseView：上下文和生命周期都交给它
 */
public class BaseViewProxy implements IBaseView {
    protected IBaseView baseView;

    public BaseViewProxy(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public Context getContext() {
        return baseView.getContext();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return baseView.getLifecycleProvider();
    }
}
