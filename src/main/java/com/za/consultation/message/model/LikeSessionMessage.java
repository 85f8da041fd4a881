/*
 * Wraps a like notification message. The constructor keeps the MessageEntity and decodes its JSON
 * content into a LikeSessionVo once, and the getter returns that object. The payload has the same
 * fields as the comment payload except isAnonymous, and it has no getter for businessContent.
 */
package com.za.consultation.message.model;

import com.talreren.base.model.BaseModel;
import com.talreren.im.utils.JsonUtils;

/**
 * “赞”消息的封装类
 */

public final class LikeSessionMessage extends BaseMessageWrapper {

    private LikeSessionVo mLikeSessionVo;

    public LikeSessionMessage(MessageEntity messageEntity) {
        setMessageEntity(messageEntity);
        MessageEntity entity = getMessageEntity();
        // A null entity sends null content to the decoder.
        String content = entity != null ? entity.content : null;
        mLikeSessionVo = (LikeSessionVo) JsonUtils.fromJson(content, LikeSessionVo.class);
    }

    public final LikeSessionVo getLikeSessionVo() {
        return mLikeSessionVo;
    }

    public static final class LikeSessionVo extends BaseModel {


        /**
         * businessID, businessTypeName, businessTypeID, businessContent, objectID and
         * pushDirectName have no getter and stay internal.
         */
        private final String businessID;
        private final String businessTypeName;
        private long businessTypeID;
        private final String content;
        private final String businessContent;
        private final String objectAvatar;
        private final String objectName;
        private long objectID;
        private final String pushDirectName;
        private int pushDirectID;
        private final String pushDirectParams;
        private final String remark;


        /**
         * The string fields start empty, so fields the decoder leaves untouched read as empty
         * strings instead of null.
         */
        public LikeSessionVo() {
            businessID = "";
            businessTypeName = "";
            content = "";
            businessContent = "";
            objectAvatar = "";
            objectName = "";
            pushDirectName = "";
            pushDirectParams = "";
            remark = "";
        }

        public final String getContent() {
            return content;
        }

        public final String getObjectAvatar() {
            return objectAvatar;
        }

        public final String getObjectName() {
            return objectName;
        }

        public final int getPushDirectID() {
            return pushDirectID;
        }

        public final String getPushDirectParams() {
            return pushDirectParams;
        }

        public final String getRemark() {
            return remark;
        }
    }
}
