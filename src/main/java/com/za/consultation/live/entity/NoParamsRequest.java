/*
 * Request type with no parameters, whose identity field list is always empty.
 */
package com.za.consultation.live.entity;

import com.talreren.network.request.BaseRequest;

/**
 * 不带参数的请求
 */
public class NoParamsRequest extends BaseRequest {

    @Override
    public String[] getIdentityFields() {
        return new String[]{};
    }
}
