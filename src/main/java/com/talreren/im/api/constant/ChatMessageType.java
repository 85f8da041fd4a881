/*
 * Integer codes for chat message content kinds: text, rich text, picture, video.
 */
package com.talreren.im.api.constant;

public interface ChatMessageType {
    /**
     * 文本
     */
    int TYPE_TEXT = 1;

    /**
     * 富文本
     */
    int TYPE_RICH_TEXT = 2;

    /**
     * 图片
     */
    int TYPE_PICTURE = 3;

    /**
     * 视频
     */
    int TYPE_VOIDE = 4;
}
