package com.za.consultation.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.za.consultation.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

/**
 * Desc: the "living" mark of a live item: pulsing bars drawn by a LineScalePulseIndicator, which
 * run only while the view is attached and shown.
 */
public class LivingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BaseIndicator indicator = new LineScalePulseIndicator(null);

    public LivingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ResourceUtils.getColor(R.color.color_FE4A3A));
        indicator.setView(this);
        indicator.initAnimators();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 12dp square mark.
        int size = DensityUtils.dp2px(12F);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.animate(BaseIndicator.AnimationAction.CANCEL);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        indicator.animate(isAttachedToWindow() && isShown() ? BaseIndicator.AnimationAction.START : BaseIndicator.AnimationAction.CANCEL);
    }
}
