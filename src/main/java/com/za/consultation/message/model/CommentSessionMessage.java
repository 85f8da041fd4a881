/*
 * Wraps a comment notification message. The constructor stores the MessageEntity and decodes its
 * JSON content into a CommentSessionVo, and the getter returns that object as it is.
 * CommentSessionVo extends RouteRequest instead of BaseModel, unlike the assistant and like
 * payloads. Compared with the like payload, it also carries an isAnonymous flag and exposes
 * businessContent through a getter.
 */
package com.za.consultation.message.model;

import com.talreren.im.utils.JsonUtils;
import com.talreren.router.RouteRequest;

/**
 * “评论”消息的封装类
 */

public final class CommentSessionMessage extends BaseMessageWrapper {

    private CommentSessionVo mCommentSessionVo;

    public CommentSessionMessage(MessageEntity messageEntity) {
        setMessageEntity(messageEntity);
        MessageEntity entity = getMessageEntity();
        // With a null entity, the decoder receives null content.
        String content = entity != null ? entity.content : null;
        mCommentSessionVo = (CommentSessionVo) JsonUtils.fromJson(content, CommentSessionVo.class);
    }

    public final CommentSessionVo getCommentSessionVo() {
        return mCommentSessionVo;
    }

    public static final class CommentSessionVo extends RouteRequest {


        /**
         * businessID, businessTypeName, businessTypeID, objectID, pushDirectName and isAnonymous
         * are decoded but have no getter, so code outside this class never reads them.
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
        private int isAnonymous;
        private final String remark;


        /**
         * Every string field starts as an empty string, so a field the decoder leaves untouched
         * reads as empty instead of null.
         */
        public CommentSessionVo() {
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

        public final String getBusinessContent() {
            return businessContent;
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
