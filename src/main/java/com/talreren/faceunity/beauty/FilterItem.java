/*
 * Stores a filter's path, index, checksum and size, with equality and hashing based only on path,
 * so filters with equal paths count as one entry in a set or map.
 */
package com.talreren.faceunity.beauty;

import android.text.TextUtils;

public class FilterItem {
    private String path;
    private int index;
    private String md5;
    private int size;

    public FilterItem(String path, int index, String md5, int size) {
        this.path = path;
        this.index = index;
        this.md5 = md5;
        this.size = size;
    }

    public String getPath() {
        return path;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FilterItem that = (FilterItem) o;
        // When path is null or empty, the filter is equal only to the same instance.
        if (TextUtils.isEmpty(path) || !path.equals(that.getPath())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(path) ? 0 : path.hashCode();
    }
}
