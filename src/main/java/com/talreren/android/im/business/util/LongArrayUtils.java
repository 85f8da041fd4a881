/*
 * Joins longs into a comma-separated string without spaces, e.g. {1, 2, 3} gives "1,2,3". Null or
 * empty input returns null, not an empty string.
 */
package com.talreren.android.im.business.util;

public class LongArrayUtils {

    public static String join(long... longArray) {
        if (longArray == null || longArray.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < longArray.length; i++) {
            sb.append(longArray[i]);
            if (i != longArray.length - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }
}
