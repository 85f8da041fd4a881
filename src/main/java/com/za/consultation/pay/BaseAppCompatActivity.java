/*
 * Activity base that serves itself as both the context and the RxLifecycle provider for the
 * BaseView contract, and offers a toast helper.
 */
package com.za.consultation.pay;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.ToastUtils;

public class BaseAppCompatActivity extends RxAppCompatActivity implements BaseView {
    protected void showToast(String str) {
        ToastUtils.showText(this, str);
    }

    /**
     * Subclasses may override this; BasePayActivity uses it for loading dialogs, toasts and the
     * payment helpers.
     */
    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
