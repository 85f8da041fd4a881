/*
 * JSON serialization service registered with ARouter at "/service/json". ARouter uses it to
 * convert objects passed with withObject, and each method hands the work to JsonUtils.
 */
package com.za.consultation.framework.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.talreren.im.utils.JsonUtils;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return JsonUtils.fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JsonUtils.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JsonUtils.fromJson(input, clazz);
    }

    /**
     * No setup is needed, so init is empty.
     */
    @Override
    public void init(Context context) {

    }
}
