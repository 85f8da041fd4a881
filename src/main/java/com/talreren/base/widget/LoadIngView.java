/*
 * A FrameLayout that inflates the loading_view layout into itself from each of its constructors.
 * startLoading delegates to stopLoading, whose body is empty.
 */
package com.talreren.base.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talreren.base.R;

/**
 * 还没有实现，仅仅为模版
 */
public class LoadIngView extends FrameLayout {

    private View mRootView;

    public LoadIngView(Context context) {
        super(context);
        init(context);
    }

    public LoadIngView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadIngView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With a non-null root, inflate attaches the layout's children to this view and returns
        // the root, so mRootView refers to this LoadIngView itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.loading_view, this);
    }

    public void startLoading() {
        stopLoading();
    }

    public void stopLoading() {

    }
}
