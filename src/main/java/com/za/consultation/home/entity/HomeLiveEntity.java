/*
 * Holds the home page's live data: one current room and one playback room, each with room, teacher
 * and audience figures plus a list of tip messages. The static helper builds such a tip from an IM
 * notification by parsing JSON twice: the notification content into a TeacherSolutionEntity, then
 * that entity's content into a GroupEntity whose msg becomes the tip text.
 */
package com.za.consultation.home.entity;

import android.text.TextUtils;

import com.za.consultation.live.entity.GroupEntity;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 描述： 直播间列表
 */
public class HomeLiveEntity extends BaseEntity {
    public LivePayBean livePlayback;

    public LivePayBean live;

    @Override
    public String[] uniqueKey() {
        return new String[0];
    }

    public static class LivePayBean extends BaseEntity {
        public long liveTime;

        /**
         * liveStatus : 3
         * liveParticipationNum : 3215
         * liveReserveNum : 3215
         * roomId : 454564545
         * liveTopic : 101气场魔法课兼谈论近期热点
         */

        public int liveStatus;
        public int liveParticipationNum;
        public int liveReserveNum;
        public long roomId;
        public String liveTopic;
        public String teacherAvatar;
        public String teacherNickname;
        public String liveChannelId;
        public int teacherId;
        public int onlineNum;
        /**
         * Tips for the room; the static helper below creates entries of this type.
         */
        public ArrayList<AutoTipsEntity> contentList;

        @Override
        public String[] uniqueKey() {
            return new String[0];
        }

        public static class AutoTipsEntity {
            public long sid;
            public String content;
        }
    }

    /**
     * 处理老师对接响应数据
     *
     * @param entity 建联数据
     * @return LivePayBean.AutoTipsEntity
     */
    public static LivePayBean.AutoTipsEntity dealTeacherSolutionMsg(IMNotificationEntity entity) {
        // The notification itself must not be null; empty content, or either parse yielding null,
        // gives a null result.
        if (!TextUtils.isEmpty(entity.content)) {
            TeacherSolutionEntity solutionEntity = JsonUtils.fromJson(entity.content, TeacherSolutionEntity.class);
            if (solutionEntity != null) {
                GroupEntity groupEntity = JsonUtils.fromJson(solutionEntity.content, GroupEntity.class);
                if (groupEntity != null) {
                    LivePayBean.AutoTipsEntity autoTipsEntity = new LivePayBean.AutoTipsEntity();
                    // The tip's sid comes from the outer payload, while its text comes from the
                    // inner group message.
                    autoTipsEntity.sid = solutionEntity.sid;
                    autoTipsEntity.content = groupEntity.msg;
                    return autoTipsEntity;
                }
            }
        }
        return null;
    }
}
