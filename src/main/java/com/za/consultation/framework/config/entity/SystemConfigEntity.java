/*
 * Plain data holder for the system config fields that SystemConfigModel persists and publishes.
 */
package com.za.consultation.framework.config.entity;

import com.za.consultation.framework.network.ZAResponse;

/**
 * 系统配置
 */

public class SystemConfigEntity extends ZAResponse.Data {

    public String appId;
    public long serverTime;
    public boolean mustbeupdate;
    public int tokenExpiredDay;
}
