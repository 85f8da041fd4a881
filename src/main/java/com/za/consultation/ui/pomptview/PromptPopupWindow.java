/*
 * Shows a PromptContent's view in a PopupWindow placed next to an anchor view. setContent must
 * come before show: it routes the content's clicks into handleItemClick, which forwards them to
 * this window's listener and dismisses the popup. show places the popup once from the anchor's
 * screen location. A global layout listener then dismisses it and shows it again after the first
 * layout, when the content view's size is known. The PromptPosition's positioner turns the anchor
 * location into popup coordinates.
 */
package com.za.consultation.ui.pomptview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Description 自切割Label样式定制:箭头，自定义布局
 */
public class PromptPopupWindow {

    private PopupWindow popupWindow;
    private Activity activity;
    private PromptContent content;
    private PopupItemClickListener listener;

    /**
     * Never reset, so the re-show after layout happens only once for the life of this object.
     */
    private boolean positioned;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PromptPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void setContent(PromptContent content) {
        this.content = content;
        this.content.setOnItemClickListener(this::handleItemClick);
    }

    private void handleItemClick(int position) {
        // With no listener set, a click neither reaches anyone nor dismisses the popup.
        if (listener != null && popupWindow != null) {
            listener.onItemClick(position);
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(final View anchorView) {
        // Reads content directly, so setContent must have been called first.
        final View contentView = content.getContentView();

        // The PopupWindow is created once and reused by later show calls.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
        }
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(contentView);

        /**
         * anchorView 和自身View第一次显示时可能尚未完成测量，拿不到宽和高的尺寸的值，造成计算偏差。
         * 这里监听内容View的布局变化，在首次布局完成后重新计算位置并再显示一次。
         * showAtLocation() 需要我们自己计算x, y坐标，所以需要获得anchor在屏幕上的坐标。
         */
        final int[] location = new int[2];
        // Removes the previous listener so repeated show calls do not stack listeners on the same
        // content view.
        if (layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = () -> repositionOnLayout(anchorView, contentView, location);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The listener captures this same array, so a later reposition reuses the anchor
        // coordinates taken here.
        anchorView.getLocationOnScreen(location);
        showAt(anchorView, contentView, location);
    }

    private void repositionOnLayout(View anchorView, View contentView, int[] location) {
        // Dismissing and showing again makes the positioner run with the content view's laid-out
        // size; the listener stays registered but does nothing once positioned is true.
        if (!positioned && popupWindow.isShowing()) {
            popupWindow.dismiss();
            showAt(anchorView, contentView, location);
            positioned = true;
        }
    }

    public void showAt(View anchorView, View contentView, int[] location) {
        // The positioner returns the popup's screen coordinates as x at index 0 and y at index 1.
        int[] resultLocation = content.getPosition().positioner.calculate(location, anchorView, contentView);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, resultLocation[0], resultLocation[1]);
        // Reports the same show to the GrowingIO VdsAgent with identical arguments.
        VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.NO_GRAVITY, resultLocation[0], resultLocation[1]);
    }

    public void setOnItemClickListener(PopupItemClickListener listener) {
        this.listener = listener;
    }

    public interface PopupItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Content 抽象类
     */
    public abstract static class PromptContent {

        public PopupItemClickListener listener;
        protected Activity activity;
        protected PromptPosition position;
        private View contentView;
        private String[] items;

        /**
         * initContentView runs during construction, so a subclass's createView and bindView
         * execute before the subclass constructor body.
         */
        public PromptContent(Activity activity, String[] items, PromptPosition position) {
            this.activity = activity;
            this.items = items;
            this.position = position;
            initContentView();
        }

        public void setOnItemClickListener(PopupItemClickListener listener) {
            this.listener = listener;
        }

        public void initContentView() {
            contentView = createView();
            bindView(contentView, items);
        }

        public View getContentView() {
            return contentView;
        }

        public PromptPosition getPosition() {
            return position;
        }

        public abstract View createView();

        public abstract void bindView(View view, String[] items);
    }
}
