/*
 * Base64-encodes bytes with NO_WRAP, so the result never contains line breaks.
 */
package com.talreren.base.util;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
