/*
 * Wraps a bitmap as a Drawable that paints it unscaled at the canvas origin, with filtering and
 * dithering on. Width and height are read once in the constructor, so the intrinsic and minimum
 * sizes stay fixed even if the bitmap later changes. Both sizes are 0 for a null bitmap. Alpha and
 * color filter go to the one Paint that every draw call uses.
 */
package com.za.consultation.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapPreviewDrawable extends Drawable {

    protected Paint paint;
    protected Bitmap bitmap;
    protected int width, height;

    public BitmapPreviewDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = (null == this.bitmap ? 0 : this.bitmap.getWidth());
        height = (null == this.bitmap ? 0 : this.bitmap.getHeight());
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing, so the drawable shows empty instead of touching
        // a recycled bitmap.
        if (null != bitmap && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * 始终按半透明处理
     *
     * @return the alpha channel
     * @see PixelFormat#TRANSLUCENT
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }
}
