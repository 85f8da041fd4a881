package com.talreren.base.util;

/**
 * 文件名的 URL 编码
 */
public class FileNameUtils extends EncodeUtils {
}
