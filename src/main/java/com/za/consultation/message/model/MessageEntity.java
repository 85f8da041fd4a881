/*
 * Extends the IM library's ChatMessage with view-side state and helpers: voice playback fields, a
 * flag for showing the time, and accessors that decode the JSON held in content and extra. The
 * copy constructor turns a ChatMessage into a MessageEntity, and the show-content accessors read
 * and write content through MessageContent. extra is decoded into a new MessageExtra on every
 * call, so the sender, receiver and VIP helpers use the current extra string. equals and hashCode
 * identify a message by its id and sid.
 */
package com.za.consultation.message.model;

import android.text.TextUtils;

import com.za.consultation.framework.im.ImMessageFactory;
import com.za.consultation.live.entity.GroupEntity;
import com.talreren.UserManager;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.TimeUtils;
import com.talreren.im.utils.JsonUtils;

public class MessageEntity extends ChatMessage {
    /**
     * 300,000 ms, which isShowTime compares timestamp gaps against.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000L;
    static final int VOICE_STATUS_NORMAL = 0;
    static final int VOICE_STATUS_LOADING = 1;
    static final int VOICE_STATUS_SUCCESS = 2;
    static final int VOICE_STATUS_FAIL = 3;
    static final int voiceLoadStatus = VOICE_STATUS_NORMAL;
    public boolean voicePlaying = false;
    public String voiceLocalPath;
    public boolean isShowTime = true;
    public VoiceMessage voiceContent;

    /**
     * Only this constructor creates an empty VoiceMessage, while the copy constructor leaves
     * voiceContent null unless mailType is 4.
     */
    public MessageEntity() {
        voiceContent = new VoiceMessage();
    }

    public MessageEntity(ChatMessage chatMessage) {
        // A null source leaves every copied field at its default value.
        if (chatMessage == null) {
            return;
        }
        id = chatMessage.id;
        timestamp = chatMessage.timestamp;
        sendState = chatMessage.sendState;
        mailId = chatMessage.mailId;
        sendType = chatMessage.sendType;
        avatar = chatMessage.avatar;
        unread = chatMessage.unread;
        visible = chatMessage.visible;
        status = chatMessage.status;
        sid = chatMessage.sid;
        receiverId = chatMessage.receiverId;
        uid = chatMessage.uid;
        avatar = chatMessage.avatar;
        nickname = chatMessage.nickname;
        group = chatMessage.group;
        mailType = chatMessage.mailType;
        content = chatMessage.content;
        platform = chatMessage.platform;
        fileURL = chatMessage.fileURL;
        extra = chatMessage.extra;
        // content is decoded as a VoiceMessage only when mailType is 4.
        if (mailType == 4) {
            voiceContent = JsonUtils.fromJson(content, VoiceMessage.class);
        }
    }

    public boolean isFromMyself() {
        // A message a sub-account sends for the current user counts as the user's own even when
        // uid belongs to someone else.
        if (isSubAccountMessage()) {
            return true;
        }
        return uid == UserManager.getInstance().getUserId();
    }

    public String getShowContentText() {
        return MessageContent.parseContent(content);
    }

    /**
     * Stores the text wrapped as MessageContent JSON, so getShowContentText is the matching
     * reader, not the raw content field.
     */
    public void setShowContentText(String text) {
        content = MessageContent.wrapContent(text);
    }

    public String getShowFileUrl() {
        return MessageContent.parseFileUrl(content);
    }

    /**
     * A null fileURL sets content to null, so the text is lost as well.
     */
    public void setShowFileURLText(String text, String fileURL) {
        content = MessageContent.wrapContentWithFile(text, fileURL);
    }

    public String getShowTime() {
        return TimeUtils.formatTimestamp(timestamp);
    }

    /**
     * A gap of exactly five minutes does not show the time. With prevMsg.timestamp 1,000,000 and
     * timestamp 1,300,000, the difference is 300,000, which is not greater, so the result is
     * false; a timestamp of 1,300,001 gives true. A negative gap also gives false.
     */
    public boolean isShowTime(MessageEntity prevMsg) {
        if (prevMsg == null) {
            return true;
        }

        return (timestamp - prevMsg.timestamp) > FIVE_MINUTES;
    }

    /**
     * 获取发送专业会话时的extra
     *
     * @return 专业会话的extra
     */
    public String getProfessionalExtra() {
        // parentID 10006 is the same id that SessionItem.isSystemUser10006 checks, and receiverId
        // fills both receiverID and vipID.
        MessageExtra me = new MessageExtra();
        me.parentID = 10006L;
        me.vipFlag = "vip";
        me.senderID = uid;
        me.receiverID = receiverId;
        me.vipID = receiverId;
        return JsonUtils.toJson(me);
    }

    /**
     * 消息是否发送成功
     *
     * @return true 成功, false 失败
     */
    public boolean isSendSuccess() {
        // Any sendState other than 0 counts as not sent.
        return sendState == 0;
    }

    public boolean isVipMessage() {
        MessageExtra me = MessageExtra.parse(extra);
        return me != null && !TextUtils.isEmpty(me.vipFlag);
    }

    public boolean isNeedRefresh() {
        // True only for mailType 14 messages whose uid is not the current user.
        return mailType == 14 && uid != UserManager.getInstance().getUserId();
    }

    public boolean isSubAccountMessage() {
        MessageExtra me = MessageExtra.parse(extra);
        // Example: with current user 500 and an extra holding vipFlag "vip" and senderID 500, a
        // uid of 700 gives true, while a uid of 500 gives false.
        return me != null && !TextUtils.isEmpty(me.vipFlag) && me.senderID == UserManager.getInstance().getUserId() && me.senderID != uid;
    }

    /**
     * getParentID, getReceiverID and getSenderID each return -1 when extra decodes to null.
     */
    public long getParentID() {
        MessageExtra me = MessageExtra.parse(extra);
        if (me == null) {
            return -1;
        }
        return me.parentID;
    }

    public long getReceiverID() {
        MessageExtra me = MessageExtra.parse(extra);
        if (me == null) {
            return -1;
        }
        return me.receiverID;
    }

    public long getSenderID() {
        MessageExtra me = MessageExtra.parse(extra);
        if (me == null) {
            return -1;
        }
        // For a special user, the sender is reported as the VIP id from extra instead of senderID.
        if (UserManager.getInstance().isSpecialUser()) {
            return me.vipID;
        }
        return me.senderID;
    }

    /**
     * Decodes content, not extra, into a FileExtra.
     */
    public FileExtra getFileExtra() {
        FileExtra fe = FileExtra.parse(content);
        return fe;
    }

    public String[] uniqueKey() {
        // An empty id becomes "", which makes equals fall back to super.equals and makes hashCode
        // skip that key.
        return new String[]{TextUtils.isEmpty(id) ? "" : id, String.valueOf(sid)};
    }

    /**
     * Messages are equal when both the id and sid strings match, and an empty id falls back to
     * super.equals. An o that is not a MessageEntity, null included, is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageEntity)) {
            return false;
        }
        String[] thisKeys = uniqueKey();
        if (thisKeys != null && thisKeys.length > 0) {
            MessageEntity target = (MessageEntity) o;
            String[] targetKeys = new String[0];
            if (target != null) {
                targetKeys = target.uniqueKey();
            }
            for (int index = 0; index < thisKeys.length; index++) {
                String key = thisKeys[index];
                // An empty key or a mismatched key defers to super.equals instead of returning
                // false, so entities whose id or sid differ are equal only if the parent class
                // says so.
                if (TextUtils.isEmpty(key) || (!AppUtils.isArrayEmpty(targetKeys) && !key.equals(targetKeys[index]))) {
                    return super.equals(o);
                }
            }
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String[] keys = uniqueKey();
        if (keys != null && keys.length > 0) {
            int hashCode = 0;
            // Non-empty keys are combined with the multiplier 31. With id "" and sid 0, only "0"
            // counts, which gives 48, and a total of 0 falls back to super.hashCode.
            for (int index = 0; index < keys.length; index++) {
                String key = keys[index];
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                hashCode = 31 * hashCode + key.hashCode();
            }
            if (hashCode == 0) {
                return super.hashCode();
            }
            return hashCode;
        }
        return super.hashCode();
    }

    /**
     * 生成群聊消息
     */
    public static MessageEntity generateGroupChatItem(String groupId, int agreeCount, int collectType) {
        // The group entity is serialized to JSON and becomes the text of a plain-text message
        // built by ImMessageFactory.
        Object groupEntity = GroupEntity.getHuDongEntity(groupId, agreeCount, collectType);
        String content = JsonUtils.toJson(groupEntity);
        MessageEntity message = ImMessageFactory.createPlainTextMessage(content);
        return message;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing MessageEntity.
     */
    public class SubAccountInfo extends BaseModel {
        public int userType;
        public String userTypeName;
        public long isView;
        public long senderID;
    }

    /**
     * 消息extra字段的解析结果
     */
    public static class MessageExtra extends BaseModel {
        public long parentID;
        public String vipFlag;
        public long senderID;
        public long receiverID;
        public long vipID;
        public long isView;
        public String extraDesc;

        /**
         * Decodes the extra JSON, and the MessageEntity helpers call this on every access and
         * treat a null result as no data.
         */
        public static MessageExtra parse(String text) {
            return JsonUtils.fromJson(text, MessageExtra.class);
        }
    }

    public static class FileExtra extends BaseModel {
        public String fileURL;
        public String fileName;
        public String fileTypeDesc;
        public int fileType;
        public String content;

        /**
         * getFileExtra decodes this from the message content string.
         */
        public static FileExtra parse(String json) {
            return JsonUtils.fromJson(json, FileExtra.class);
        }

    }

}
