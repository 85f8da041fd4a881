/*
 * Custom view that draws a dashed rule-of-thirds grid until a bitmap is set, after which it draws
 * only that bitmap from the top-left corner. onMeasure fixes both dimensions from the width spec
 * and rebuilds the grid path, so the path always matches the last measured size. setImage switches
 * the drawing mode and requests a redraw.
 */
package com.za.consultation.framework.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talreren.base.util.DensityUtils;

/**
 * @desc 三分网格覆盖层，设置图片后改为绘制图片
 */
public class MaskImageView extends View {

    private Paint paint;
    private Path maskPath;
    private int width;
    private int height;
    /**
     * Dash length in pixels; the gap is half of it, as set in initPaint.
     */
    private int dashLength = DensityUtils.dp2px(6.0F);
    private Bitmap image;
    private DashPathEffect dashEffect;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The pattern is dashLength on and dashLength/2 off, with a phase of 1 pixel; at density
        // 2, 6dp gives 12px dashes and 6px gaps.
        dashEffect = new DashPathEffect(new float[]{dashLength, dashLength / 2}, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes, so the view is always measured square: a slot
        // 300px wide yields a 300x300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(widthMeasureSpec);
        buildMaskPath();
    }

    /**
     * Applied again on every grid draw because onDraw resets the paint before it draws a bitmap.
     */
    private void applyStrokePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(1.0F));
        paint.setColor(Color.WHITE);
        // 153 out of 255 is about 60% opacity.
        paint.setAlpha(153);
        paint.setPathEffect(dashEffect);
    }

    /**
     * Two horizontal and two vertical lines at one third and two thirds of each side; with integer
     * division a 300px side gives lines at 100 and 200.
     */
    private void buildMaskPath() {
        Path topPath = new Path();
        topPath.moveTo(0, height / 3);
        topPath.lineTo(width, height / 3);

        Path bottomPath = new Path();
        bottomPath.moveTo(0, height * 2 / 3);
        bottomPath.lineTo(width, height * 2 / 3);

        Path leftPath = new Path();
        leftPath.moveTo(width / 3, 0);
        leftPath.lineTo(width / 3, height);

        Path rightPath = new Path();
        rightPath.moveTo(width * 2 / 3, 0);
        rightPath.lineTo(width * 2 / 3, height);

        maskPath = new Path();
        maskPath.addPath(topPath);
        maskPath.addPath(bottomPath);
        maskPath.addPath(leftPath);
        maskPath.addPath(rightPath);
    }

    /**
     * postInvalidate may be called from any thread; passing null returns the view to grid mode.
     */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reset clears the stroke style and dash effect so the bitmap is drawn with a plain
        // paint; the bitmap is drawn at its own size and is not scaled to the view.
        if (image != null) {//有传图片
            paint.reset();
            canvas.drawBitmap(image, 0, 0, paint);
        } else {//仅有网格
            applyStrokePaint();
            canvas.drawPath(maskPath, paint);
        }
    }
}
