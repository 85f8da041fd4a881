/*
 * A line indicator drawn under a pager's tab strip. Tab geometry arrives through
 * onPositionDataProvide. Each onPageScrolled call works out the line's edges for the current and
 * next tab and interpolates between them by the scroll offset, with separate interpolators for the
 * left and right edges. It also blends the paint between consecutive colors and invalidates.
 * onDraw only paints the resulting lineRect, with mode choosing tab bounds, content bounds or a
 * fixed-width centred line.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.za.consultation.widget.magic_indicator.PositionDataUtil;
import com.za.consultation.widget.magic_indicator.buildins.ColorEvaluator;
import com.za.consultation.widget.magic_indicator.buildins.DimenUtils;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * 直线指示器
 */
public class HXLinePagerIndicator extends View implements IPagerIndicator {
    /**
     * yOffset lifts the line above the bottom edge; xOffset insets both ends in modes 0 and 1.
     */
    private float yOffset;
    private float lineHeight;
    private float xOffset;
    private float lineWidth;
    private float roundRadius;

    private int mode;  //0、1、2 三种模式

    private Paint paint;
    private RectF lineRect = new RectF();
    private List<Integer> colors;

    private List<PositionData> positionDataList;

    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public HXLinePagerIndicator(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Defaults: a 3dp line height, and a 10dp width used by mode 2.
        lineHeight = DimenUtils.dipToPx(context, 3);
        lineWidth = DimenUtils.dipToPx(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints whatever rectangle the last scroll computed; before the first scroll the
        // rectangle is empty.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab geometry the line and color stay as they were.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && colors.size() > 0) {
            // Colors cycle by position modulo the list size: with 3 colors, position 4 and offset
            // 0.5 give the midpoint between colors[1] and colors[2]. Math.abs keeps the index
            // non-negative.
            int currentColor = ColorEvaluator.evaluate(positionOffset, colors.get(Math.abs(position) % colors.size()),
                    colors.get(Math.abs(position + 1) % colors.size()));
            paint.setColor(currentColor);
        }
        // 计算锚点位置
        PositionData current = PositionDataUtil.getPositionData(positionDataList, position);
        // The following tab is the target the line slides toward as positionOffset grows from 0 to
        // 1.
        PositionData next = PositionDataUtil.getPositionData(positionDataList, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        switch (mode) {
            case 0:        // 匹配边缘
                leftX = current.left + xOffset;
                nextLeftX = next.left + xOffset;
                rightX = current.right - xOffset;
                nextRightX = next.right - xOffset;
                break;
            case 1:        // 包裹内容
                leftX = current.contentLeft + xOffset;
                nextLeftX = next.contentLeft + xOffset;
                rightX = current.contentRight - xOffset;
                nextRightX = next.contentRight - xOffset;
                break;
            default:        // 固定线宽
                // Centres a lineWidth-wide line in the tab: a tab at left 100 with width 80 and
                // lineWidth 10 gives 135..145.
                leftX = current.left + (current.width() - lineWidth) / 2;
                nextLeftX = next.left + (next.width() - lineWidth) / 2;
                rightX = current.left + (current.width() + lineWidth) / 2;
                nextRightX = next.left + (next.width() + lineWidth) / 2;
                break;
        }
        // Offset 0 lands on the current tab and 1 on the next. Different interpolators let one
        // edge lead, so the line stretches mid-scroll.
        lineRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The line sits lineHeight tall at yOffset pixels above the bottom.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public float getYOffset() {
        return yOffset;
    }

    /**
     * @param yOffset 线条距底部的偏移像素
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    /**
     * @param lineHeight 线条的高度
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * @param lineWidth 线条的宽度，仅在模式2中使用
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    /**
     * @param roundRadius 圆角
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getMode() {
        return mode;
    }

    /**
     * @param mode 0 匹配边缘
     *             <p>
     *             1 包裹内容
     *             <p>
     *             2 固定线宽
     */
    public void setMode(int mode) {
        // Accepts only the three modes that onPageScrolled handles; anything else throws.
        if (mode == 2 || mode == 0 || mode == 1) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public RectF getLineRect() {
        return lineRect;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the varargs array; no arguments gives an
        // empty list, which disables color blending.
        this.colors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * @param startInterpolator 线条开始滚动的速度曲线
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        // null falls back to a linear interpolator, so onPageScrolled never sees a null
        // interpolator.
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    /**
     * @param endInterpolator 线条结束滚动的速度曲线
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }
}
