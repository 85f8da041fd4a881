/*
 * Server config payload; ConfigStore copies tokenExpiredDay and appId into UserPrefs, and
 * ConfigManager saves selected per user.
 */
package com.za.consultation.framework.config.entity;

import com.talreren.framework.request.ApiResponse;

public class SystemConfig extends ApiResponse.BaseResponse {

    public int tokenExpiredDay;//强制刷新token有效期限制
    public long serverTime;//服务器时间
    public int preLoadWebView;
    public boolean mustbeupdate;
    public String appId;
    public boolean selected;

}
