/*
 * Builds a dimmed full-screen FrameLayout with a bottom-aligned content container and shows it by
 * adding it to the Activity's content view; dismiss removes it again. Being shown simply means
 * being attached, and a tap on the dimmed area outside the container dismisses it.
 */
package com.talreren.base.widget.picker_view.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.talreren.R;

/**
 * 盖在页面上、从底部出现的选择器；子类把内容放进 contentContainer
 */
public class BasePickerView {
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    protected final ViewGroup contentContainer;

    public BasePickerView(Context context) {
        // The Context must be an Activity, or this cast throws.
        decorView = ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.base_dialog_dim));
        rootView.setOnClickListener(v -> dismiss());
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.base_title_bar_background));
        // Because the container is clickable, it consumes its own taps, so only taps on the dim
        // area reach rootView's dismiss.
        container.setClickable(true);
        rootView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer = container;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * 是否显示第三列（区县）
     */
    public void setShowDistrict(boolean show) {
        // Subclasses must have put a view with id options3 into the container before calling this.
        findViewById(R.id.options3).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }
}
