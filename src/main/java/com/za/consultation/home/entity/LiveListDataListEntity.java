/*
 * Holds one live-list response: a paging flag and four lists of rooms (live, playback, reserved
 * and a general list), each room carrying its topic, teacher, audience counts, media URL and tip
 * messages. The static helper turns an IM notification into a tip by parsing its content as a
 * TeacherSolutionEntity and that entity's content as a GroupEntity, copying the outer sid and room
 * ID and the inner msg.
 */
package com.za.consultation.home.entity;

import android.text.TextUtils;

import com.za.consultation.live.entity.GroupEntity;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 直播列表
 */
public class LiveListDataListEntity extends BaseEntity {

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }

    public boolean hasNext;

    public ArrayList<LivePayBean> liveList;

    public ArrayList<LivePayBean> livePlayback;

    public ArrayList<LivePayBean> liveReserveList;

    public ArrayList<LivePayBean> list;


    public static class LivePayBean extends BaseEntity {


        /**
         * liveStatus : 3
         * liveParticipationNum : 3215
         * liveReserveNum : 3215
         * roomId : 454564545
         * liveTopic : 101气场魔法课兼谈论近期热点
         */

        public int liveStatus;
        public int liveParticipationNum;
        public String liveMediaUrl;
        public int liveReserveNum;
        public long roomId;
        public long liveTime;
        public String liveTopic;
        public String teacherAvatar;
        public String teacherNickname;
        public String liveChannelId;
        public int teacherId;
        public int onlineNum;
        public ArrayList<AutoTipsEntity> contentList;

        @Override
        public String[] uniqueKey() {
            return new String[0];
        }

        public static class AutoTipsEntity {
            public long sid;
            public String content;
            /**
             * Set from the notification payload so a tip records the room it came from; the home
             * entity's tip type has no such field.
             */
            public long roomId;
        }

    }

    /**
     * 处理老师对接响应数据
     *
     * @param entity 建联数据
     * @return LivePayBean.AutoTipsEntity
     */
    public static LivePayBean.AutoTipsEntity dealTeacherSolutionMsg(IMNotificationEntity entity) {
        // A null notification is not allowed; empty content or a null result from either parse
        // returns null.
        if (!TextUtils.isEmpty(entity.content)) {
            TeacherSolutionEntity solutionEntity = JsonUtils.fromJson(entity.content, TeacherSolutionEntity.class);
            if (solutionEntity != null) {
                GroupEntity groupEntity = JsonUtils.fromJson(solutionEntity.content, GroupEntity.class);
                if (groupEntity != null) {
                    LivePayBean.AutoTipsEntity autoTipsEntity = new LivePayBean.AutoTipsEntity();
                    autoTipsEntity.sid = solutionEntity.sid;
                    autoTipsEntity.content = groupEntity.msg;
                    autoTipsEntity.roomId = solutionEntity.roomId;
                    return autoTipsEntity;
                }
            }
        }
        return null;
    }

}
