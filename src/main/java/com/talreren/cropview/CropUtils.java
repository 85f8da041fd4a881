/*
 * Writes a bitmap as JPEG to a content Uri through the resolver, reporting false for a null
 * bitmap, a null stream, a failed compress or an IOException.
 */
package com.talreren.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

public class CropUtils {

    /**
     * 把裁出的图以 JPEG 写到 uri，成功时返回 true
     */
    public static boolean saveOutput(Context context, Uri uri, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
