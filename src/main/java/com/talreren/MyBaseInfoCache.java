/*
 * Reads the shared UserManager instance as this type and reports its user id as member id.
 */
package com.talreren;

/**
 * 自己的基础信息缓存：与 UserManager 是同一个实例
 */
public class MyBaseInfoCache extends UserManager {

    MyBaseInfoCache() {
    }

    public static MyBaseInfoCache getInstance() {
        return (MyBaseInfoCache) UserManager.getInstance();
    }

    public long getMemberId() {
        return getUserId();
    }
}
