/*
 * Wraps FilePathUtils: two methods turn its paths into File objects and one passes the type
 * through; nothing is created on disk.
 */
package com.talreren.base.util;

import java.io.File;

/**
 * 存储目录，见 FilePathUtils
 */
public class StorageUtils {

    public static File getCacheDir() {
        return new File(FilePathUtils.getCacheDirPath());
    }

    public static String getDirPath(int type) {
        return FilePathUtils.getDirPath(type);
    }

    public static File getImageDir() {
        return new File(FilePathUtils.getDirPath(1));
    }
}
