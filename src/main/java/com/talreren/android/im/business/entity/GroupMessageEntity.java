/*
 * Wraps a list of chat messages; isEmpty treats a null list the same as an empty one.
 */
package com.talreren.android.im.business.entity;

import com.talreren.android.im.business.entity.chat.ChatMessageEntity;

import java.util.List;

/**
 * 群组消息的实体类
 */
public class GroupMessageEntity {

    /** 消息列表 */
    public List<ChatMessageEntity> list;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
