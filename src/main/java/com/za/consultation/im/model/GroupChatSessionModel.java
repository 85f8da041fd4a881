/*
 * Keeps group chat messages in memory, and getData returns the same list object, so callers who
 * change it change the stored messages.
 */
package com.za.consultation.im.model;

import com.za.consultation.im.contract.GroupChatSessionContract;
import com.za.consultation.live.entity.GroupChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupChatSessionModel implements GroupChatSessionContract.IModel {

    private List<GroupChatMessageEntity> entities = new ArrayList<>();

    @Override
    public List<GroupChatMessageEntity> getData() {
        return this.entities;
    }
}
