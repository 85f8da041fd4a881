/*
 * Builds paths in app storage using the Context saved by BaseApplication, so these methods need
 * the app to be a BaseApplication whose onCreate has already run. getDirPath maps a type index to
 * a named subdirectory and creates it when needed. getFileTypeFromUrl extracts a file extension
 * from a URL's path.
 */
package com.talreren.base.util;

import android.content.Context;

import com.talreren.app.BaseApplication;

import java.io.File;

/**
 * 应用的文件目录：按类型分子目录，目录不存在时建好
 */
public class FilePathUtils {
    /**
     * 下标即类型：0 文件，1 图片，2 语音，3 媒体缓存，4 下载，5 礼物资源
     */
    private static final String[] TYPE_DIRS = {"file", "image", "voice", "media", "download", "gift"};

    private static Context context() {
        return BaseApplication.getContext();
    }

    public static String getCacheDirPath() {
        return context().getCacheDir().getAbsolutePath();
    }

    public static String getExternalCacheDirPath() {
        File dir = context().getExternalCacheDir();
        // Null when external storage is unavailable.
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getDirPath(int type) {
        File root = context().getExternalFilesDir(null);
        if (root == null) {
            // Falls back to internal storage when the external files directory is unavailable, so
            // a path is still returned.
            root = context().getFilesDir();
        }
        // A type outside 0 to 5 throws ArrayIndexOutOfBoundsException; mkdirs has no effect when
        // the directory already exists.
        File dir = new File(root, TYPE_DIRS[type]);
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly, giving a path such as
        // .../image/name.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDefaultSDCardFilePathByType(int type) {
        return getDirPath(type);
    }

    /**
     * url 路径最后一段的扩展名（不含点），没有时为空串
     */
    public static String getFileTypeFromUrl(String url) {
        String path = android.net.Uri.parse(url).getPath();
        // Uri.getPath drops the query and fragment, so a path /a/b.mp4 followed by a query still
        // gives mp4; a null path falls back to the whole url string.
        String name = path == null ? url : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
