/*
 * Wraps an IM chat message for the live room, parsing its JSON content once into a GroupEntity
 * whose sender info and show flag the accessors read. Messages arrive either as chat messages,
 * through the constructor and wrapAll, or as generic content messages through fromImMessage.
 * fromImMessage rebuilds a chat message only when the embedded group matches. Every instance
 * accessor first checks for a missing message or group entity and then falls back to 0, null,
 * true, false or a no-op.
 */
package com.za.consultation.live.entity;

import android.text.TextUtils;

import com.za.consultation.home.entity.HomeImMessageEntity;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.base.model.BaseModel;
import com.talreren.im.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息封装
 */
public class ImMessageWrapper extends BaseModel
{
    public ChatMessage mEntity;

    public GroupEntity mGroupEntity;

    /**
     * Row kind for the room message list: 3 user-enter bubble, 4 gift; 0 an ordinary message.
     */
    public int messageType;

    public ImMessageWrapper(ChatMessage entity)
    {
        mEntity = entity;
        if (mEntity != null)
        {
            // The content is parsed only here; a later change to mEntity.content does not re-parse
            // mGroupEntity.
            mGroupEntity = (GroupEntity) JsonUtils.fromJson(mEntity.content, GroupEntity.class);
        }
    }

    public long getSid()
    {
        // A wrapper without a message reports 0, as getUid does.
        return mEntity == null ? 0 : mEntity.sid;
    }

    public String getId()
    {
        return mEntity == null ? null : mEntity.id;
    }

    public long getUid()
    {
        return mEntity == null ? 0 : mEntity.uid;
    }

    public boolean isSameId(String id)
    {
        if (mEntity == null)
        {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so a message with a null id matches
        // isSameId(null).
        return TextUtils.equals(mEntity.id, id);
    }

    public void resetSendState()
    {
        if (mEntity == null)
        {
            return;
        }
        // Sets only these two values, sendState 0 and status 1; nothing else on the message
        // changes.
        mEntity.sendState = 0;
        mEntity.status = 1;
    }

    /**
     * 判断发送人身份
     */
    public boolean isSenderAudience()
    {
        // With no parsed group entity, the sender counts as an audience member.
        return null == mGroupEntity || mGroupEntity.isAudienceSenderInfo();
    }

    /**
     * 集合为null或还有元素时返回true
     */
    public static boolean hasItems(List<ImMessageWrapper> list)
    {
        if (null == list || !list.isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * 获取最近一条消息的ID
     */
    public static String getLastId(List<ImMessageWrapper> list)
    {
        if (null != list && !list.isEmpty())
        {
            // Only the final element is read. If that element is null or has no message, the
            // result is null even when earlier items carry ids.
            ImMessageWrapper targetItem = list.get(list.size() - 1);
            if (null != targetItem && null != targetItem.mEntity)
            {
                return targetItem.mEntity.id;
            }
        }
        return null;
    }

    /**
     * 获取销售状态
     */
    public String getDealStatusName()
    {
        if (mGroupEntity != null && mGroupEntity.senderInfo != null)
        {
            return mGroupEntity.senderInfo.dealStatusName;
        }
        return null;
    }

    /***
     * 消息是否直接显示
     */
    public boolean isShown()
    {
        // A missing group entity, or any isShow value other than 1, hides the message.
        return (mGroupEntity != null) && (mGroupEntity.isShow == 1);
    }

    /**
     * 将通用IM消息转为直播间IM消息
     */
    public static ImMessageWrapper fromImMessage(ContentMessage contentMessage, String group)
    {
        ImMessageWrapper imMessage = null;
        // contentMessage itself must be non-null, because its content is read before any check. An
        // empty content, a parse that returns null, or a group different from the argument all
        // lead to a null result.
        if (!TextUtils.isEmpty(contentMessage.content))
        {
            HomeImMessageEntity homeImMessage = (HomeImMessageEntity) JsonUtils.fromJson(contentMessage.content, HomeImMessageEntity.class);
            if (null != homeImMessage)
            {
                // Because TextUtils.equals is used, a null embedded group matches a null group
                // argument.
                if (TextUtils.equals(homeImMessage.group, group))
                {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.content = homeImMessage.content;
                    chatMessage.sid = homeImMessage.sid;
                    chatMessage.id = homeImMessage.id;
                    chatMessage.avatar = homeImMessage.avatar;
                    chatMessage.nickname = homeImMessage.nickname;
                    chatMessage.uid = homeImMessage.uid;
                    // The rebuilt message always starts with sendState 0, while status is copied
                    // from the source.
                    chatMessage.sendState = 0;
                    chatMessage.status = homeImMessage.status;
                    imMessage = new ImMessageWrapper(chatMessage);
                }
            }
        }
        return imMessage;
    }

    public static List<ImMessageWrapper> wrapAll(List<ChatMessage> entities)
    {
        List<ImMessageWrapper> messages = new ArrayList<>();
        // entities must not be null. A null element still gets a wrapper, whose getters then fall
        // back to their defaults.
        for (ChatMessage entity : entities)
        {
            messages.add(new ImMessageWrapper(entity));
        }
        return messages;
    }

    public void setShow(int show)
    {
        // Without a parsed group entity this does nothing, so isShown stays false.
        if (mGroupEntity != null)
        {
            mGroupEntity.isShow = show;
        }
    }
}
