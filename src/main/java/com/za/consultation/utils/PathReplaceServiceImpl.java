/*
 * ARouter path replacement hook that changes nothing: null or empty string paths become an empty
 * string, other paths and every Uri pass through unchanged.
 */
package com.za.consultation.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.service.PathReplaceService;

public final class PathReplaceServiceImpl implements PathReplaceService {

    @Override
    public String forString(String path) {
        return TextUtils.isEmpty(path) ? "" : path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }

    @Override
    public void init(Context context) {

    }
}
