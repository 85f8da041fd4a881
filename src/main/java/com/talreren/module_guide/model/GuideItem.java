/*
 * Settings for one guide page, set through chained setters after create. GuideView reads them to
 * place and shape the highlight, and GuideController calls onDismissListener when the page is
 * removed.
 */
package com.talreren.module_guide.model;

import android.view.View;

import com.talreren.module_guide.core.GuideController;

/**
 * 一页引导：遮罩颜色、被高亮的视图及其形状、圆角与外扩距离（px）
 */
public class GuideItem {

    /**
     * Receives the view that has already been taken out of the decor, and the controller that
     * removed it.
     */
    public interface OnDismissListener {
        void onDismiss(View guideView, GuideController controller);
    }

    public View target;
    /**
     * A null shape falls through to the rectangle branch in dispatchDraw.
     */
    public GuideShape.Type shape = GuideShape.Type.RECTANGLE;
    /**
     * Corner radius, used only by ROUND_RECTANGLE.
     */
    public int round;
    /**
     * Added on every side of the target's bounds; a negative value shrinks the area.
     */
    public int padding;
    public GuideConfig config;
    /**
     * Passed to canvas.drawColor as an ARGB int; the default is black with alpha 0x99.
     */
    public int backgroundColor = 0x99000000;
    public OnDismissListener onDismissListener;

    public static GuideItem create() {
        return new GuideItem();
    }

    /**
     * A null target leaves the highlight area empty, and a null config adds no layouts and no
     * border.
     */
    public GuideItem setTarget(View target, GuideShape.Type shape, int round, int padding, GuideConfig config) {
        this.target = target;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.config = config;
        return this;
    }

    public GuideItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuideItem setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }
}
