/*
 * Base for the loading view that BaseFragment.showLoading puts into its status frame. It only
 * fixes the constructor chain and calls initViews once inflation is done.
 */
package com.talreren.base.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @desc : 加载中的布局
 */
public abstract class BaseLoadingLayout extends RelativeLayout {

    public BaseLoadingLayout(@NonNull Context context) {
        this(context,null);
    }

    public BaseLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subclass binds its children here, after inflation.
        initViews();
    }

    /**
     * 需要初始化相应的View
     */
    public abstract void initViews();


    /**
     * Returns the layout itself as the view to show.
     */
    public  View getEmptyLayout(){
        return this;
    }
}
