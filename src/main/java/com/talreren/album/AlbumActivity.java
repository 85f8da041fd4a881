/*
 * Opens the system picker for images on first creation and, when it returns, turns the picked URIs
 * into file paths, keeps those that pass every size filter up to the requested maximum, and
 * returns them with RESULT_OK. A cancel or a missing result returns RESULT_CANCELED.
 */
package com.talreren.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talreren.album.filter.ImageSizeFilter;
import com.talreren.base.util.FileUtils;

import java.util.ArrayList;

/**
 * 选图：打开系统相册，把选中的图片按过滤条件和数量上限筛好，以路径列表返回给调用方
 */
public class AlbumActivity extends Activity {
    static final String EXTRA_MAX = "extra_max_selectable";
    static final String EXTRA_MIME_TYPES = "extra_mime_types";
    static final String EXTRA_FILTERS = "extra_filters";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation opens the picker; after recreation the activity waits for the
        // pending result instead.
        if (savedInstanceState == null) {
            ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
            // Several images may be picked only when the maximum is above 1; the default maximum
            // is 1.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
            if (types != null) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
            }
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Multiple picks arrive as clip data, a single pick as the data URI.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ArrayList<ImageSizeFilter> filters = (ArrayList<ImageSizeFilter>) getIntent().getSerializableExtra(EXTRA_FILTERS);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = FileUtils.getPath(this, uri);
            // URIs with no resolvable path are skipped, and once max paths are kept the rest are
            // dropped: with max 3 and 5 good picks, the first 3 are returned.
            if (path != null && paths.size() < max && accepted(path, filters)) {
                paths.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MediaSelector.EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }

    /**
     * A path passes only if every filter accepts it; a missing filter list accepts all.
     */
    private static boolean accepted(String path, ArrayList<ImageSizeFilter> filters) {
        if (filters != null) {
            for (ImageSizeFilter filter : filters) {
                if (!filter.accept(path)) {
                    return false;
                }
            }
        }
        return true;
    }
}
