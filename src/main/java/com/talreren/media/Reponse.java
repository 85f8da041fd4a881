/*
 * On success PlayerBackend copies access_url and vid into MediaSource, and source_url into
 * PlaybackInfo.url.
 */
package com.talreren.media;

/**
 * 上传成功的结果
 */
public class Reponse {
    public String access_url;
    public String source_url;
    public String vid;
}
