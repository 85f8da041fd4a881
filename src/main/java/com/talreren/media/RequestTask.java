/*
 * PlayerBackend uses requestId as its listener key and cosPath as the name it reports.
 */
package com.talreren.media;

/**
 * 一个上传任务
 */
public class RequestTask {
    public String appid;
    public String bucket;
    public String cosPath;
    public int requestId;
}
