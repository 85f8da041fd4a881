/*
 * URL-encodes a string as UTF-8 form data; for example, "a b/c" becomes "a+b%2Fc".
 */
package com.talreren.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /**
     * URL 编码（UTF-8）
     */
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
