/*
 * Draws one dashed line through the middle of the view, vertical by default, with dash length, gap
 * and colour read from XML attributes at construction. The paint and its dash effect are built
 * once in init, after those attributes are set, so they do not change later; onDraw only rebuilds
 * the path and sets the stroke width from the current size.
 */
package com.talreren.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talreren.base.R;

public class DashedLineView extends View {

    private Paint paint;
    private Path path;
    private int color;//颜色
    private float dashWith;//虚线宽度
    private float dashGap;//虚线间隙宽度
    private boolean isVertical;//用于线条方向，默认竖直方向

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView);
        isVertical = ta.getBoolean(R.styleable.DashedLineView_isVertical, true);
        // The fallback 4 is used as-is, so it means 4 pixels, not 4 dp.
        dashGap = ta.getDimension(R.styleable.DashedLineView_dashGap, 4);
        dashWith = ta.getDimension(R.styleable.DashedLineView_dashWidth, 4);
        color = ta.getColor(R.styleable.DashedLineView_color, Color.BLACK);
        ta.recycle();
        init();
    }

    private void init() {
        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // The intervals alternate on and off lengths, and phase 2 starts 2 px into the pattern:
        // with the 4/4 defaults the line opens with a 2 px dash, then a 4 px gap.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWith, dashGap}, 2);
        paint.setPathEffect(dashPathEffect);
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is as thick as the view is across the line.
        path.reset();
        if (isVertical) {
            paint.setStrokeWidth(getWidth());
            // Centring the line at half the width makes a full-width stroke span exactly 0 to
            // width, e.g. width 10 gives a 10 px stroke centred at 5.
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        } else {
            paint.setStrokeWidth(getHeight());
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        }
        canvas.drawPath(path, paint);
    }
}
