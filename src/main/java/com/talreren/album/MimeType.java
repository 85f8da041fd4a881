/*
 * Image types the picker may offer. Each constant carries the MIME string that
 * SelectionBuilder.forResult puts into the Intent.
 */
package com.talreren.album;

import java.util.EnumSet;
import java.util.Set;

/**
 * 可选的图片类型
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    public final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /**
     * EnumSet drops duplicates and iterates in declaration order, so of(GIF, JPEG, GIF) gives
     * {JPEG, GIF}. The first argument must be non-null, and rest may be empty.
     */
    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
