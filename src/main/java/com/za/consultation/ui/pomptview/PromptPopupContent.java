/*
 * Concrete PromptContent that builds a PromptView for the given strings and forwards its item
 * clicks to the listener installed by PromptPopupWindow.setContent. createView and bindView run
 * from the superclass constructor, so this subclass must not rely on fields of its own inside
 * them.
 */
package com.za.consultation.ui.pomptview;

import android.app.Activity;
import android.view.View;

import com.talreren.base.util.DensityUtils;

/**
 * Description 自切割Label样式定制:将Content和View进行分类维护。把参数设置和视图创建看做一个整体
 */
public class PromptPopupContent extends PromptPopupWindow.PromptContent {

    public PromptPopupContent(Activity activity, String[] strings, PromptPosition position) {
        super(activity, strings, position);
    }

    public PromptPopupContent(Activity activity, String[] strings) {
        this(activity, strings, PromptPosition.TOP_CENTER);
    }

    @Override
    public View createView() {
        // Item width is 147dp when bottom-centered and 64dp otherwise; PromptView multiplies it by
        // the item count.
        return new PromptView(activity, position, DensityUtils.dp(position == PromptPosition.BOTTOM_CENTER ? 147.0F : 64.0F));
    }

    @Override
    public void bindView(View view, String[] strings) {
        if (view instanceof PromptView) {
            PromptView promptView = (PromptView) view;
            promptView.setContentArray(strings);
            promptView.setOnItemClickListener(this::dispatchItemClick);
        }
    }

    private void dispatchItemClick(int position) {
        // The listener stays null until PromptPopupWindow.setContent runs; before that, clicks are
        // ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
