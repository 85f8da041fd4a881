/*
 * Carries a routing request: a page type that RouteDispatcher maps to a path, and parameters kept
 * as a JSON string.
 */
package com.talreren.router;

import com.talreren.im.utils.JsonUtils;

import java.io.Serializable;

/**
 * 路由实体类
 *
 */
public class RouteRequest implements Serializable {
    //跳转页面的id
    public int directType;
    //跳转参数，JSON 字符串
    public String params;
    public int bizType;

    /**
     * 把 JSON 字符串形式的参数转换成对象
     */
    public <T> T parseParams(Class<T> clazz) {
        // Decodes the JSON string into the requested type on each call; nothing is cached.
        return JsonUtils.fromJson(params, clazz);
    }

}
