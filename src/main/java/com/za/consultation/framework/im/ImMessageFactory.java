/*
 * Builds MessageEntity objects for outgoing chat messages and converts between MessageEntity and
 * the IM library's ChatMessage. Every create method fills the sender from UserManager's current
 * user, sets sendType and sendState to 1, and then adds content specific to its mailType. When
 * isBot is true, extra is set from the entity's getProfessionalExtra. toImMessage goes the other
 * way and keeps only the content, type and extra fields.
 */
package com.za.consultation.framework.im;

import com.google.gson.Gson;
import com.za.consultation.message.model.MessageEntity;
import com.talreren.UserManager;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ImMessageFactory {

    /**
     * Returns null rather than an empty list for null or empty input, so callers must check for
     * null; otherwise it returns one MessageEntity per ChatMessage, in the same order.
     */
    public static List<MessageEntity> toChatMessages(List<ChatMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return null;
        }

        List<MessageEntity> chatMessageList = new ArrayList<>();
        for (ChatMessage message : messages) {
            chatMessageList.add(new MessageEntity(message));
        }
        return chatMessageList;
    }

    /**
     * Unlike createPicMessage, createVoiceMessage and createFileMessage, this sets no timestamp,
     * and the text goes through setShowContentText instead of the content field.
     */
    public static MessageEntity createTextMessage(long friendId, String commitMessage, boolean isBot) {
        MessageEntity entity = new MessageEntity();
        entity.uid = UserManager.getInstance().getUserId();
        entity.avatar = UserManager.getInstance().getAvatar();
        entity.nickname = UserManager.getInstance().getNickName();
        entity.sendType = 1;
        entity.receiverId = friendId;
        entity.mailType = 1;
        entity.sendState = 1;
        if (isBot) {
            entity.extra = entity.getProfessionalExtra();
        }
        entity.setShowContentText(commitMessage);
        return entity;
    }

    public static MessageEntity createPicMessage(long friendId, String localPicPath, boolean isBot) {
        MessageEntity entity = new MessageEntity();
        entity.uid = UserManager.getInstance().getUserId();
        entity.avatar = UserManager.getInstance().getAvatar();
        entity.nickname = UserManager.getInstance().getNickName();
        entity.sendType = 1;
        entity.receiverId = friendId;
        entity.mailType = 3;
        entity.sendState = 1;
        entity.picPath = localPicPath;
        entity.timestamp = System.currentTimeMillis();
        if (isBot) {
            entity.extra = entity.getProfessionalExtra();
        }
        entity.setShowFileURLText("", localPicPath);
        return entity;
    }

    public static MessageEntity createVoiceMessage(long friendId, String voiceLocalPath, int voiceLength, long voiceSize, boolean isBot) {
        MessageEntity entity = new MessageEntity();
        entity.uid = UserManager.getInstance().getUserId();
        entity.avatar = UserManager.getInstance().getAvatar();
        entity.nickname = UserManager.getInstance().getNickName();
        entity.sendType = 1;
        entity.receiverId = friendId;
        entity.mailType = 4;
        entity.sendState = 1;
        // voiceContent is dereferenced directly, so this relies on the MessageEntity constructor
        // creating it.
        entity.voiceContent.voiceLength = voiceLength;
        entity.voiceContent.voiceSize = voiceSize;
        entity.voiceLocalPath = voiceLocalPath;
        entity.timestamp = System.currentTimeMillis();
        if (isBot) {
            entity.extra = entity.getProfessionalExtra();
        }
        entity.voiceContent.content = "";
        return entity;
    }

    public static MessageEntity createFileMessage(long friendId, String localPicPath, int fileType, String filename, boolean isBot) {
        MessageEntity entity = new MessageEntity();
        entity.uid = UserManager.getInstance().getUserId();
        entity.avatar = UserManager.getInstance().getAvatar();
        entity.nickname = UserManager.getInstance().getNickName();
        entity.sendType = 1;
        entity.receiverId = friendId;
        entity.mailType = 5;
        entity.sendState = 1;
        entity.timestamp = System.currentTimeMillis();
        // File details are serialized with Gson into the content field as JSON, so any reader of
        // content must parse it as a FileExtra.
        MessageEntity.FileExtra file = new MessageEntity.FileExtra();
        file.fileURL = localPicPath;
        file.fileType = fileType;
        file.fileName = filename;
        file.content = "";
        entity.content = new Gson().toJson(file);
        if (isBot) {
            entity.extra = entity.getProfessionalExtra();
        }
        return entity;
    }

    /**
     * Sets no receiver, no timestamp and no bot extra; content is assigned directly rather than
     * through setShowContentText.
     */
    public static MessageEntity createPlainTextMessage(String content) {
        MessageEntity entity = new MessageEntity();
        entity.uid = UserManager.getInstance().getUserId();
        entity.avatar = UserManager.getInstance().getAvatar();
        entity.nickname = UserManager.getInstance().getNickName();
        entity.sendType = 1;
        entity.mailType = 1;
        entity.sendState = 1;
        entity.content = content;
        return entity;
    }

    /**
     * Returns null for a null entity. The uid comes from the current user, not from the entity,
     * and only content, mailType, sendType and extra are copied, so local paths, timestamps and
     * voiceContent are not carried over.
     */
    public static ChatMessage toImMessage(MessageEntity entity) {
        if (entity == null) {
            return null;
        }

        ChatMessage msg = new ChatMessage();
        msg.uid = UserManager.getInstance().getUserId();
        msg.content = entity.content;
        msg.mailType = entity.mailType;
        msg.sendType = entity.sendType;
        msg.extra = entity.extra;
        return msg;
    }
}
