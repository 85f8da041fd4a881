/*
 * Starts a picker request. It keeps weak references to the launching Activity and, when there is
 * one, the Fragment, so the request does not keep them alive. choose passes this object to a
 * SelectionBuilder, which reads the host back through getActivity and getFragment. These can
 * return null once the host is collected. obtainPathResult reads the chosen paths from the result
 * Intent under a fixed extra key.
 */
package com.talreren.album;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public final class MediaSelector {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private MediaSelector(Activity activity) {
        this(activity, null);
    }

    /**
     * The activity is read from the fragment once, when the object is built.
     */
    private MediaSelector(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    private MediaSelector(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public static MediaSelector from(Activity activity) {
        return new MediaSelector(activity);
    }

    public static MediaSelector from(Fragment fragment) {
        return new MediaSelector(fragment);
    }

    /**
     * The writer of the result must use this same key.
     */
    static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Gives null when the Intent has no such extra.
     */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /**
     * The media type is exclusive by default.
     */
    public SelectionBuilder choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionBuilder choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionBuilder(this, mimeTypes, mediaTypeExclusive);
    }

    @Nullable
    Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    Fragment getFragment() {
        // Null when built from an Activity alone.
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
