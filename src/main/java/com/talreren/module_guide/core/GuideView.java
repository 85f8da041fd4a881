/*
 * At construction, each config component of the item is inflated as a child view. On every layout,
 * updateArea recomputes the highlight rectangle from the target's position in the window, and each
 * child is shifted vertically to sit above or below that rectangle. dispatchDraw paints the
 * background on an offscreen layer and clears the highlight shape from it. It then draws the
 * optional border and the children on top.
 */
package com.talreren.module_guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talreren.module_guide.model.GuideItem;
import com.talreren.module_guide.model.GuideLayout;
import com.talreren.module_guide.model.GuideShape;

/**
 * 引导遮罩：整屏盖上背景色，在目标视图处挖出高亮区域，说明布局放在其上方或下方
 */
public class GuideView extends FrameLayout {

    private final GuideItem item;
    private final RectF area = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context, GuideItem item) {
        super(context);
        this.item = item;
        // ViewGroups start with the will-not-draw flag set; clearing it marks this view as one
        // that draws its own content.
        setWillNotDraw(false);
        // CLEAR turns every pixel under the drawn shape fully transparent on the layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (item.config != null) {
            for (GuideLayout component : item.config.getComponents()) {
                // attachToRoot is false, so addView below attaches the view with full width,
                // wrap-content height and top gravity, replacing the inflated layout params.
                View view = LayoutInflater.from(context).inflate(component.layoutRes, this, false);
                // The tag carries gravity and offset for onLayout, which casts the tag of every
                // child, so every child must carry a GuideLayout tag.
                view.setTag(component);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }
    }

    public GuideItem getItem() {
        return item;
    }

    private void updateArea() {
        // Without a target the area stays (0, 0, 0, 0): no hole is cut, and children are placed
        // relative to y 0.
        area.setEmpty();
        if (item.target == null) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        item.target.getLocationInWindow(target);
        getLocationInWindow(self);
        // Subtracting this view's own window position converts to local coordinates. Example:
        // target at (100, 500), this view at (0, 0), padding 10 and target size 200x80 give an
        // area of (90, 490, 310, 590).
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        area.set(left - item.padding, top - item.padding,
                left + item.target.getWidth() + item.padding, top + item.target.getHeight() + item.padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateArea();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GuideLayout component = (GuideLayout) child.getTag();
            // Children sit at y 0, so translationY is their final top. Example: area.top 490,
            // offset 20 and height 150 give 320 for TOP. For any other gravity the child goes to
            // area.bottom plus offset, for example 590 + 20 = 610.
            child.setTranslationY(component.gravity == Gravity.TOP
                    ? area.top - component.offset - child.getMeasuredHeight()
                    : area.bottom + component.offset);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes CLEAR erase only the color just drawn; restoring it composites
        // the layer, with its hole, over the activity content.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(item.backgroundColor);
        if (item.shape == GuideShape.Type.CIRCLE) {
            // The radius is half the larger side, for example 110 for an area 220 by 100.
            canvas.drawCircle(area.centerX(), area.centerY(), Math.max(area.width(), area.height()) / 2, clearPaint);
        } else if (item.shape == GuideShape.Type.ROUND_RECTANGLE) {
            canvas.drawRoundRect(area, item.round, item.round, clearPaint);
        } else {
            canvas.drawRect(area, clearPaint);
        }
        canvas.restoreToCount(save);
        // The border is drawn after the layer is restored, so the clear does not touch it, and it
        // gets the same rectangle, padding included.
        if (item.config != null && item.config.getBorderDrawer() != null) {
            item.config.getBorderDrawer().draw(canvas, area);
        }
        // Children are drawn last, so the explanation layouts sit above both the mask and the
        // border.
        super.dispatchDraw(canvas);
    }
}
