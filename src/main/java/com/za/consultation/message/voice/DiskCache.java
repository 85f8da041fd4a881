/*
 * A lazily created singleton that owns a cache directory from StorageUtils, creating it if
 * missing. It maps each URL to a file in that directory named after the URL's hashCode.
 */
package com.za.consultation.message.voice;

import com.talreren.base.util.StorageUtils;

import java.io.File;

public class DiskCache {
    private File cacheDir;

    public static DiskCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DiskCache() {
        cacheDir = new File(StorageUtils.getDirPath(3));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public String getPath() {
        return cacheDir.getAbsolutePath();
    }

    public File getFile(String url) {
        // 以URL的hashCode作为文件名
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;

    }

    private static class SingletonHolder {
        static DiskCache INSTANCE = new DiskCache();
    }
}
