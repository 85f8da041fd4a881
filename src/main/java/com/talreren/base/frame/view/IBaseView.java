/*
 * Declares the same two methods as BaseView, but the two interfaces are not related by
 * inheritance; BaseViewProxy implements this one.
 */
package com.talreren.base.frame.view;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

public interface IBaseView {
    Context getContext();

    LifecycleProvider getLifecycleProvider();
}
