package com.talreren.im.protocol.message;

/**
 * Body of a server reply (message type 6) or notification: code and the content text.
 */
public class ContentResponse extends Response2 {

    public ContentResponse(int code, String content) {
        super(code, content);
    }
}
