/*
 * Builds upper-case, "#"-prefixed hex colour strings with two digits per channel, in the order
 * given: ARGB, RGB, a single channel, or white with a chosen alpha. Every builder formats each
 * channel through toBrowserHexValue; for example, toHexARGB(128, 255, 0, 0) gives "#80FF0000".
 */
package com.za.consultation.home;

import android.graphics.Color;

public class OperaColor extends Color {
    public static String toHexARGB(int a, int r, int g, int b) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toBrowserHexValue(a));
        builder.append(toBrowserHexValue(r));
        builder.append(toBrowserHexValue(g));
        builder.append(toBrowserHexValue(b));

        return builder.toString();
    }

    public static String toHexRGB(int r, int g, int b) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toBrowserHexValue(r));
        builder.append(toBrowserHexValue(g));
        builder.append(toBrowserHexValue(b));

        return builder.toString();
    }

    public static String toHexR(int r) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toBrowserHexValue(r));
        return builder.toString();
    }

    public static String toHexWhite(int alpha) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toBrowserHexValue(alpha));
        builder.append(toBrowserHexValue(255));
        builder.append(toBrowserHexValue(255));
        builder.append(toBrowserHexValue(255));

        return builder.toString();
    }

    /**
     * Keeps only the low 8 bits, so 300 becomes 44 and prints as "2C", and -1 prints as "FF".
     * Single digits get a leading zero, so 10 becomes "0A".
     */
    private static String toBrowserHexValue(int number) {
        StringBuilder builder = new StringBuilder(
                Integer.toHexString(number & 0xff));
        while (builder.length() < 2) {
            builder.insert(0, "0");
        }
        return builder.toString().toUpperCase();
    }
}
