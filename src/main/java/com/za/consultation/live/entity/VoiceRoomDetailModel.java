/*
 * Holds the current room detail entity and reads or changes its live status, talk ban and host
 * role. Each method ignores the call, or answers false, while no entity is set. A talk ban is
 * stored as forbidTalkType 1 and lifted by setting it to 0.
 */
package com.za.consultation.live.entity;

import com.za.consultation.live.contract.IVoiceLiveContract;

public class VoiceRoomDetailModel implements IVoiceLiveContract.RoomDetailsModel {
    private RoomDetailEntity mEntity;

    @Override
    public RoomDetailEntity getRoomDetailEntity() {
        return mEntity;
    }

    @Override
    public void setRoomDetailEntity(RoomDetailEntity entity) {
        this.mEntity = entity;
    }

    /**
     * 修改直播状态
     */
    @Override
    public void changeLiveStatus(int liveStatus) {
        if (mEntity != null) {
            mEntity.liveStatus = liveStatus;
        }
    }

    /**
     * 是否禁言
     */
    @Override
    public boolean isForbidTalk() {
        // Any forbidTalkType other than 1 counts as not banned.
        return mEntity != null && mEntity.forbidTalkType == 1;
    }

    /**
     * 修改禁言
     */
    @Override
    public void forbidTalk(boolean isForbid) {
        if (mEntity != null) {
            if (isForbid) {
                mEntity.forbidTalkType = 1;
            } else {
                mEntity.forbidTalkType = 0;
            }
        }
    }

    /**
     * 是否主播
     */
    @Override
    public boolean isBroadcaster() {
        return mEntity != null && mEntity.isHostPlayer();
    }
}
