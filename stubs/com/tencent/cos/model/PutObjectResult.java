// Stand-in for the Tencent COS v4 SDK's upload result: the URLs that the server answers.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {

    public String access_url;
    public String source_url;
    public String vid;
}
