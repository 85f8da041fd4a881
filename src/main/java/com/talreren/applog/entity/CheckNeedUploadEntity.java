/*
 * Serializable response payload holding a single content string, carried in the checkNeedUpload
 * response. Equality and hash code depend only on content. A null content equals another null
 * content and hashes to 0.
 */
package com.talreren.applog.entity;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CheckNeedUploadEntity implements Serializable {
    private String content;

    public final String getContent() {
        return this.content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CheckNeedUploadEntity) && Intrinsics.areEqual(this.content, ((CheckNeedUploadEntity) obj).content);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String content = this.content;
        return content != null ? content.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CheckNeedUploadEntity(content=" + this.content + ")";
    }
}
