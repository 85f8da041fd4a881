/*
 * Groups the stream settings of a room: channel ID, channel key, push stream URL and a nested
 * SidePushStreamProfile. All four fields are read-only here, and equality, hashing and toString
 * cover all of them.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class LiveStreamVO extends BaseModel {
    private String channelID;
    private String channelKey;
    private String pushStreamURL;
    private SidePushStreamProfile sidePushStreamProfile;

    public String getChannelID() {
        return channelID;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getPushStreamURL() {
        return pushStreamURL;
    }

    /**
     * Nothing in this class guarantees a value, so this can return null. Check for null before
     * reading width, height or bitrate.
     */
    public SidePushStreamProfile getSidePushStreamProfile() {
        return sidePushStreamProfile;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof LiveStreamVO) {
            LiveStreamVO other = (LiveStreamVO) anObject;
            // The nested profile compares through SidePushStreamProfile.equals. Two streams with
            // equal channel data but profiles that differ only in fps are therefore not equal.
            return Intrinsics.areEqual(channelID, other.channelID)
                    && Intrinsics.areEqual(channelKey, other.channelKey)
                    && Intrinsics.areEqual(pushStreamURL, other.pushStreamURL)
                    && Intrinsics.areEqual(sidePushStreamProfile, other.sidePushStreamProfile)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Strings hash through String.hashCode and each null field adds 0, so a stream with every
        // field null hashes to 0.
        int result = (channelID != null ? channelID.hashCode() : 0);
        result = 31 * result + (channelKey != null ? channelKey.hashCode() : 0);
        result = 31 * result + (pushStreamURL != null ? pushStreamURL.hashCode() : 0);
        result = 31 * result + (sidePushStreamProfile != null ? sidePushStreamProfile.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LiveStreamVO(channelID=" + channelID + ", channelKey=" + channelKey + ", pushStreamURL=" + pushStreamURL + ", " +
                "sidePushStreamProfile=" + sidePushStreamProfile + ")";
    }

}
