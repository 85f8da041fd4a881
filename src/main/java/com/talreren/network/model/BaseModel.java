/*
 * Gives models JSON toString output through Gson. Two models are equal when both return the same
 * non-empty identity strings in the same order. Otherwise comparison falls back to Object
 * identity. hashCode is derived from the same strings.
 */
package com.talreren.network.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * - 该类实现了序列化接口
 * - 实现了toString方法的可读性显示
 * - 实现了基于标识字段的equals方法比较
 * - 实现了基于标识字段的hashcode方法
 */
public abstract class BaseModel implements Serializable {

    /**
     * The fixed UID keeps serialized instances readable while the class shape stays compatible.
     */
    private static final long serialVersionUID = -5653779708018744901L;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        String[] identityFields = getIdentityFields();
        // Any BaseModel subclass can match, not only the same class, because only the identity
        // strings are compared.
        if (identityFields != null && identityFields.length > 0 && o instanceof BaseModel) {
            boolean result = true;
            // A null array or one of a different length from the other model also falls back.
            String[] otherIdentityFields = ((BaseModel) o).getIdentityFields();
            // Compares the returned strings themselves: both returning {"id"} makes them equal.
            for (int i = 0; i < identityFields.length; i++) {
                String field = identityFields[i];
                if (TextUtils.isEmpty(field) || otherIdentityFields == null
                        || otherIdentityFields.length != identityFields.length
                        || !field.equals(otherIdentityFields[i])) {
                    // An empty entry, a null or different-length array, or a mismatch falls back
                    // to reference equality.
                    result = super.equals(o);
                    break;
                }
            }
            return result;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String[] identityFields = getIdentityFields();
        if (identityFields != null && identityFields.length > 0) {
            int result = 0;
            for (String field : identityFields) {
                if (!TextUtils.isEmpty(field)) {
                    // Empty entries are skipped. For {"a","b"}: 0*31+97 = 97, then 97*31+98 =
                    // 3105.
                    result = result * 31 + field.hashCode();
                }
            }
            // A zero total, for example when every entry is empty, uses the identity hash instead.
            if (result == 0) {
                result = super.hashCode();
            }
            return result;
        }
        return super.hashCode();
    }

    /**
     * The identity fields, i.e. the fields for computing the hash value
     *
     * @return the identity fields
     */
    public abstract String[] getIdentityFields();
}
