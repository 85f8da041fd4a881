package com.za.consultation.media.longpic;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Pieces of long pictures decoded for the preview, dropped when the preview closes.
 */
public class LongPicCache {
    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    public static synchronized void clear() {
        CACHE.clear();
    }
}
