package com.talreren.lib.image.loader.util;

import android.graphics.Bitmap;

/**
 * Bitmap blur for the image post-processors: a box blur, once across and once down.
 */
public class BitmapTransformer {

    /**
     * @param canReuseInBitmap true: blurs bitmap itself; false: blurs a copy
     */
    public static Bitmap apply(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap result = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, radius, 1, w);
        boxBlur(pixels, h, w, radius, w, 1);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // Averages each pixel with the radius pixels on both sides along one direction (step), line by line.
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
