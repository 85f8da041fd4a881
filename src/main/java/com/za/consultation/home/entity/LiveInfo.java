/*
 * Holds a live session and its playback as two LiveDetail records. parseMessage converts an IM
 * ContentMessage into a MessageContent.
 */
package com.za.consultation.home.entity;

import android.text.TextUtils;

import com.za.consultation.live.entity.GroupEntity;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.model.BaseModel;

import java.util.ArrayList;

public class LiveInfo extends BaseModel {
    public LiveDetail live;
    public LiveDetail livePlayback;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    /**
     * Public mutable fields for one session (room, teacher, counters) plus a list of chat
     * messages; declares no identity fields.
     */
    public static class LiveDetail extends BaseModel {
        public String liveChannelId;
        public int liveParticipationNum;
        public int liveStatus;
        public long liveTime;
        public String liveTopic;
        public int onlineNum ;
        public long roomId;
        public int teacherId;
        public String teacherAvatar;
        public String teacherNickname;
        public ArrayList<MessageContent> contentList;
        public int reserveType;
        public int liveReserveNum;

        @Override
        public String[] getIdentityFields() {
            return new String[0];
        }

        /**
         * Extends the base-package BaseModel, not the network one used by its enclosing classes.
         */
        public static class MessageContent extends com.talreren.base.model.BaseModel {
            public String content;
            public long roomID;
            public long sid;
        }

    }

    /**
     * 将IM消息解析为直播消息内容，解析失败返回null
     */
    public static LiveDetail.MessageContent parseMessage(ContentMessage contentMessage) {
        // Stays null unless both JSON layers parse, so callers must check the result.
        LiveDetail.MessageContent messageContent = null;
        // TextUtils.isEmpty is true for null or "", so nothing is parsed then; contentMessage
        // itself is dereferenced and must not be null.
        if (!TextUtils.isEmpty(contentMessage.content)) {
            HomeImMessageEntity entity = JsonUtils.fromJson(contentMessage.content, HomeImMessageEntity.class);
            if (entity != null) {
                // The envelope's content field is itself JSON, parsed again into a GroupEntity
                // whose msg becomes the text.
                GroupEntity groupEntity = JsonUtils.fromJson(entity.content, GroupEntity.class);
                if (groupEntity != null) {
                    messageContent = new LiveDetail.MessageContent();
                    // sid and roomID come from the outer envelope, not the inner group payload.
                    messageContent.sid = entity.sid;
                    messageContent.content = groupEntity.msg;
                    messageContent.roomID = entity.roomId;
                }
            }
        }
        return messageContent;
    }


}
