/*
 * Ring view that draws a full track circle and, over it, a clockwise progress arc that starts at
 * 12 o'clock and is filled with a start-mid-end sweep gradient, plus an optional thumb dot at the
 * arc's end. setProgress maps 0-100 to degrees and invalidates. onDraw recomputes centre and
 * radius from the width, and the arc rectangle and gradient built from them are cached until the
 * size changes.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.za.consultation.R;

public class VoiceProgressRing extends View {
    private float progress;//进度
    private float sweepAngle;//要绘制的弧的角度
    private Paint thumbPaint;
    private int thumbColor;//扫的位置的背景颜色
    private Paint trackPaint;
    private int trackColor;
    private float radius;
    private float centerCoord;
    private RectF arcRect;
    private Paint progressPaint;
    private int startColor;
    private int midColor;
    private int endColor;
    private float progressStrokeWidth;//曲线宽度
    private float trackStrokeWidth;

    private float thumbRadius;//Thumb半径
    private boolean showThumb = true;


    private Matrix gradientMatrix = new Matrix();
    private SweepGradient sweepGradient;//渐变化


    public VoiceProgressRing(Context context) {
        this(context, null);
    }

    public VoiceProgressRing(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceProgressRing(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by index in the VoiceProgressRing styleable, so the indices must follow
        // that attribute order; mid and end colours default to the start colour, and the thumb
        // colour defaults to the mid colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceProgressRing);
        startColor = typedArray.getColor(8, Color.YELLOW);
        midColor = typedArray.getColor(7, startColor);
        endColor = typedArray.getColor(6, startColor);
        trackColor = typedArray.getColor(1, Color.LTGRAY);
        thumbColor = typedArray.getColor(3, midColor);
        showThumb = typedArray.getBoolean(0, true);
        setProgress(typedArray.getInt(5, 0));
        progressStrokeWidth = typedArray.getDimension(9, 2.0f);
        trackStrokeWidth = typedArray.getDimension(2, 1.0f);
        thumbRadius = typedArray.getDimension(4, 2.5f);
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);//设置防抖动
        progressPaint.setFilterBitmap(true);//设置是否使用双线性过滤来绘制Bitmap，图像效果会更加平滑
        progressPaint.setStyle(Paint.Style.STROKE);//设置绘制模式为描边
        progressPaint.setStrokeWidth(progressStrokeWidth);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStrokeWidth(thumbRadius);
        thumbPaint.setColor(thumbColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, for both centre coordinates, so the ring is laid out as if the
        // view were square.
        centerCoord = getWidth() / 2.0f;//圆心的x坐标
        radius = centerCoord - trackStrokeWidth / 2.0f;//圆的半径
        // For a width of 100 and a track width of 4: the centre is 50 and the radius is 50 - 2 - 4
        // = 44.
        radius = radius - trackStrokeWidth;//圆的半径 - 背景滚动条的宽度 = 圆弧的半径
        canvas.drawCircle(centerCoord, centerCoord, radius, trackPaint);

        // Runs after the radius and centre are set, since drawProgress builds its cached rectangle
        // and gradient from them.
        drawProgress(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cleared so the next draw rebuilds them around the new centre and radius.
        arcRect = null;
        sweepGradient = null;
    }

    private void drawProgress(Canvas canvas) {
        // The arc rectangle and the gradient are built on the first draw after each size change.
        if (arcRect == null) {//圆弧
            arcRect = new RectF(centerCoord - radius, centerCoord - radius, centerCoord + radius, centerCoord + radius);
        }

        //颜色渐变效果
        int[] colors = new int[3];
        colors[0] = startColor;
        colors[1] = midColor;
        colors[2] = endColor;
        if (sweepGradient == null) {
            //扫描渐变
            sweepGradient = new SweepGradient(centerCoord, centerCoord, colors, null);
        }

        // SweepGradient starts at 3 o'clock; rotating it by -90 degrees about the centre lines its
        // start colour up with the arc's start at 12 o'clock.
        gradientMatrix.setRotate(-90, centerCoord, centerCoord);
        sweepGradient.setLocalMatrix(gradientMatrix);

        for (int i = 0; i <= sweepAngle; i++) {
            progressPaint.setShader(sweepGradient);
        }

        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);

        // The thumb is skipped at 0 and at 100. At progress 25, for example, the sweep is 90
        // degrees, the rotation becomes 0 and the dot lands at 3 o'clock, one radius from the
        // centre.
        if (progress > 0 && progress < 100) {
            canvas.save();
            canvas.translate(centerCoord, centerCoord);
            canvas.rotate(-90 + (sweepAngle));
            if (showThumb) {
                canvas.translate(radius, 0);
                canvas.drawCircle(0, 0, thumbRadius, thumbPaint);
            }
            canvas.restore();
        }
    }

    public void setProgress(@FloatRange(from = 0, to = 100) float process) {
        // Values above 100 clamp to a full circle; others map linearly, so 50 gives 180 degrees,
        // and negative values pass through unchanged.
        if (process > 100) {
            this.progress = 100;
            sweepAngle = 360;
        } else {
            this.progress = process;
            sweepAngle = (process * 360) / 100;
        }

        invalidate();
    }

    public float getProgress() {
        return progress;
    }
}
