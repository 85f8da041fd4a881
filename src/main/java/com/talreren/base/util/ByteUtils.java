/*
 * Converts a hex string to bytes, two digits per byte.
 */
package com.talreren.base.util;

public class ByteUtils {

    /**
     * 十六进制串转为字节
     */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // For example, "ab12" gives (byte) 0xab = -85 and then 18. A trailing odd digit is
            // ignored, and non-hex text throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
