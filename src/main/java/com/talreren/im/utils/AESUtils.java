/*
 * Encrypts strings and decrypts byte arrays with AES in ECB mode and PKCS5 padding. The two flags
 * and the key field are public static fields, and no method in this class reads them.
 */
package com.talreren.im.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of chat payloads (message type 5). Off unless encrypt / decrypt are switched on.
 */
public class AESUtils {
    public static boolean encrypt = false;
    public static boolean decrypt = false;
    public static String SECRET_KEY = "";

    public static byte[] encrypt(String content, String key) {
        return crypt(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] decrypt(byte[] content, String key) {
        return crypt(Cipher.DECRYPT_MODE, content, key);
    }

    private static byte[] crypt(int mode, byte[] content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are cut or zero-padded to 16, which gives AES-128: a 20-byte
            // key keeps its first 16 bytes, and a 10-byte key gets 6 zero bytes appended.
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as bad padding on decrypt or a null key, returns null instead of
            // throwing, so callers get null rather than an exception.
            return null;
        }
    }
}
