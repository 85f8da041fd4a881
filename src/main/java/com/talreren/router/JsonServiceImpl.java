/*
 * Adapts ARouter's SerializationService to JsonUtils, so route objects are turned into and back
 * from JSON through one helper. init does nothing, and json2Object and parseObject differ only in
 * taking a Class or a reflective Type.
 */
package com.talreren.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;

public class JsonServiceImpl implements SerializationService {
    public JsonServiceImpl() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public String object2Json(Object object) {
        return JsonUtils.toJson(object);
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JsonUtils.fromJson(input, clazz);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JsonUtils.fromJson(input, clazz);
    }
}
