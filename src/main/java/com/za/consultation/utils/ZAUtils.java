package com.za.consultation.utils;

public class ZAUtils {

    // A missing or malformed number gives 0.
    public static int string2Integer(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
