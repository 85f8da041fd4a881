/*
 * Carries a microphone-seat update: whether the microphone is allowed, an error code and message,
 * a group, the user id it concerns and the list of guests on the microphone. The helpers read
 * guestVOs to find the guest matching userID and to test whether the signed-in user, or a given
 * user, is on the microphone. They also turn the list into video slots for the seat layout.
 * Equality, hashing and toString cover all six fields, including group, which is declared further
 * down.
 */
package com.za.consultation.live.entity;

import com.talreren.UserManager;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.MemberList;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * 麦位状态
 */
public final class MicGuestMessage extends BaseModel {

    private Boolean allowMicrophone;
    private String errorCode;
    private ArrayList<ApplyOpenMicUser> guestVOs;
    private String message;
    private Long userID;


    public final Boolean getAllowMicrophone() {
        return allowMicrophone;
    }

    public final String getGroup() {
        return group;
    }

    public final ArrayList<ApplyOpenMicUser> getGuestVOs() {
        return guestVOs;
    }

    public final Long getUserID() {
        return userID;
    }

    private String group;

    /**
     * 找到userID对应的麦上用户
     */
    public final ApplyOpenMicUser findGuestOfUser() {
        // Scans the whole list without breaking, so if userID appears more than once, the last
        // match wins. A null userID, a null list or an empty list returns null.
        ApplyOpenMicUser guestInfo = null;
        if (guestVOs != null && !guestVOs.isEmpty()) {
            for (ApplyOpenMicUser item : guestVOs) {
                if (userID != null && userID.longValue() == item.getUserID()) {
                    guestInfo = item;
                }
            }
        }
        return guestInfo;
    }

    /**
     * 判断自己是否在麦上
     */
    public final boolean isSelfOnMic() {
        if (guestVOs == null) {
            return false;
        } else if (CollectionUtils.isEmpty(guestVOs)) {
            return false;
        } else {
            for (ApplyOpenMicUser guestInfo : guestVOs) {
                // Compares each guest's id with the signed-in user's id from UserManager, fetched
                // again on every pass.
                long userId = guestInfo.getUserID();
                UserManager myUserCache = UserManager.getInstance();
                // The Kotlin intrinsic throws if getInstance returned null.
                Intrinsics.checkExpressionValueIsNotNull(myUserCache, "MyBaseInfoCache.getInstance()");
                if (userId == myUserCache.getUserId()) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * 判断是否包含某个用户
     */
    public final boolean containsUser(long userId) {
        if (guestVOs == null) {
            return false;
        } else if (CollectionUtils.isEmpty(guestVOs)) {
            return false;
        } else {
            for (ApplyOpenMicUser guestInfo : guestVOs) {
                // Stops at the first guest whose id matches; a null or empty list gives false.
                if (guestInfo.getUserID() == userId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 构建麦位布局，isUserOnLeft表示userId对应的用户是否在最左边
     */
    public final MemberList<VideoPosition> buildSeatLayout(long userId, boolean isUserOnLeft) {
        // Slots are produced only for the guest whose id equals userId and for the guests at list
        // positions 1 and 2. Every slot gets index 0, and its position and size values lie between
        // 0 and 1.
        MemberList micSeats = new MemberList();
        if (guestVOs != null && CollectionUtils.isNotEmpty(guestVOs)) {
            // guestNum and size both hold the list length. guestNum decides whether the guest at
            // position 1 gets a full-height slot or a smaller 0.25 by 0.5 slot.
            int guestNum = guestVOs.size();
            int size = guestVOs.size();
            for (int i = 0; i < size; i++) {
                ApplyOpenMicUser guestInfo = guestVOs.get(i);
                Intrinsics.checkExpressionValueIsNotNull(guestInfo, "it[i]");
                if (guestInfo.getUserID() == userId) {
                    // userId对应用户的位置，按isUserOnLeft在最左边或居中显示
                    if (isUserOnLeft) {
                        // Here the guest matches userId. With isUserOnLeft true, the slot sits at
                        // (0, 0) sized 0.5 by 1; with false, the same size starts at (0.25, 0).
                        micSeats.add(
                                new VideoSlot()
                                        .setPosition(0f, 0f)
                                        .setUserID(userId)
                                        .setNickname(guestInfo.getNickname())
                                        .setIndex(0)
                                        .setSize(0.5f, 1f)
                        );
                    } else {
                        micSeats.add(
                                new VideoSlot()
                                        .setPosition(0.25f, 0f)
                                        .setUserID(userId)
                                        .setNickname(guestInfo.getNickname())
                                        .setIndex(0)
                                        .setSize(0.5f, 1f)
                        );
                    }
                } else {
                    // 其他用户的位置
                    if (i == 1) {
                        // With exactly two guests [A, B] where A matches userId, B fills the slot
                        // at (0.5, 0) sized 0.5 by 1. With three guests, B shrinks to 0.25 by 0.5
                        // at the same x.
                        if (guestNum == 2) {
                            micSeats.add(
                                    new VideoSlot()
                                            .setPosition(0.5f, 0f)
                                            .setUserID(guestInfo.getUserID())
                                            .setNickname(guestInfo.getNickname())
                                            .setIndex(0)
                                            .setSize(0.5f, 1f)
                            );
                        } else {
                            micSeats.add(
                                    new VideoSlot()
                                            .setPosition(0.5f, 0f)
                                            .setUserID(guestInfo.getUserID())
                                            .setNickname(guestInfo.getNickname())
                                            .setIndex(0)
                                            .setSize(0.25f, 0.5f)
                            );
                        }
                    }

                    // Trace for three guests [A, B, C], with A matching userId and isUserOnLeft
                    // true: A gets (0, 0) at 0.5 by 1, B gets (0.5, 0) at 0.25 by 0.5, and C gets
                    // (0.75, 0) at 0.25 by 0.5.
                    if (i == 2) {
                        micSeats.add(
                                new VideoSlot()
                                        .setPosition(0.75f, 0f)
                                        .setUserID(guestInfo.getUserID())
                                        .setNickname(guestInfo.getNickname())
                                        .setIndex(0)
                                        .setSize(0.25f, 0.5f)
                        );
                    }
                }
            }
        }
        return micSeats;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MicGuestMessage)) return false;
        MicGuestMessage micGuestIMVo = (MicGuestMessage) other;
        // All fields compare through Intrinsics.areEqual, which is null-safe. guestVOs compares
        // element by element via ArrayList.equals, which relies on ApplyOpenMicUser's equals.
        return Intrinsics.areEqual(allowMicrophone, micGuestIMVo.allowMicrophone) && Intrinsics.areEqual(errorCode, micGuestIMVo.errorCode) && Intrinsics.areEqual(group, micGuestIMVo.group) && Intrinsics.areEqual(guestVOs, micGuestIMVo.guestVOs) && Intrinsics.areEqual(message, micGuestIMVo.message) && Intrinsics.areEqual(userID, micGuestIMVo.userID);
    }


    @Override
    public int hashCode() {
        int _hash = 0;
        int i = allowMicrophone != null ? allowMicrophone.hashCode() : 0;
        int j = errorCode != null ? errorCode.hashCode() : 0;
        int k = group != null ? group.hashCode() : 0;
        int l = guestVOs != null ? guestVOs.hashCode() : 0;
        int i1 = message != null ? message.hashCode() : 0;
        int j1 = userID != null ? userID.hashCode() : 0;
        // Uses the same 31-multiplier chain over the six fields that equals checks; a message
        // whose fields are all null hashes to 0.
        _hash = 31 * ( 31 * ( 31 * ( 31 * ( 31 * ( i+ _hash ) +j ) +k ) +l ) +i1 ) +j1;
        return _hash;
    }

    @Override
    public String toString() {
        // The printed label is MicGuestIMVo rather than the class name, which matters when
        // searching logs.
        return "MicGuestIMVo(allowMicrophone=" + allowMicrophone + ", errorCode=" + errorCode + ", group=" + group + ", guestVOs=" + guestVOs + ", message=" + message + ", userID=" + userID+ ")";
    }

}
