/*
 * Integer identifiers 1 to 4 for IM message content: text, rich text, picture and voice.
 */
package com.za.consultation.framework.im.message;

public interface MessageContentType {

    /**
     * 文本
     */
    int TYPE_TEXT = 1;

    /**
     * 图文
     */
    int TYPE_RICH_TEXT = 2;

    /**
     * 图片
     */
    int TYPE_PICTURE = 3;
    /**
     * 语音
     */
    int TYPE_VOICE = 4;
}
