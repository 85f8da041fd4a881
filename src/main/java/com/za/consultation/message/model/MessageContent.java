/*
 * Converts between plain message text with an optional file URL and the JSON string stored as
 * message content. The parse methods decode the whole JSON on each call and return one field,
 * while the wrap methods build a MessageContent and encode it. MessageEntity and SessionItem read
 * and write their content through these helpers.
 */
package com.za.consultation.message.model;

import com.talreren.im.utils.JsonUtils;

import java.io.Serializable;

/**
 * @desc 消息内容：文本与文件地址
 */

public class MessageContent implements Serializable {

  public String content;
  public String fileURL;

  public MessageContent(String content) {
    this.content = content;
  }

  public MessageContent(String content, String fileURL) {
    this.content = content;
    this.fileURL = fileURL;
  }

  /**
   * Returns null for null text, for JSON that fails to decode (the error is printed, not thrown)
   * and when decoding gives no object; parseFileUrl follows the same rules.
   */
  public static String parseContent(String text) {
    if (text == null) {
      return null;
    }
    try {
      MessageContent obj = JsonUtils.fromJson(text, MessageContent.class);
      if (obj != null) {
        return obj.content;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static String parseFileUrl(String text) {
    if (text == null) {
      return null;
    }
    try {
      MessageContent obj = JsonUtils.fromJson(text, MessageContent.class);
      if (obj != null) {
        return obj.fileURL;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Pairs with parseContent, so wrapping "hi" and parsing the result gives back "hi".
   */
  public static String wrapContent(String text) {
    if (text == null) {
      return null;
    }
    return JsonUtils.toJson(new MessageContent(text));
  }

  public static String wrapContentWithFile(String content, String fileURL) {
    // A null fileURL returns null even when content text is given, so the text is dropped as well.
    if (fileURL == null) {
      return null;
    }
    return JsonUtils.toJson(new MessageContent(content, fileURL));
  }
}
