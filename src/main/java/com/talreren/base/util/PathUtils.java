/*
 * Stateless forwards: directory paths come from FilePathUtils.getDirPath by numeric type, and
 * extensions from FileUtils.getFileExtension.
 */
package com.talreren.base.util;

/**
 * 路径，见 FilePathUtils
 */
public class PathUtils {

    public static String getDirByType(int type) {
        return FilePathUtils.getDirPath(type);
    }

    public static String getGiftDir() {
        return FilePathUtils.getDirPath(5);
    }

    public static String getExtension(String path) {
        return FileUtils.getFileExtension(path);
    }
}
