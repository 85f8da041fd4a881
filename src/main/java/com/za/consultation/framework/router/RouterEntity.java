/*
 * Routing target: directType holds a RouterCode, and params holds a JSON string that
 * getParamsEntity parses into the given class.
 */
package com.za.consultation.framework.router;

import com.talreren.im.utils.JsonUtils;

import java.io.Serializable;

public class RouterEntity implements Serializable {
    public int directType;
    public int bizType;
    public String params;

    public <T> T getParamsEntity(Class<T> tClass) {
        return JsonUtils.fromJson(params, tClass);
    }
}
