/*
 * Opens the album picker from an Activity or a Fragment with one fixed setup: JPEG and PNG, plus
 * GIF on request, counted selection, one media type at a time, a size filter, portrait
 * orientation, 0.85 thumbnail scale and the ImageEngineAdapter. Every public method ends up in one
 * of the two five-argument open methods, which build a MediaSelector chain and finish with
 * forResult(requestCode). The theme comes from the static themeId at the moment of each call.
 * Camera capture is turned on only when GIF support is asked for and a listener is given.
 */
package com.talreren.album;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.talreren.album.engine.impl.ImageEngineAdapter;
import com.talreren.album.filter.ImageSizeFilter;
import com.talreren.album.internal.listener.OnSelectedListener;

public class MediaPicker {
    /**
     * Shared and mutable across all callers; a new value applies to every later launch, not to a
     * picker already open.
     */
    @StyleRes
    public static int themeId = R.style.Matisse_Zhihu;

    /**
     * The chain starts at MediaSelector.from, then choose builds the selection, and forResult with
     * requestCode comes last to launch it.
     */
    public static void open(Activity activity, int requestCode, int maxSelectable,
                            boolean supportGif, OnSelectedListener selectedListener) {
        // Allows JPEG and PNG, plus GIF when supportGif is true. The filter gets 100, 100 and
        // 10 * 1024 * 1024 = 10,485,760.
        // The grid size is read from the dimension resource on each call.
        MediaSelector.from(activity)
                .choose(supportGif ? MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)
                        : MimeType.of(MimeType.JPEG, MimeType.PNG))
                .theme(themeId)
                .capture(isSupported(supportGif, selectedListener))
                .setOnSelectedListener(selectedListener)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(maxSelectable)
                .addFilter(new ImageSizeFilter(100, 100, 10 * 1024 * 1024))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngineAdapter())
                .forResult(requestCode);
    }

    /**
     * Single-pick form: maxSelectable is fixed at 1.
     */
    public static void open(Activity activity, int requestCode, boolean supportGif,
                            OnSelectedListener selectedListener) {
        open(activity, requestCode, 1, supportGif, selectedListener);
    }

    /**
     * Same as the five-argument open; only the name differs.
     */
    public static void launch(Activity activity, int requestCode,
                              int maxSelectable, boolean supportGif, OnSelectedListener selectedListener) {
        open(activity, requestCode, maxSelectable, supportGif, selectedListener);
    }

    /**
     * A separate copy of the Activity chain that reads its grid size from the fragment's
     * resources; a change to either chain has to be made in both.
     */
    public static void open(Fragment fragment, int requestCode, int maxSelectable,
                            boolean supportGif, OnSelectedListener selectedListener) {
        MediaSelector.from(fragment)
                .choose(supportGif ? MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)
                        : MimeType.of(MimeType.JPEG, MimeType.PNG))
                .theme(themeId)
                .capture(isSupported(supportGif, selectedListener))
                .setOnSelectedListener(selectedListener)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(maxSelectable)
                .addFilter(new ImageSizeFilter(100, 100, 10 * 1024 * 1024))
                .gridExpectedSize(fragment.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngineAdapter())
                .forResult(requestCode);
    }

    /**
     * Single-pick Fragment form with maxSelectable fixed at 1.
     */
    public static void open(Fragment fragment, int requestCode, boolean supportGif,
                            OnSelectedListener selectedListener) {
        open(fragment, requestCode, 1, supportGif, selectedListener);
    }

    /**
     * Same as the five-argument Fragment open.
     */
    public static void launch(Fragment fragment, int requestCode,
                              int maxSelectable, boolean supportGif, OnSelectedListener selectedListener) {
        open(fragment, requestCode, maxSelectable, supportGif, selectedListener);
    }

    /**
     * Same as the four-argument Activity open.
     */
    public static void launchSingle(Activity activity, int requestCode, boolean supportGif,
                                    OnSelectedListener selectedListener) {
        open(activity, requestCode, 1, supportGif, selectedListener);
    }

    /**
     * Same as the four-argument Fragment open.
     */
    public static void launchSingle(Fragment fragment, int requestCode, boolean supportGif,
                                    OnSelectedListener selectedListener) {
        open(fragment, requestCode, 1, supportGif, selectedListener);
    }

    /**
     * Both must hold: (true, listener) gives true, while (true, null) or (false, listener) gives
     * false, which turns capture off.
     */
    public static boolean isSupported(boolean supportGif, OnSelectedListener listener) {
        return supportGif && listener != null;
    }
}
