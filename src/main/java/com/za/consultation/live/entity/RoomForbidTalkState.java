/*
 * Adapts a held RoomDetailEntity to the room data provider contract and answers mic-forbid and
 * host questions from it. setMicForbidden writes forbidTalkType into that same object, so every
 * holder of the reference sees the change.
 */
package com.za.consultation.live.entity;

import com.za.consultation.live.contract.LiveViewContracts;

public class RoomForbidTalkState implements LiveViewContracts.RoomDataProvider {
    private RoomDetailEntity roomDetail;

    @Override
    public RoomDetailEntity getRoomDetail() {
        return roomDetail;
    }

    @Override
    public void setRoomDetail(RoomDetailEntity roomDetail) {
        this.roomDetail = roomDetail;
    }

    /**
     * Mic forbidden means forbidTalkType 1. Without a room detail the answer is
     * false.
     */
    @Override
    public boolean isMicForbidden() {
        //0：可公麦  1：禁麦
        return roomDetail == null ? false : roomDetail.forbidTalkType == 1;
    }

    @Override
    public void setMicForbidden(boolean forbidden) {
        // With no room detail set the write is dropped, and isMicForbidden keeps returning false.
        if (null != roomDetail) {
            if (forbidden) {
                //0：可公麦  1：禁麦
                roomDetail.forbidTalkType = 1;
            } else {
                roomDetail.forbidTalkType = 0;
            }
        }
    }

    @Override
    public boolean isHost() {
        // Checks only playerType 10, so playerType 20, which isHostPlayer accepts, answers false
        // here.
        return roomDetail != null && roomDetail.isTeacherPlayer();
    }
}
