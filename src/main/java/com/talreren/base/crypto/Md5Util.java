/*
 * Computes the MD5 digest of a string and renders it as text in a chosen radix, zero-padded to 32
 * characters in hex. md5 and getMd5 both go through md5WithRadix, which returns null for null
 * input or when MD5 is unavailable.
 */
package com.talreren.base.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 计算字符串的MD5，以16进制字符串返回。
     *
     * @param plainText 需要MD5的字符串
     * @return MD5字符串，失败时返回null
     */
    public static String md5(String plainText) {
        return md5WithRadix(plainText, 16);
    }

    /**
     * 32位或16位（32位的第9到24位）的16进制MD5
     */
    public static String getMd5(String plainText, int length) {
        String md5 = md5(plainText);
        // The 16-character form is characters 8 to 23 of the 32-character hex string; any other
        // length returns the full string.
        return length == 16 && md5 != null ? md5.substring(8, 24) : md5;
    }

    /**
     * 计算字符串的MD5，以指定进制的字符串返回（16进制时补齐为32位）。
     *
     * @param plainText 需要MD5的字符串
     * @return MD5字符串，失败时返回null
     */
    public static String md5WithRadix(String plainText, int raidx) {
        if (plainText == null) {
            return null;
        }
        String tmp = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            md.update(plainText.getBytes());
            // Signum 1 keeps the 128-bit value non-negative, but leading zero digits disappear
            // from its text. A digest starting with byte 0x0a prints 31 hex digits, and the loop
            // pads it back to 32.
            BigInteger i = new BigInteger(1, md.digest());
            // A non-positive radix falls back to 16; radices other than 16 get no padding.
            tmp = i.toString(raidx > 0 ? raidx : 16);
            int len = tmp.length();
            if (raidx == 16 && len < 32) {
                for (int index = 0; index < 32 - len; index++) {
                    tmp = "0" + tmp;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        return tmp;
    }
}
