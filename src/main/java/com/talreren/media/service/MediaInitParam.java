/*
 * Parameters for one MediaFileManagerImpl.init; PlayerBackend fills appid through isCover and
 * leaves peristenceId, sliceFlag and sliceSize at null, false and 0.
 */
package com.talreren.media.service;

/**
 * 上传的参数：存储桶、路径、签名、分片
 */
public class MediaInitParam {
    public String appid;
    public String bucket;
    public String region;
    public String cosPath;
    public String sign;
    public String peristenceId;
    public boolean isCover;
    public boolean sliceFlag;
    public int sliceSize;
}
