/*
 * Immutable holder for one path string; MediaPreviewActivity posts one through EventBusUtils after
 * removing a local image.
 */
package com.za.consultation.media;

/**
 * 删除某个图片后发送的消息，携带被删除图片的路径
 */
public final class MediaPath {
    private final String path;

    public MediaPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
