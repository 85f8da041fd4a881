/*
 * Base for the empty-state view that BaseFragment puts into its status frame. Subclasses bind
 * their child views in initViews, which runs once inflation has finished, and they set the image,
 * tips and description text through the abstract setters.
 */
package com.talreren.base.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @desc : 空布局
 */
public abstract class BaseEmptyLayout extends RelativeLayout {

    /**
     * The constructors chain down to the three-argument form with null attributes and style 0.
     */
    public BaseEmptyLayout(@NonNull Context context) {
        this(context,null);
    }

    public BaseEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called only after the children are inflated, so findViewById inside initViews can find
        // them.
        initViews();
    }

    /**
     * 需要初始化相应的View
     */
    public abstract void initViews();

    /**
     * 设置空布局图片
     * @param res
     */
    public abstract void setEmptyImgRes(int res);

    /**
     * 设置空布局文字
     * @param str
     */
    public abstract void setEmptyTips(String str);

    /**
     * 设置空布局描述文字
     * @param str
     */
    public abstract void setEmptyTipsDesc(String str);

    /**
     * By default the whole layout is the empty view; subclasses may return an inner child instead.
     */
    public  View getEmptyLayout(){
        return this;
    }
}
