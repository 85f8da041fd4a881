package com.talreren.network.request;

import com.talreren.network.model.BaseModel;

/**
 * 请求参数对象的父类
 */
public abstract class BaseRequest extends BaseModel {
}
