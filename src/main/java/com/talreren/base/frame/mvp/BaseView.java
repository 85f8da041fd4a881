/*
 * Extends the view package's BaseView and declares its two methods again, so any implementation
 * satisfies both interfaces.
 */
package com.talreren.base.frame.mvp;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

public interface BaseView extends com.talreren.base.frame.view.BaseView {
    Context getContext();

    LifecycleProvider getLifecycleProvider();
}
