/*
 * Response payload with the online viewer count and a list of audience members, each holding a
 * nickname, an avatar and a user id. uniqueKey supplies no key fields.
 */
package com.za.consultation.live.entity;

import com.talreren.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AudienceListEntity extends BaseEntity {

    /**
     * 在线人数
     */
    public long onlineNum;
    /**
     * 观众列表
     */
    public List<AudienceEntity> audienceList;


    public static class AudienceEntity implements Serializable {
        public String nickname;
        /**
         * 观众头像
         */
        public String avatar;
        /**
         * 观众id
         */
        public long userId;
    }

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
