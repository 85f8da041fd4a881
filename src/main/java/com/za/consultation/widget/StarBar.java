/*
 * Draws five stars from a mark clamped to 0..5 and lets touches set that mark. setStarMark is the
 * one path for changes from code and from touch: it clamps, redraws and notifies the listener
 * every time, even when the value is unchanged. Measuring asks for 24dp per star by 24dp high.
 * Drawing fills each star whose index is below the rounded mark.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars for a rating from 0 to 5; a tap or drag sets it in whole stars unless the bar is
 * not clickable.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;
    private boolean clickAble = true;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStarMark() {
        return starMark;
    }

    public void setStarMark(float mark) {
        // Clamps the mark: 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when not clickable leaves the touch to the parent; the width check
        // avoids dividing by zero below.
        if (!clickAble || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // ceil turns x into whole stars: width 500 and x 120 give 120 × 5 / 500 = 1.2, so 2. x
            // = 0 gives 0, and the right edge gives 5. Each move event notifies the listener
            // again.
            setStarMark((float) Math.ceil(event.getX() * STAR_COUNT / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        // Radius is 90% of half the smaller of the cell width and the view height, which leaves a
        // gap between stars.
        float r = Math.min(cell, getHeight()) / 2 * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            star.reset();
            // Ten points, 36° apart from the top (-90°), alternate between the outer radius and
            // 0.4 of it to form the star's points and notches.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = cell * i + cell / 2 + (float) (radius * Math.cos(angle));
                float y = getHeight() / 2f + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Uses the rounded mark: 2.5 fills 3 stars and 2.4 fills 2.
            paint.setColor(i < Math.round(starMark) ? Color.parseColor("#FFB400") : Color.parseColor("#E0E0E0"));
            canvas.drawPath(star, paint);
        }
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
