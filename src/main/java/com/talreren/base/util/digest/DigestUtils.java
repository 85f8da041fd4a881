/*
 * Hashes strings or byte arrays with a MessageDigest algorithm chosen by name and can render the
 * result as hex through HexUtils. String input is encoded as UTF-8. An empty or null string gives
 * a null byte result, while the byte-array path falls back to an empty array on failure.
 */
package com.talreren.base.util.digest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 摘要
 */
public class DigestUtils {

    @NonNull
    public static String digestHex(String data, String algorithm) {
        return HexUtils.bytesToHex(digestBytes(data, algorithm));
    }

    @Nullable
    public static byte[] digestBytes(String data, String algorithm) {
        // Empty or null text is not hashed, so this returns null and the string digestHex hands
        // that null on to HexUtils.
        if (!TextUtils.isEmpty(data)) {
            try {
                return digest(data.getBytes("UTF-8"), algorithm);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String digestHex(byte[] data, String algorithm) {
        return HexUtils.bytesToHex(digest(data, algorithm));
    }

    public static byte[] digest(byte[] data, String algorithm) {
        byte[] dataHandled = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            //调用MessageDigest类的digest()方法
            dataHandled = md.digest(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unknown algorithm name leaves no result, so an empty array is returned instead of an
        // exception.
        if (dataHandled == null) {
            dataHandled = new byte[0];
        }
        return dataHandled;
    }

}
