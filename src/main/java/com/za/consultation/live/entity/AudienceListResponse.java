/*
 * Network response carrying the room's audience users, each with an id, nickname and avatar, plus
 * the online number reported with them.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AudienceListResponse extends BaseEntity {
    public List<AudienceUser> audienceList;

    public long onlineNum;

    @Override
    public String[] uniqueKey() {
        // Returns a new empty array on every call, so this response contributes no key strings.
        return new String[0];
    }

    public static class AudienceUser implements Serializable {
        public long userId;
        public String nickname;
        public String avatar;
    }
}
