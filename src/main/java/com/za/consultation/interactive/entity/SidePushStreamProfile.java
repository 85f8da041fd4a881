/*
 * Holds the width, height, fps and bitrate of a side push stream together with a profile ID. Only
 * width, height and bitrate have getters; profileId and fps are read only by equals, hashCode and
 * toString.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class SidePushStreamProfile extends BaseModel {
    private String profileId;
    private int width;
    private int height;
    private int fps;
    private int bitrate;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof SidePushStreamProfile) {
            SidePushStreamProfile other = (SidePushStreamProfile) anObject;
            // All five fields must match. The four ints compare with ==, while profileId compares
            // null-safely, so two null IDs count as equal.
            return Intrinsics.areEqual(profileId, other.profileId)
                    && width == other.width
                    && height == other.height
                    && fps == other.fps
                    && bitrate == other.bitrate
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example with a null profileId, 640 by 480, fps 0 and bitrate 0: the steps give 0, then
        // 640, then 31 * 640 + 480 = 20320, then 629920, then 19527520.
        int result = (profileId != null ? profileId.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + fps;
        result = 31 * result + bitrate;
        return result;
    }

    @Override
    public String toString() {
        return "SidePushStreamProfile(profileId=" + profileId + ", width=" + width + ", height=" + height + ", fps=" + fps + ", " +
                "bitrate=" + bitrate + ")";
    }

}
