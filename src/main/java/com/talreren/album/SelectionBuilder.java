/*
 * Collects picker options and starts AlbumActivity for a result. Only maxSelectable, the added
 * filters and the MIME types reach the Intent. The display setters just return the builder.
 * forResult turns the set of MimeType values into MIME strings, packs them with the limit and the
 * filters into Intent extras, and starts the activity from the selector's Fragment when there is
 * one, else from its Activity.
 */
package com.talreren.album;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talreren.album.engine.impl.ImageEngineAdapter;
import com.talreren.album.filter.ImageSizeFilter;
import com.talreren.album.internal.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * 选图的设置，forResult 打开 AlbumActivity；显示相关的设置交给系统相册
 */
public final class SelectionBuilder {
    private final MediaSelector selector;
    private final Set<MimeType> mimeTypes;
    /**
     * Defaults to one image when maxSelectable is never called.
     */
    private int maxSelectable = 1;
    private final ArrayList<ImageSizeFilter> filters = new ArrayList<>();

    /**
     * mediaTypeExclusive is not kept.
     */
    SelectionBuilder(MediaSelector selector, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.selector = selector;
        this.mimeTypes = mimeTypes;
    }

    /**
     * This setter, like capture, setOnSelectedListener, countable, showSingleMediaType,
     * gridExpectedSize, restrictOrientation, thumbnailScale and imageEngine, stores nothing, so it
     * does not change the Intent.
     */
    public SelectionBuilder theme(int themeId) {
        return this;
    }

    public SelectionBuilder capture(boolean enable) {
        return this;
    }

    public SelectionBuilder setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    public SelectionBuilder countable(boolean countable) {
        return this;
    }

    public SelectionBuilder showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /**
     * No range check is made, so the value goes into EXTRA_MAX as given.
     */
    public SelectionBuilder maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Filters pile up in call order, and the whole list is sent as one Serializable extra.
     */
    public SelectionBuilder addFilter(ImageSizeFilter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionBuilder gridExpectedSize(int size) {
        return this;
    }

    public SelectionBuilder restrictOrientation(int orientation) {
        return this;
    }

    public SelectionBuilder thumbnailScale(float scale) {
        return this;
    }

    public SelectionBuilder imageEngine(ImageEngineAdapter engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        // Without an Activity there is no Context for the Intent, so nothing is started and the
        // caller gets no result.
        if (activity == null) {
            return;
        }
        // Plain strings are sent because the extra is a string list. For {JPEG, PNG} this gives
        // ["image/jpeg", "image/png"].
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.mimeTypeName);
        }
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_MAX, maxSelectable)
                .putStringArrayListExtra(AlbumActivity.EXTRA_MIME_TYPES, types)
                .putExtra(AlbumActivity.EXTRA_FILTERS, filters);
        Fragment fragment = selector.getFragment();
        // Starting from the Fragment routes the result to that Fragment's onActivityResult rather
        // than to its Activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
