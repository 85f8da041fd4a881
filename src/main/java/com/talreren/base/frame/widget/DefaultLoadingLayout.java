/*
 * Concrete loading view inflated from default_loading_layout by create. It has no children to bind
 * and no state of its own.
 */
package com.talreren.base.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talreren.R;

/**
 * @desc : 加载loading 默认的布局
 */
public class DefaultLoadingLayout extends BaseLoadingLayout {

    public DefaultLoadingLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing to bind: the layout only shows its content and has no setters.
     */
    @Override
    public void initViews() {

    }

    /**
     * Inflated without a parent, so BaseFragment can add it to its status frame; the layout's root
     * element must be this class for the cast.
     */
    public static DefaultLoadingLayout create(Context context){
        return (DefaultLoadingLayout)LayoutInflater.from(context).inflate(R.layout.default_loading_layout,null);
    }
}
