/*
 * Groups the event payload classes passed between components. Each nested class is implicitly
 * public and static, and carries either a kind code chosen from its own constants or the ids and
 * entities a listener needs.
 */
package com.za.consultation.framework.event;

import android.os.Bundle;

import com.za.consultation.framework.push.PushDataEntity;
import com.za.consultation.message.model.MessageEntity;

public interface Events {

    class UploadMediaEvent {
        public static final int UPLOAD_AVATAR_SUCCESS = 0;
        public static final int UPLOAD_AVATAR_FAIL = 1;
        public static final int UPLOAD_MEDIA_SUCCESS = 2;
        public static final int UPLOAD_MEDIA_FAIL = 3;
        public static final int GET_LOCAL_UPLOAD_AVATAR_SUCCESS = 4;

        /**
         * Holds one of the constants above, from 0 to 4; the constructor does not check it.
         */
        public int type;


        public UploadMediaEvent(int type) {
            this.type = type;
        }
    }

    class PushEvent {
        public PushDataEntity pushDataEntity;

        public PushEvent(PushDataEntity pushDataEntity) {
            this.pushDataEntity = pushDataEntity;
        }
    }

    // 更新会话列表的最后一条信息
    class UpdateSessionLastMessageEvent {

        public long sessionId;
        public MessageEntity messageEntity;

        public UpdateSessionLastMessageEvent(long sessionId, MessageEntity messageEntity) {
            this.sessionId = sessionId;
            this.messageEntity = messageEntity;
        }
    }

    // 消息已读，更新消息列表
    class UpdateMessageReadEvent {

        public long sessionId;

        public UpdateMessageReadEvent(long sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Carries no data, so receiving an event of this type is itself the signal.
     */
    class UpdateProfileEvent {

    }

    class DownloadAppEvent {
        public static final int DOWNLOAD_APP_BEGIN = 0;
        public static final int DOWNLOAD_APP_UDDATE_PROGRESS = 1;
        public static final int DOWNLOAD_APP_SUCCESS = 2;
        public static final int DOWNLOAD_APP_FAIL = 3;

        /**
         * Holds one of the DOWNLOAD_APP_* codes from 0 to 3.
         */
        public int type;

        /**
         * Stays null when the one-argument constructor is used.
         */
        public Bundle bundle;

        public DownloadAppEvent(int type) {
            this.type = type;
        }

        public DownloadAppEvent(int type, Bundle bundle) {
            this.type = type;
            this.bundle = bundle;
        }
    }


}
