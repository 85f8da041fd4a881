/*
 * One user of a live room: member id, nickname, avatar URL, anchor flag and a further flag.
 * uniqueKey supplies no key fields.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

public class LiveRoomUsers extends BaseEntity {
    public int memberID;
    public String nickname;
    public String avatarURL;
    public boolean anchor;
    public boolean isQueenOpen;
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
