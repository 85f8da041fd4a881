/*
 * Server reply with the signing data for cloud uploads and the directory and names under which
 * files are stored.
 */
package com.za.consultation.framework.upload.entity;

import com.za.consultation.framework.network.ZAResponse;

import java.util.ArrayList;

/**
 * Description 获取cos sign 对象
 */
public class CosSign extends ZAResponse.Data {

    public String appID;
    public String bucket;
    public String sign;
    public String region;
    public String directory;
    public ArrayList<String> nameList;
}
