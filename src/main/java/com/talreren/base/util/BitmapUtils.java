/*
 * Resizes and combines bitmaps: scaleBitmap shrinks an image to fit a bounding box, and addOverlay
 * draws one bitmap centred on a copy of another.
 */
package com.talreren.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {

    /**
     * 缩放到不超过 maxWidth x maxHeight，保持比例
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The outer min caps the scale at 1, so images are never enlarged; for example, 2000x1000
        // into 500x500 takes min(0.25, 0.5) = 0.25 and gives 500x250.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        // max(1, ...) keeps a thin image from rounding a side to 0; for example, 4000x10 at scale
        // 0.025 still gets a height of 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * 把 overlay 画在 bitmap 中央
     */
    public static Bitmap addOverlay(Bitmap bitmap, Bitmap overlay) {
        // The copy is mutable ARGB_8888, so the input stays untouched and a Canvas can draw on it;
        // an overlay larger than the base gets negative offsets and is cropped.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(overlay, (result.getWidth() - overlay.getWidth()) / 2f, (result.getHeight() - overlay.getHeight()) / 2f, null);
        return result;
    }
}
