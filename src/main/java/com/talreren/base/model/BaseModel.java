/*
 * Base for entity models: adds a per-instance request code that neither Gson nor Java
 * serialization writes or reads, and declares no identity fields.
 */
package com.talreren.base.model;

import com.google.gson.annotations.Expose;

import com.talreren.network.entity.BaseEntity;

public abstract class BaseModel extends BaseEntity {
    @Expose(serialize = false, deserialize = false)//不参与序列化与反序列化
    public transient int requestCode; // 每个model都可以支持标识请求标识码

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
