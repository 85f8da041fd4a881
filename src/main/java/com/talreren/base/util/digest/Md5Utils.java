package com.talreren.base.util.digest;

/**
 * MD5加密工具类
 */
public class Md5Utils {

    /**
     * MD5加密 字符串
     *
     * @param data 数据
     * @return MD5结果
     */
    public static String md5(String data) {
        // A null or empty string is not hashed; see DigestUtils.digestBytes.
        return DigestUtils.digestHex(data, "MD5");
    }

    /**
     * MD5加密 二进制数组
     *
     * @param data 数据
     * @return MD5结果
     */
    public static String md5(byte[] data) {
        // An empty array is hashed normally.
        return DigestUtils.digestHex(data, "MD5");
    }
}
