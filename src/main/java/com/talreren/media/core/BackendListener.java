/*
 * Read by PlayerBackend.startUpload: a non-empty cosPath wins over filePath, and enabled becomes
 * MediaInitParam.isCover.
 */
package com.talreren.media.core;

/**
 * 上传的目标：存储桶、路径与签名
 */
public class BackendListener {
    public String appId;
    public String bucket;
    public String region;
    public String sign;
    public String cosPath;
    public String filePath;
    public boolean enabled;
}
