/*
 * Wraps an IM ChatMessageEntity for group chat display and parses its JSON content into a
 * GroupEntity once, at construction. Accessors fall back to 0 or null when no message is wrapped.
 * Static helpers convert lists and read the id of the last element.
 */
package com.za.consultation.live.entity;

import android.text.TextUtils;

import com.za.consultation.base.Entity;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.im.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMessageEntity extends Entity {
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_OFFICAL = 2;
    public static final int VIEW_TYPE_USER_ENTER = 3;

    public ChatMessageEntity mEntity;
    public GroupEntity mGroupEntity;

    public GroupChatMessageEntity(ChatMessageEntity entity) {
        this.mEntity = entity;
        if (this.mEntity != null) {
            // The content is parsed only here, so later edits to mEntity.content do not refresh
            // mGroupEntity.
            mGroupEntity = JsonUtils.fromJson(mEntity.content, GroupEntity.class);
        }
    }

    /**
     * messages must not be null, or the loop throws. A null element becomes a wrapper with no
     * mEntity.
     */
    public static List<GroupChatMessageEntity> convertListChatMessage(List<ChatMessageEntity> messages) {
        List<GroupChatMessageEntity> realMessages = new ArrayList<>();
        for (ChatMessageEntity message : messages) {
            realMessages.add(new GroupChatMessageEntity(message));
        }
        return realMessages;
    }

    public long getSid() {
        return mEntity == null ? 0 : mEntity.sid;
    }

    public String getId() {
        return mEntity == null ? null : mEntity.id;
    }

    /**
     * Compares the argument with the message id field, not with sid, and returns false when no
     * message is wrapped.
     */
    public boolean checkBySid(String sid) {
        if (mEntity == null) {
            return false;
        }
        if (TextUtils.equals(mEntity.id, sid)) {
            return true;
        }
        return false;
    }

    public void changeMessageSendSuccess() {
        if (null == mEntity) {
            return;
        }
        mEntity.sendState = 0;
        mEntity.status = 1;
    }

    public boolean isAudienceViewType() {
        // Messages whose content was missing or did not parse count as audience view type.
        return mGroupEntity == null || mGroupEntity.isAudienceSenderInfo();
    }

    public static boolean isEmpty(List<GroupChatMessageEntity> data) {
        return data == null || data.isEmpty();
    }

    public static String getLatestId(List<GroupChatMessageEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            // Treats the last element as the latest; the result is null for an empty list, a null
            // element or an element without a message.
            GroupChatMessageEntity entity = entities.get(entities.size() - 1);
            return entity == null || entity.mEntity == null ? null : entity.mEntity.id;
        }
        return null;
    }
}
