package com.za.consultation.util;

/**
 * Values kept for the running app.
 */
public class CacheUtil {
    private static String shareTitle;

    public static void saveShareTitle(String title) {
        shareTitle = title;
    }
}
