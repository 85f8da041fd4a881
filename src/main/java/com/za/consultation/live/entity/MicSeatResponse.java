/*
 * Server response with the current microphone seats, the anchor id and a server timestamp. Its
 * helpers classify the seats relative to the anchor and the signed-in user. For seats [anchor,
 * guest], isDoubleMic and hasGuestOnMic are true while isOnlyAnchorOnMic is false.
 */
package com.za.consultation.live.entity;

import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.MemberList;
import com.talreren.UserManager;
import com.talreren.network.entity.BaseEntity;

/***
 * [直播间] 麦位
 */
public class MicSeatResponse extends BaseEntity {
    public MemberList<VideoPosition> micSeats = null;
    public long anchorId;//主播id

    public long systemTimestamp;//当前系统时间

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }

    /**
     * 自己是否在麦上
     */
    public boolean isSelfOnMic() {
        if (CollectionUtils.isEmpty(micSeats)) {
            return false;
        } else {
            for (VideoPosition micSeat : micSeats) {
                // Compares each seat's userID with UserManager's current user id and returns at
                // the first match.
                if (micSeat.userID == UserManager.getInstance().getUserId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 是否只有主播在麦上
     */
    public boolean isOnlyAnchorOnMic() {
        // True only when there is exactly one seat and it belongs to the anchor; a lone guest seat
        // gives false.
        if (CollectionUtils.isNotEmpty(micSeats) && micSeats.size() == 1) {
            VideoPosition videoPosition = micSeats.get(0);
            if (videoPosition.userID == anchorId) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 是否为双人连麦布局
     */
    public boolean isDoubleMic() {
        // Checks for null directly, so a null list or a one-seat list is not a double layout.
        return micSeats != null && micSeats.size() > 1;
    }

    /**
     * 是否有观众在麦上
     */
    public boolean hasGuestOnMic() {
        boolean hasGuestOnMic = false;
        if (CollectionUtils.isNotEmpty(micSeats)) {
            for (VideoPosition videoPosition : micSeats) {
                if (videoPosition.userID != anchorId) {
                    hasGuestOnMic = true;
                    break;
                }
            }
        }
        return hasGuestOnMic;
    }
}
