/*
 * Static shortcuts that open MediaPicker for one photo, or for up to maxSelectable photos, from
 * either an Activity or a Fragment. Every call passes the same fixed false and null arguments.
 */
package com.talreren.album;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 选一张或多张图片，见 MediaPicker
 */
public final class MatisseUtils {

    private MatisseUtils() {
    }

    public static void selectSinglePhoto(Activity activity, int requestCode) {
        MediaPicker.open(activity, requestCode, false, null);
    }

    public static void selectSinglePhoto(Fragment fragment, int requestCode) {
        MediaPicker.open(fragment, requestCode, false, null);
    }

    public static void selectMultiPhoto(Activity activity, int requestCode, int maxSelectable) {
        MediaPicker.open(activity, requestCode, maxSelectable, false, null);
    }

    public static void selectMultiPhoto(Fragment fragment, int requestCode, int maxSelectable) {
        MediaPicker.open(fragment, requestCode, maxSelectable, false, null);
    }
}
