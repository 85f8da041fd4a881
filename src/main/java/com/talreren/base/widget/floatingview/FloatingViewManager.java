/*
 * Keeps one process-wide manager holding at most one floating view and moving it between
 * FrameLayout containers, such as an activity's content view. A container must be recorded first
 * through attachToActivity or attachToContainer, which accept the call even with no view held; add
 * then places the view there, later attach calls move it, detach calls drop the container
 * reference, and remove takes the view out and forgets it. hide, show and dispatchTouchEvent only
 * forward to the view's hooks.
 */
package com.talreren.base.widget.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.talreren.BaseApplication;
import com.talreren.base.util.DensityUtils;
import com.talreren.log.Logger;

/**
 * 浮点View管理类
 */
public class FloatingViewManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatingViewManager instance;
    private FloatingMagnetView floatingView;
    private FrameLayout container;

    private FloatingViewManager() {
    }

    public static FloatingViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatingViewManager.class) {
                if (instance == null) {
                    instance = new FloatingViewManager();
                }
            }
        }
        return instance;
    }

    public FloatingViewManager remove() {
        Logger.info("remove -------------");
        if (floatingView == null) {
            return this;
        }
        if (ViewCompat.isAttachedToWindow(floatingView) && container != null) {
            container.removeView(floatingView);
        }
        // Cleared even when the view was not attached, so a later add can take a new view.
        floatingView = null;
        return this;
    }

    /**
     * Ignored while a view is already held; with no container recorded, addToContainer returns
     * without keeping the view, so the call can be repeated after attaching.
     */
    private synchronized void addViewIfEmpty(final FloatingMagnetView floatingMagnetView) {
        if (floatingView != null) {
            return;
        }
        floatingMagnetView.setLayoutParams(createLayoutParams());
        addToContainer(floatingMagnetView);
    }

    public FloatingViewManager add(FloatingMagnetView floatingMagnetView) {
        addViewIfEmpty(floatingMagnetView);
        return this;
    }

    /**
     * attach当前添加的FloatingMagnetView到目标activity
     */
    public FloatingViewManager attachToActivity(Activity activity) {
        return attachToContainer(findContentView(activity));
    }

    /**
     * attach当前添加的FloatingMagnetView到目标view
     */
    public FloatingViewManager attachToContainer(FrameLayout frameLayout) {
        if (frameLayout == null || floatingView == null) {
            Logger.info("attach  container == null || mEnFloatingView == null");
            // Recording the container even with no view held is what lets a later add place the
            // view; a null argument clears it.
            container = frameLayout;
            return this;
        }
        if (floatingView.getParent() == frameLayout) {
            Logger.info("attach mEnFloatingView.getParent() == container");
            return this;
        }

        // Moving between containers: the old one drops the view, the hook runs, and any other
        // parent is cleared because addView refuses a child that already has one.
        if (container != null && floatingView.getParent() == container) {
            Logger.info("attach mContainer != null && mEnFloatingView.getParent() == mContainer");
            container.removeView(floatingView);
        }
        container = frameLayout;
        floatingView.onDetach();
        removeFromParent();
        frameLayout.addView(floatingView);
        return this;
    }

    private void removeFromParent() {
        if (floatingView != null) {
            ViewGroup group = (ViewGroup) floatingView.getParent();
            if (group != null && group instanceof ViewGroup) {
                group.removeView(floatingView);
            }
        }

    }

    /**
     * 将指定的FloatingMagnetView从目标activity中移走
     */
    public FloatingViewManager detachFromActivity(Activity activity) {
        return detachFromContainer(findContentView(activity));
    }

    /**
     * 将指定的FloatingMagnetView从目标view中移走
     */
    public FloatingViewManager detachFromContainer(FrameLayout container) {
        if (floatingView != null && container != null
                && container == this.container
                && ViewCompat.isAttachedToWindow(floatingView)) {
            Logger.info("detach mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)");
            container.removeView(floatingView);
        }
        // Clears the reference whenever it matches, even if nothing was removed above; null
        // matches when no container is recorded.
        if (this.container == container) {
            Logger.info("detach mContainer == container");
            this.container = null;
        }
        return this;
    }

    /**
     * 获取当前添加的FloatingMagnetView
     */
    public FloatingMagnetView getFloatingView() {
        return floatingView;
    }

    /**
     * 触摸事件分发
     */
    public FloatingViewManager dispatchTouchEvent(MotionEvent event) {
        if (floatingView != null) {
            floatingView.handleTouch(event);
        }
        return this;
    }

    public FloatingViewManager hide() {
        if (floatingView != null) {
            floatingView.onRemove();
        }
        return this;
    }

    public void show() {
        if (floatingView != null) {
            floatingView.onAttach();
        }
    }

    private void addToContainer(FloatingMagnetView floatingMagnetView) {
        if (container == null) {
            return;
        }
        // Stored only once a container is known, so floatingView stays null until the view can be
        // shown.
        this.floatingView = floatingMagnetView;
        floatingView.onAttach();
        removeFromParent();
        container.addView(floatingMagnetView);
    }

    //设置Gravity和Margin
    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        // Pins the view bottom-start with a left margin of 13 and a bottom margin of half the
        // screen height, so on a 1920-high screen it sits 960 above the bottom.
        layoutParams.setMargins(13, layoutParams.topMargin, layoutParams.rightMargin, DensityUtils.getScreenHeight(BaseApplication.getAppContext()) / 2);
        return layoutParams;
    }

    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // A failed cast or other exception is logged and yields null, which attachToContainer
            // treats as clearing the container.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
