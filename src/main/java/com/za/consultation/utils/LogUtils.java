package com.za.consultation.utils;

/**
 * Static logging hooks by level, each taking a tag with a message or exception; the bodies do
 * nothing.
 */
public class LogUtils {
    public static void logException(String tag, Exception exception) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }
}
