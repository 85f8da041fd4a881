/*
 * Base for the load-failure view shown by BaseFragment.showNetError. Subclasses bind their child
 * views in initViews after inflation and set the image, title and description through the abstract
 * setters. getFailLayout names the view that should receive retry taps.
 */
package com.talreren.base.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @desc : 加载失败的布局
 */
public abstract class BaseFailLayout extends RelativeLayout {

    /**
     * The constructors chain down to the three-argument form with null attributes and style 0.
     */
    public BaseFailLayout(@NonNull Context context) {
        this(context,null);
    }

    public BaseFailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseFailLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children exist, so subclass lookups in initViews succeed.
        initViews();
    }

    /**
     * 需要初始化相应的View
     */
    public abstract void initViews();

    /**
     * 设置加载失败图片
     * @param res
     */
    public abstract void setFailImgRes(int res);

    /**
     * 设置加载失败文字
     * @param str
     */
    public abstract void setFailText(String str);

    /**
     * 设置加载失败描述文字
     * @param str
     */
    public abstract void setFailDescText(String str);

    /**
     * Defaults to the whole layout; DefaultFailLayout narrows it to its reload area.
     */
    public  View getFailLayout(){
        return this;
    }
}
