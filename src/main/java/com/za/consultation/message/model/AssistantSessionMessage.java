/*
 * Wraps an assistant chat message and decodes its JSON content once, in the constructor, into an
 * AssistantSessionVo that exposes link text, content and push-direct values. The entity is kept
 * through the BaseMessageWrapper setter, and getAssistantSessionVo returns the object already
 * decoded without parsing again.
 */
package com.za.consultation.message.model;

import com.talreren.base.model.BaseModel;
import com.talreren.im.utils.JsonUtils;

/**
 * 助手消息的封装类
 */

public final class AssistantSessionMessage extends BaseMessageWrapper {

    private AssistantSessionVo mAssistantSessionVo;

    public AssistantSessionMessage(MessageEntity messageEntity) {
        setMessageEntity(messageEntity);
        MessageEntity entity = getMessageEntity();
        // A null entity passes null content to the JSON decoder instead of failing here.
        String content = entity != null ? entity.content : null;
        mAssistantSessionVo = (AssistantSessionVo) JsonUtils.fromJson(content, AssistantSessionVo.class);
    }

    public final AssistantSessionVo getAssistantSessionVo() {
        return mAssistantSessionVo;
    }

    public static final class AssistantSessionVo extends BaseModel {

        private final String linkName;
        private final String content;
        private final String pushDirectName;
        private int pushDirectID;
        private final String pushDirectParams;

        /**
         * The final string fields start as empty strings, and the getters return whatever values
         * the JSON decoder sets afterwards.
         */
        public AssistantSessionVo() {
            linkName = "";
            content = "";
            pushDirectName = "";
            pushDirectParams = "";
        }

        public final String getLinkName() {
            return linkName;
        }

        public final String getContent() {
            return content;
        }

        public final int getPushDirectID() {
            return pushDirectID;
        }

        public final String getPushDirectParams() {
            return pushDirectParams;
        }
    }
}
