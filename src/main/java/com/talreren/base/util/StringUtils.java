/*
 * Text checks and Base64 conversion. Null and empty both count as empty, each format check must
 * match the whole string, and encrypt and decrypt are the UTF-8 Base64 pair.
 */
package com.talreren.base.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串判断与编码
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNumeric(String s) {
        // Only plain ASCII digits pass, so "-1" and "1.5" both give false.
        return !isEmpty(s) && s.matches("\\d+");
    }

    /**
     * 密码：6 到 16 位字母或数字
     */
    public static boolean isPasswordFormat(String s) {
        // matches must cover the whole string, so "abc12" (5 chars) fails, and so does any 17-char
        // string.
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 昵称：汉字、字母、数字、下划线
     */
    public static boolean isNicknameFormat(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
    }

    /**
     * 长度：汉字等非 ASCII 字符算 2，其余算 1
     */
    public static int lengthOf(String s) {
        if (s == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // "a中" gives 1 + 2 = 3; a character outside the BMP takes two chars and so counts 4.
            length += s.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static String base64Encode(String s) {
        // NO_WRAP keeps the output on one line, so long input produces no embedded line breaks.
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64Decode(String s) {
        return s == null ? null : new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String encrypt(String s) {
        return base64Encode(s);
    }

    public static String decrypt(String s) {
        return base64Decode(s);
    }
}
