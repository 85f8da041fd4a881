/*
 * Receives from Loggo.upload the deduplicated absolute paths of existing daily log files; the list
 * may be empty.
 */
package com.talreren.zaloggo.core;

import java.util.ArrayList;

/**
 * 上传日志文件，参数为各文件的绝对路径
 */
public abstract class LogFileUploadHandler {
    public abstract void upload(ArrayList<String> files);
}
