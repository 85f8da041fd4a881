/*
 * Room state payload: the users in the room, a speaking-ban flag, the anchor, channel and chat
 * room ids, and a channel key; micSeats is left untyped.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

/**
 * Description: RoomInfo
 */
public class RoomInfo extends BaseEntity {
    public LiveRoomUsers[] liveRoomUsers;
    public boolean isStopSay;
    public Object micSeats;
    public String anchorID;
    public String channel;
    public String chatRoomID;
    public String channelKey;

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
