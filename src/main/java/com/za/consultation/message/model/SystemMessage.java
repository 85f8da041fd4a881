package com.za.consultation.message.model;

import com.talreren.base.model.BaseModel;
import com.talreren.im.utils.JsonUtils;

/**
 * 系统消息的封装类: a live (pushDirectID 8) or video (9) notice. The list shows it by that id.
 */
public final class SystemMessage extends BaseMessageWrapper {

    private SystemSessionVo mSystemSessionVo;

    public SystemMessage(MessageEntity messageEntity) {
        setMessageEntity(messageEntity);
        mSystemSessionVo = (SystemSessionVo) JsonUtils.fromJson(messageEntity != null ? messageEntity.content : null, SystemSessionVo.class);
        if (mSystemSessionVo != null) {
            requestCode = mSystemSessionVo.getPushDirectID();
        }
    }

    public final SystemSessionVo getSystemSessionVo() {
        return mSystemSessionVo;
    }

    public static final class SystemSessionVo extends BaseModel {
        private String bgUrl;
        private String content;
        private int pushDirectID;
        private String pushDirectParams;

        public final String getBgUrl() {
            return bgUrl;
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
