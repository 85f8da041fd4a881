/*
 * Fills a single-colour circle centred in the view and as large as its shorter side allows;
 * setCircleColor resolves a colour resource and redraws.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.za.consultation.R;
import com.talreren.base.util.ResourceUtils;

public class CircleView extends View {
    /**
     * Resolved once when the class loads, so every instance starts with the same colour.
     */
    private static final int DEFAULT_COLOR = ResourceUtils.getColor(R.color.color_FE4A3A);

    Paint paint;
    private int circleColor = DEFAULT_COLOR;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleColor(int colorRes) {
        circleColor = ResourceUtils.getColor(colorRes);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();//创建画笔
        paint.setColor(circleColor);//设置画笔颜色
        paint.setStyle(Paint.Style.FILL);
        // Radius is half the shorter side, e.g. 30x20 gives radius 10 centred at (15, 10); it is
        // drawn after super.draw, so it sits over the background and content.
        int radius = Math.min(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);//绘制圆圈
    }
}
