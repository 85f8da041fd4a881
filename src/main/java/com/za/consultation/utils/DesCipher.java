/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, carrying ciphertext as
 * Base64 text. Both directions derive key and IV from the same key string, so decrypt only
 * recovers what encrypt produced with an identical key.
 */
package com.za.consultation.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.talreren.log.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static byte[] keyBytes = null;

    public static String encrypt(String keyValue, String paramString) {// 加密
        try {
            // Bytes come from the platform default charset; DESKeySpec needs at least 8 and uses
            // the first 8, while the IV built from the same array must be exactly 8, otherwise
            // init throws and null is returned.
            byte[] keyBytes = keyValue.getBytes();
            DESKeySpec localDESKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(localDESKeySpec);
            IvParameterSpec localIvParameterSpec = new IvParameterSpec(keyBytes);
            Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            localCipher.init(Cipher.ENCRYPT_MODE, secretKey, localIvParameterSpec);
            // Base64.DEFAULT inserts line breaks in longer output; decrypt reads it back with the
            // same flag.
            return Base64.encodeToString(localCipher.doFinal(paramString.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static String decrypt(String keyValue, String paramString) {
        // Empty or null input yields an empty string, while any decryption failure yields null.
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }

        try {
            byte[] keyBytes = keyValue.getBytes();
            DESKeySpec localDESKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(localDESKeySpec);
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            localCipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] arrayOfByte = localCipher.doFinal(Base64.decode(paramString, Base64.DEFAULT));
            return new String(arrayOfByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
