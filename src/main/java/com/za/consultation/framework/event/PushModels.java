/*
 * Groups the payload classes for push and message events. As members of an interface they are
 * implicitly public and static, so each one is built without an outer instance.
 */
package com.za.consultation.framework.event;

import android.os.Bundle;

import com.za.consultation.framework.push.PushDataEntity;
import com.za.consultation.message.model.MessageEntity;

import java.util.List;

public interface PushModels {


    class PushData {
        public PushDataEntity pushInfo;

        public PushData(PushDataEntity pushDataEntity) {
            this.pushInfo = pushDataEntity;
        }
    }

    class ResponseStatus {

        public int status;


        //status ： 1：消息正常 2：消息异常
        public boolean isSuccess() {
            // Status 1 is success and 2 is a warning; any other value is neither.
            return status == 1;
        }

        public boolean isWarning() {
            return status == 2;
        }

        public String title;
        public String message;

        public ResponseStatus(int status, String m1, String m2) {
            this.status = status;
            this.title = m1;
            this.message = m2;
        }
    }

    class Status {
        //2:reject
        public int code;

        public boolean isRejected() {
            return code == 2;
        }

        public Status(int code) {
            this.code = code;
        }
    }

    class ActionData {
        public int type;
        public Bundle extras;

        /**
         * Leaves extras null, so readers must check it before use.
         */
        public ActionData(int type) {
            this.type = type;
        }

        public ActionData(int type, Bundle extras) {
            this.type = type;
            this.extras = extras;
        }

    }

    class MessageData {
        public long messageId;
        public MessageEntity content;

        public MessageData(long id, MessageEntity content) {
            this.messageId = id;
            this.content = content;
        }
    }

    class IdsData {
        public long userId;
        public List<Long> userIds;
        public boolean keepAlive;
        public boolean isPrivate;

        public IdsData(long id, List<Long> idList) {
            // Chains to the fuller constructors, so new IdsData(5, ids) ends with keepAlive and
            // isPrivate both false.
            this(id, idList, false);
        }

        public IdsData(long id, List<Long> idList, boolean isFriend) {
            this(id, idList, isFriend, false);
        }

        public IdsData(long id, List<Long> idList, boolean isFriend, boolean isPriavte) {
            this.userId = id;
            this.userIds = idList;
            // The isFriend argument is what fills keepAlive.
            this.keepAlive = isFriend;
            this.isPrivate = isPriavte;
        }
    }

    /**
     * Has no fields, so an instance carries nothing beyond its type.
     */
    class Empty {

    }

}
