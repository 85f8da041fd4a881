/*
 * Static, non-instantiable entry point that computes a check code for content and key by
 * delegating to CheckCodeEncoder.
 */
package com.talreren.lib;

/**
 * 验证码的加密算法
 */

public class ZACodeUtils {

    private ZACodeUtils() {
    }

    /**
     * 根据content与key计算校验码
     */
    public static String getCheckCode(String content, String key) {
        return CheckCodeEncoder.encode(content, key);
    }


}
