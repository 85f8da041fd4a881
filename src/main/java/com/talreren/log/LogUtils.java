/*
 * Static logging helpers: d, i and e forward to Logger at debug, info and error level, while file
 * logs at info level and also passes the same text to Loggo.write.
 */
package com.talreren.log;

import com.talreren.zaloggo.api.Loggo;

/**
 * 日志：d/i/e 打印到 Logcat，file 同时写入本地日志文件
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Logger.debug(content);
    }

    public static void d(String tag, String content) {
        Logger.debug(tag, content);
    }

    public static void i(String tag, String content) {
        Logger.info(tag, content);
    }

    public static void e(String tag, String content) {
        Logger.error(tag, content);
    }

    /**
     * The same tag and content go to both outputs, Logger first and then Loggo.
     */
    public static void file(String tag, String content) {
        Logger.info(tag, content);
        Loggo.write(tag, content);
    }
}
