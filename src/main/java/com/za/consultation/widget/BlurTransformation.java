/*
 * Blurs a bitmap given at construction in place, with Fresco's native iterative box blur, and
 * returns it from the image loader's transform step. The cache key is built from both radii and a
 * suffix. The constructor throws unless both radii are positive.
 */
package com.za.consultation.widget;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.talreren.lib.image.loader.api.Transformation;

import java.util.Locale;

public class BlurTransformation implements Transformation {

    private int radiusX;
    private int radiusY;
    private Bitmap bitmap;
    private String cacheSuffix;

    /**
     * @param radiusX 表示X坐标的模糊度
     * @param radiusY 表示y坐标的模糊度
     */
    public BlurTransformation(int radiusX, int radiusY, Bitmap bitmap, String cacheSuffix) {
        Preconditions.checkArgument(radiusX > 0);
        Preconditions.checkArgument(radiusY > 0);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.bitmap = bitmap;
        this.cacheSuffix = cacheSuffix;
    }


    @Override
    public Bitmap transform(Bitmap input) {
        // The stored bitmap is used only while it is non-null and not recycled; otherwise input
        // passes through unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            NativeBlurFilter.iterativeBoxBlur(bitmap, radiusX, radiusY);
            return bitmap;
        }
        return input;
    }

    @Override
    public String key() {
        // For radii 5 and 3 and suffix "_s", the key is "i5r3_s".
        return String.format((Locale) null, "i%dr%d%s", radiusX, radiusY, cacheSuffix);
    }
}
