/*
 * A frame layout that clips everything its children draw to a rounded rectangle the size of the
 * view, with a 20.5 dp radius on two of its corners.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talreren.base.util.DensityUtils;
import com.za.consultation.gift.animation.RoundRectClipper;

public class ClippedGradientGiftCountBgLayout extends FrameLayout {

    private RoundRectClipper clipHelper = new RoundRectClipper();
    private float[] cornerRadii;

    public ClippedGradientGiftCountBgLayout(@NonNull Context context) {
        this(context, null);
    }

    public ClippedGradientGiftCountBgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClippedGradientGiftCountBgLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float radius = DensityUtils.dp2px(20.5f);

        // Eight values, an x and a y radius for each corner: the first and last pairs get the
        // radius, and the middle two corners stay square.
        cornerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The clip is rebuilt on every draw from the current width and height, so size changes are
        // followed. It is applied before the children draw and restored right after, so it does
        // not reach later drawing.
        RoundRectClipper.clipRoundRect(clipHelper, 0, 0, getWidth(),
                getHeight(), cornerRadii);

        clipHelper.applyClip(canvas);
        super.dispatchDraw(canvas);
        clipHelper.restoreClip(canvas);
    }
}
