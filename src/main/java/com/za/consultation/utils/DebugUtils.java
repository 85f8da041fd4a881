/*
 * Forwards tag and message to Logger at debug, info or error level, adding no filtering or
 * formatting.
 */
package com.za.consultation.utils;

import com.talreren.log.Logger;

/**
 * Debug log lines by level.
 */
public class DebugUtils {

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
