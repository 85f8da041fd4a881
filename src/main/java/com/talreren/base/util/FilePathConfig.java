package com.talreren.base.util;

import android.os.Environment;

import java.io.File;

/**
 * 公共目录
 */
public class FilePathConfig {
    /**
     * 保存到相册的图片目录，以分隔符结尾
     */
    public static final String IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator;
}
