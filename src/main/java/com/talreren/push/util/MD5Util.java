package com.talreren.push.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 的工具类
 *
 */
public class MD5Util {

    /**
     * md5 算法处理 16 进制
     *
     * @param str 字符串
     * @return str 的 md5
     */
    public static String getMD5(final String str) {
        // Hex form; the padding in the two-argument form makes this always 32 characters long.
        return getMD5(str, 16);
    }

    /**
     * md5 算法
     *
     * @param str 字符串
     * @param redix 输出的进制，小于等于 0 时按 16 进制处理
     * @return str 的 md5
     */
    public static String getMD5(final String str, int redix) {
        if (null == str) {
            return null;
        }

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            // Signum 1 keeps the digest positive, so a leading zero byte gives a shorter string,
            // not a minus sign.
            String result = new BigInteger(1, digest.digest()).toString(redix <= 0 ? 16 : redix);
            int len = 0;
            // Pads only for radix 16. For example, a 30-digit hex result gets two leading zeros.
            if (16 == redix && (len = result.length()) < 32) {
                for (int i = 0; i < 32 - len; ++i) {
                    result = "0" + result;
                }
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Also returned when MD5 is unavailable, so callers must handle null as well as a null
        // input.
        return null;
    }
}
