/*
 * Image span that reserves line height for its drawable and draws it vertically centred in its
 * line; getSize sets the font metrics the layout uses, and draw places the image between the
 * resulting top and bottom.
 */
package com.za.consultation.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    /** 构造 */
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override //be sure to also Override getSize if you Override draw like this
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect b = getDrawable().getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            final int fontHeight = pfm.bottom - pfm.top;
            final int drHeight = b.bottom - b.top;
            final int spaceSize = fontHeight / 4;
            // For a 40 px drawable and a 32 px font, spaceSize is 8, so ascent becomes -28 and
            // descent 12: the 40 px box is centred 8 px above the baseline.
            final int centerY = drHeight / 2 - spaceSize;

            fm.ascent = -(drHeight / 2 + spaceSize);
            fm.top = fm.ascent;
            fm.bottom = centerY;
            fm.descent = fm.bottom;
        }

        return b.right;
    }

    @Override //be sure to also Override getSize if you Override draw like this
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int drawableHeight = b.getBounds().bottom;
        int fontHeight = bottom - top;
        // With top 0, bottom 50 and a 40 px drawable, transY is 5.
        int transY = top + (fontHeight - drawableHeight) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
