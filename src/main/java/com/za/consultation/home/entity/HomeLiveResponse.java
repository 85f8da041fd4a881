/*
 * Response of the home live listing: four lists of live room items plus a hasNext flag, and a
 * helper that turns an incoming IM message into a room content entry. parseLiveMessage unwraps two
 * JSON layers, first the IM content into HomeImMessageEntity and then that entity's content into
 * GroupEntity. It copies the sid, the room id and the message text into a new
 * HomeLiveContentEntity.
 */
package com.za.consultation.home.entity;

import android.text.TextUtils;

import com.za.consultation.live.entity.GroupEntity;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.model.BaseModel;

import java.util.ArrayList;

public class HomeLiveResponse extends BaseModel {

    public boolean hasNext;

    public ArrayList<HomeLiveItemEntity> list;
    public ArrayList<HomeLiveItemEntity> liveList;
    public ArrayList<HomeLiveItemEntity> liveReserveList;
    public ArrayList<HomeLiveItemEntity> livePlayback;


    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * One live room row carrying schedule, status, counts, teacher details and recent room
     * messages; it declares no identity fields.
     */
    public static class HomeLiveItemEntity extends com.talreren.base.model.BaseModel {
        public long roomId;// 房间Id

        public int liveStatus;// 直播状态

        public String livePeriod;// 直播时间段
        public String liveDate;// 日期
        public long liveTime;// 直播时间
        public boolean isShowDate;// 是否显示日期
        public String liveChannelId;// 直播通道ID
        public String liveMediaUrl;// 回放url
        public int reserveType;
        public int liveReserveNum;// 预约数量

        public int liveParticipationNum;// 参与人数

        public int onlineNum;// 直播在线人数

        public int teacherId; // 主持人ID

        public String teacherAvatar;// 老师头像Url

        public String teacherNickname;// 老师名称

        public String liveTopic;// 直播主题

        public ArrayList<HomeLiveContentEntity> contentList;// 直播间消息

        @Override
        public String[] getIdentityFields() {
            return new String[0];
        }

        /**
         * Minimal room message entry, the type that parseLiveMessage builds from an IM message.
         */
        public static class HomeLiveContentEntity extends com.talreren.base.model.BaseModel {

            public long roomId;// 房间Id

            public long sid;// 消息Id

            public String content;// 消息内容
        }
    }


    /**
     * Parses an IM message into a live room message; returns null when it cannot be parsed.
     */
    public static HomeLiveItemEntity.HomeLiveContentEntity parseLiveMessage(ContentMessage imMessage) {
        // Null or empty content skips parsing and falls through to the null return.
        if (!TextUtils.isEmpty(imMessage.content)) {
            HomeImMessageEntity message = JsonUtils.fromJson(imMessage.content, HomeImMessageEntity.class);
            if (message != null) {
                // The inner payload is itself JSON; its msg becomes the entry's text, while sid
                // and roomId come from the outer message.
                GroupEntity entity = JsonUtils.fromJson(message.content, GroupEntity.class);
                if (entity != null) {
                    HomeLiveItemEntity.HomeLiveContentEntity liveMessage = new HomeLiveItemEntity.HomeLiveContentEntity();
                    liveMessage.sid = message.sid;
                    liveMessage.content = entity.msg;
                    liveMessage.roomId = message.roomId;
                    return liveMessage;
                }
            }
        }
        // Reached on empty content or when either JSON layer parses to null.
        return null;
    }
}
