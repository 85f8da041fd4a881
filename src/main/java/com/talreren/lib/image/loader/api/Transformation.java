/*
 * Contract turning one Bitmap into another, plus a string returned by key.
 */
package com.talreren.lib.image.loader.api;

import android.graphics.Bitmap;

/**
 * 图片变换
 */
public interface Transformation {

    Bitmap transform(Bitmap origin);

    String key();

}
