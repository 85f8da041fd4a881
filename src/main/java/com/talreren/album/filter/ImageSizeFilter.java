/*
 * Size check for one image file, made Serializable so SelectionBuilder can ship a list of them in
 * an Intent extra.
 */
package com.talreren.album.filter;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;

/**
 * 图片不小于 minWidth x minHeight，文件不大于 maxSize 字节
 */
public class ImageSizeFilter implements Serializable {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    public boolean accept(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so the bounds are known without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: an 800x600 file of 200000 bytes passes a filter of (640, 480, 500000). An
        // undecodable file reports a width of -1 and fails any minimum of 0 or more.
        return options.outWidth >= minWidth && options.outHeight >= minHeight && new File(path).length() <= maxSize;
    }
}
