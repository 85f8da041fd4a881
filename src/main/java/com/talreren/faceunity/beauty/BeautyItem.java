/*
 * Stores a beauty resource's paths, index, level, order and checksum as the constructor receives
 * them. getPath returns path2, and equality and hashing both depend only on path2, so two items
 * with the same path2 count as one entry in a set or map.
 */
package com.talreren.faceunity.beauty;

import android.text.TextUtils;

public class BeautyItem {
    private String path;
    private int index;
    private String path2;
    private int level;
    private int order;
    private String md5;

    public BeautyItem(String path, int index, String path2, int level, int order, String md5) {
        this.path = path;
        this.index = index;
        this.path2 = path2;
        this.level = level;
        this.order = order;
        this.md5 = md5;
    }


    public String getPath() {
        return path2;
    }

    public int getLevel() {
        return level;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BeautyItem that = (BeautyItem) o;
        // When path2 is null or empty, the item is equal only to the same instance, even if
        // another item also has no path2.
        if (TextUtils.isEmpty(path2) || !path2.equals(that.getPath())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null or empty path2, which matches equals because such items are never
        // equal to each other.
        return TextUtils.isEmpty(path2) ? 0 : path2.hashCode();
    }
}
