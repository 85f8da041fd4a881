/*
 * Draws a number as a row of digit images, with the image at index 10 of the table placed before
 * the digits. Decoded bitmaps sit in a static cache shared by all instances and filled on first
 * use. setNumber copies the needed bitmaps into the instance list in drawing order, and draw lays
 * that list out left to right.
 */
package com.za.consultation.gift.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.za.consultation.gift.R;
import com.talreren.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据数字生成拼图位图
 */
public class ComboNumberDrawable extends Drawable {
    private static final int[] digitResIds = new int[]{
            R.drawable.icon_gift_combo_0,
            R.drawable.icon_gift_combo_1,
            R.drawable.icon_gift_combo_2,
            R.drawable.icon_gift_combo_3,
            R.drawable.icon_gift_combo_4,
            R.drawable.icon_gift_combo_5,
            R.drawable.icon_gift_combo_6,
            R.drawable.icon_gift_combo_7,
            R.drawable.icon_gift_combo_8,
            R.drawable.icon_gift_combo_9,
            R.drawable.icon_gift_combo_x,
    };
    /**
     * Filled in digitResIds order, so a digit's value is also its index.
     */
    private static final List<Bitmap> bitmapCache = new ArrayList<>(digitResIds.length);

    private static void loadBitmaps() {
        if (bitmapCache.isEmpty()) {
            for (int res : digitResIds) {
                bitmapCache.add(BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), res));
            }
        }
    }

    private int number;
    private Paint paint;
    private List<Bitmap> bitmaps;

    public ComboNumberDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmaps = new ArrayList<>(2);
    }

    /**
     * Setting the same positive number again returns false and keeps the list. Otherwise the
     * result is true only when the digit count changes: 9 to 10 gives true, and 12 to 15 gives
     * false.
     */
    public boolean setNumber(int number) {
        if (this.number > 0 && this.number == number)
            return false;
        int old = this.number;
        this.number = number;
        loadBitmaps();
        bitmaps.clear();
        bitmaps.add(0, bitmapCache.get(10));
        do {
            int n = number % 10;
            // Inserting each lower digit at index 1 pushes the earlier ones right, so 123 builds
            // [prefix], [prefix,3], [prefix,2,3], [prefix,1,2,3]. The do-while still adds one
            // bitmap for 0.
            bitmaps.add(1, bitmapCache.get(n));
            number /= 10;
        } while (number > 0);
        return (crossesDigitBoundary(old, this.number) || crossesDigitBoundary(this.number, old))
                || String.valueOf(this.number).length() != String.valueOf(old).length();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int offset = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled())
                continue;
            canvas.drawBitmap(bitmap, offset, 0, paint);
            offset += bitmap.getWidth();
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        if (bitmaps == null || bitmaps.isEmpty())
            return super.getIntrinsicWidth();
        // This is the first bitmap's width times the bitmap count, which matches the drawn width
        // as long as every image has the same width.
        return bitmaps.get(0).getWidth() * bitmaps.size();
    }

    @Override
    public int getIntrinsicHeight() {
        if (bitmaps == null || bitmaps.isEmpty())
            return super.getIntrinsicHeight();
        return bitmaps.get(0).getHeight();
    }

    private boolean crossesDigitBoundary(int n1, int n2) {
        return (n1 < 10 && n2 >= 10) ||
                (n1 < 100 && n2 >= 100) ||
                (n1 < 1000 && n2 >= 1000);
    }
}
