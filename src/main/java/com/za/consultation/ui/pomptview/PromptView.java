/*
 * Custom View that draws a row of text items on a black rounded strip, with white labels, white
 * dividers and a triangular arrow centered across the view. The arrow sits above the strip and
 * points up for BOTTOM_CENTER; for any other position it sits below and points down.
 * setContentArray must run before measuring, because onMeasure uses the array length, and it
 * precomputes the text bounds used for centering. Each drawItem call records its item's rectangle,
 * and onTouchEvent hit-tests those rectangles on ACTION_UP.
 */
package com.za.consultation.ui.pomptview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.talreren.base.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 自切割Label样式定制View
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess", "unused"})
public class PromptView extends View {

    /**
     * 每一项的宽度和高度
     */
    private int itemWidth = DensityUtils.dp(64.0F);
    private int itemHeight = DensityUtils.dp(36.0F);
    // The arrow size and divider width are raw pixels, unlike the dp-converted sizes around them.
    private int arrowWidth = 45;
    private int arrowHeight = 20;
    private int dividerWidth = 1;
    private int cornerRadius = DensityUtils.dp(6.0F);
    private Paint paint;
    private String[] contentArray = null; //内容区域的集合
    // Holds one text-bounds rectangle per string, in the same order as contentArray.
    private List<Rect> textBounds = new ArrayList<>();
    private PromptPosition position; //箭头指向
    // Appended to in drawItem; onTouchEvent treats a rectangle's position in this list as the item
    // index.
    private List<RectF> itemRects = new ArrayList<>();

    public PromptView(Context context, PromptPosition position, int width) {
        super(context);
        this.position = position;
        // The width passed in replaces the 64dp default set on the field.
        this.itemWidth = width;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.sp(14.0F));
    }

    /**
     * 测量方法
     * 宽度为每项宽度乘以项数，高度为内容高度加上箭头高度。
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs; example: 3 items of 192px with itemHeight 108px give 576 x
        // 128 px.
        setMeasuredDimension(itemWidth * contentArray.length, itemHeight + arrowHeight);
    }

    public void setContentArray(String[] contentArray) {
        this.contentArray = contentArray;

        //计算文字的边界值
        for (int i = 0; i < this.contentArray.length; i++) {
            Rect rect = new Rect();
            // Each string must be non-null; paint already exists because the constructor calls
            // initPaint.
            paint.getTextBounds(this.contentArray[i], 0, this.contentArray[i].length(), rect);
            textBounds.add(rect);
        }
    }

    /**
     * 绘制:背景、文本、分割线和箭头
     *
     * @param canvas Canvas画布，其实可以理解为一个画板。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (contentArray == null) {
            return;
        }

        //Paint画笔对象定义核心绘制参数如颜色，样式
        paint.setColor(Color.BLACK);

        //绘制背景区域
        RectF rectF = new RectF();
        rectF.left = 0;
        // For BOTTOM_CENTER the strip starts below the arrow band; otherwise it starts at the top.
        rectF.top = position == PromptPosition.BOTTOM_CENTER ? arrowHeight : 0;
        rectF.right = itemWidth * contentArray.length;
        rectF.bottom = rectF.top + itemHeight;
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        //RectF对应的是一个矩形框，drawRoundRect方法：绘制一个圆角矩形框。
        //Canvas.drawRoundRect(RectF rect, float rx, float ry, Paint paint)
        //请注意这里有两个参数是：radiusX,radiusY，X轴和Y轴的半径。

        //绘制文本
        for (int i = 0; i < contentArray.length; i++) {
            drawItem(canvas, i);
        }

        //绘制分割线
        for (int i = 0; i < contentArray.length; i++) {
            // Dividers go only between items: n items get n-1 dividers at x = itemWidth*(i+1),
            // inset 12dp from the strip's top and bottom.
            if (i != contentArray.length - 1) {
                paint.setColor(Color.WHITE);
                RectF splitLine = new RectF();
                splitLine.left = itemWidth * (i + 1);
                splitLine.top = rectF.top + DensityUtils.dp(12.0F);
                splitLine.right = splitLine.left + dividerWidth;
                splitLine.bottom = rectF.bottom - DensityUtils.dp(12.0F);
                canvas.drawRect(splitLine, paint);
            }
        }
        drawArrow(canvas);
    }

    /**
     * 绘制Item
     * @param canvas
     * @param index
     */
    private void drawItem(Canvas canvas, int index) {
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF();
        rectF.left = itemWidth * index;
        rectF.top = 0;
        if (position == PromptPosition.BOTTOM_CENTER) {
            rectF.top = arrowHeight;
        }
        rectF.right = rectF.left + itemWidth;
        rectF.bottom = rectF.top + itemHeight;
        itemRects.add(rectF);
        paint.setColor(Color.WHITE);
        if (position == PromptPosition.BOTTOM_CENTER) {
            // Centers the text: left + (itemWidth - textWidth)/2; with itemWidth 192, text 60 and
            // index 1, x = 192 + 66 = 258.
            canvas.drawText(contentArray[index], rectF.left + (rectF.right - rectF.left - textBounds.get(index).width()) / 2, arrowHeight + getFontBaseLine(), paint);
        } else {
            canvas.drawText(contentArray[index], rectF.left + (rectF.right - rectF.left - textBounds.get(index).width()) / 2, getFontBaseLine(), paint);
        }
    }

    private void drawArrow(Canvas canvas) {
        paint.setColor(Color.BLACK);
        Path path = new Path();
        // Centers the arrow across the whole view width; arrowWidth/2 uses integer division, so
        // the apex is 22px from x.
        int x = (getWidth() - arrowWidth) / 2;//箭头的起始x坐标
        if (position == PromptPosition.BOTTOM_CENTER) {
            // The apex at y=0 points up toward the anchor; the other branch puts the apex at
            // itemHeight+arrowHeight, pointing down.
            path.moveTo(x, arrowHeight);
            path.lineTo(x + arrowWidth / 2, 0);
            path.lineTo(x + arrowWidth, arrowHeight);
        } else {
            path.moveTo(x, itemHeight);
            path.lineTo(x + arrowWidth / 2, itemHeight + arrowHeight);
            path.lineTo(x + arrowWidth, itemHeight);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * 获取当前绘制字体基线的y轴坐标。
     * 字体高度: height = descent - ascent
     *
     * @return
     */
    private int getFontBaseLine() {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        //内容区域Y轴的中线位置加上字体高度一半，再减去descent，就是baseline
        int dy = (getMeasuredHeight() - arrowHeight) / 2 + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - fontMetricsInt.descent;
        return dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < itemRects.size(); i++) {
                RectF rectF = itemRects.get(i);
                //判断手指点击
                if (event.getX() > rectF.left && event.getX() < rectF.right && event.getY() > rectF.top && event.getY() < rectF.bottom) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(i);
                        return true;
                    }
                }
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what makes Android deliver the
        // later ACTION_UP to this view.
        return true;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Stays null until setOnItemClickListener is called; hits are ignored until then.
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
