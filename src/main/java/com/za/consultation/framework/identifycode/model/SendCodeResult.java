/*
 * Response of a send call; its sign is the value IdentifyCodePresenter.getSign returns.
 */
package com.za.consultation.framework.identifycode.model;

import com.talreren.framework.request.ApiResponse;

/**
 *
 * Response 为获取验证码返回值
 *
 */
public class SendCodeResult extends ApiResponse.BaseResponse {

    private String sign;

    public String getSign() {
        return sign;
    }
}
