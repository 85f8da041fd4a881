package com.talreren.network.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 网络请求数据对象父类
 */

public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = -5653779708018744901L;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Equal only when both keys have the same length and every key element is non-empty and matches
     * the other entity's element at the same index. Otherwise this falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseEntity)) {
            return super.equals(obj);
        }
        String[] key = uniqueKey();
        if (key != null && key.length > 0) {
            String[] given = ((BaseEntity) obj).uniqueKey();
            if (given == null || given.length != key.length) {
                return super.equals(obj);
            }
            for (int i = 0; i < key.length; i++) {
                String unique = key[i];
                if (TextUtils.isEmpty(unique)) {
                    return super.equals(obj);
                } else {
                    if (!unique.equals(given[i])) {
                        return super.equals(obj);
                    }
                }
            }
            return true;
        }
        return super.equals(obj);
    }

    /**
     * Empty key elements are skipped. Example: key {"a","b"} gives 97 * 31 + 98 = 3105. A result
     * of 0 falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        String[] key = uniqueKey();
        if (key != null && key.length > 0) {
            int newHashCode = 0;
            for (String s : key) {
                if (!TextUtils.isEmpty(s)) newHashCode = newHashCode * 31 + s.hashCode();
            }
            return newHashCode == 0 ? super.hashCode() : newHashCode;
        } else {
            return super.hashCode();
        }
    }

    /**
     * 返回唯一key，用于判断两个对象是否相等，为null或含空值时按对象本身比较
     */
    public String[] uniqueKey() {
        return getIdentityFields();
    }

    /**
     * The key of a model that names it by its identity fields; null unless overridden.
     */
    public String[] getIdentityFields() {
        return null;
    }
}
