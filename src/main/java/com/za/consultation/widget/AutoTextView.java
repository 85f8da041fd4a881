/*
 * Draws a TextView's text line by line itself, stretching every wrapped line except the last so it
 * fills the measured width. onDraw takes line breaks from the platform Layout, advances a shared
 * baseline field and passes each full line to drawJustifiedLine, which spreads the leftover width
 * evenly between characters. Lines that end in a newline, and the final line, are drawn
 * unstretched at x 0.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoTextView extends AppCompatTextView {
    /**
     * Measured width cached by onDraw before any line is drawn; drawJustifiedLine reads it as the
     * width to fill.
     */
    private int mMeasuredWidth;
    /**
     * Baseline of the line being drawn; onDraw resets and advances it, and drawJustifiedLine draws
     * at whatever value it holds, so it must be set before that call.
     */
    private int baselineY;

    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mMeasuredWidth = getMeasuredWidth();

        String text = getText().toString();
        // Starts the first baseline one text size below the top; super.onDraw is not called, so
        // only this loop paints the text.
        baselineY = 0;
        baselineY += getTextSize();
        Layout layout = getLayout();
        // With no Layout yet there are no line breaks to follow, so nothing is drawn.
        if (layout == null) return;
        // 利用Paint FontMetrics 计算行距
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        // Line step is the font height rounded up, then scaled and offset by the layout's spacing
        // and truncated; e.g. 27.3 rounds to 28, and 28 times 1.2 plus 2 gives 35.6, so lines sit
        // 35px apart.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0, size = layout.getLineCount(); i < size; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Natural width of this line with the view's paint; the gap between it and the
            // measured width is what justification spreads out.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            if (i < layout.getLineCount() - 1) {
                if (needsJustify(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0f, baselineY, paint);
                }
            } else {
                canvas.drawText(line, 0f, baselineY, paint);
            }
            baselineY += textHeight;
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float x = 0;
        // A leading pair of ASCII spaces is drawn unstretched and cut from the line before the
        // gaps are counted.
        if (startsWithIndent(lineStart, line)) {
            // 输出前两个空格
            String indent = "  ";
            canvas.drawText(indent, 0, baselineY, getPaint());
            x += StaticLayout.getDesiredWidth(indent, getPaint());
            // 去掉行首两个字符
            line = line.substring(2);
        }

        int gapCount = line.length() - 1;
        // 针对中文文章的两个空字符做处理
        int i = 0;
        // Two leading ideographic spaces are drawn as one block and skipped by the loop, so they
        // keep their natural width while still counting in gapCount.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            i = 2;

            String s = line.substring(0, 2);
            float cw = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, x, baselineY, getPaint());
            x += cw;
        }

        // Spare width is split over the gaps between characters; e.g. measured 300, natural 280
        // and 11 characters give 10 gaps of 2px, added after each character drawn.
        float d = (mMeasuredWidth - width) / gapCount;
        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baselineY, getPaint());
            x += cw + d;
        }
    }

    // 判断是否以两个空格开头
    private boolean startsWithIndent(int lineStart, String line) {
        // Needs more than three characters, so a shorter line that starts with two spaces is
        // stretched like any other; lineStart is not consulted.
        return line.length() > 3 && line.charAt(0) == 32 && line.charAt(1) == 32;
    }

    private boolean needsJustify(String line) {
        if (line == null || line.length() == 0) return false;
        // A line ending in a newline closes a paragraph, so it is left at its natural width.
        return line.charAt(line.length() - 1) != '\n';
    }

    protected AutoTextView() {
        super(null);
    }

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
