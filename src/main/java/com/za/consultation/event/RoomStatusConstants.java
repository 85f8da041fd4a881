/*
 * Holds three private int constants; only DEFAULT_TYPE is exposed, and getDefaultType returns its
 * value 1.
 */
package com.za.consultation.event;

public final class RoomStatusConstants {

    public static final int getDefaultType() {
        return DEFAULT_TYPE;
    }

    private static final int DEFAULT_TYPE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
}
