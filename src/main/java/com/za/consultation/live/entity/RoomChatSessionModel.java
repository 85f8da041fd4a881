/*
 * Keeps the message list of a voice live room, with older pages inserted at the front and new
 * messages appended at the end. After every insertion it copies the uid, nickname and avatar of
 * the newest message not sent by the current user into a UserBaseInfo, which getUserInfo exposes.
 * It also stores a forbid flag and derives the sid to request for the next older page.
 */
package com.za.consultation.live.entity;

import com.za.consultation.live.contract.IVoiceLiveContract;
import com.za.consultation.user.info.UserBaseInfo;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ZAArray;

import java.util.List;

/**
 * Description: RoomChatSessionModel
 */
public class RoomChatSessionModel implements IVoiceLiveContract.IModel {
    private ZAArray<RoomMessageEntity> data = new ZAArray<>();
    private UserBaseInfo mUserBaseInfo;
    private boolean isForbid = false;


    public RoomChatSessionModel() {
        mUserBaseInfo = new UserBaseInfo();
    }

    @Override
    public List<RoomMessageEntity> getData() {
        return data;
    }

    @Override
    public void addMessages2Bottom(List<RoomMessageEntity> messages, boolean clear) {
        // With clear set, the list is replaced, and the user info is still refreshed even when
        // messages is empty.
        if (clear) {
            data.clear();
        }
        if (CollectionUtils.isNotEmpty(messages)) {
            data.addAll(messages);
        }
        updateUserInfoByLastMessage();
    }

    @Override
    public void addMessages(List<RoomMessageEntity> messages) {
        if (CollectionUtils.isNotEmpty(messages)) {
            // Index 0 places an older history page ahead of everything already held, keeping the
            // list oldest-first.
            data.addAll(0, messages);
        }
        updateUserInfoByLastMessage();
    }

    @Override
    public void addMessage(RoomMessageEntity message) {
        data.add(message);
        updateUserInfoByLastMessage();
    }


    private synchronized void updateUserInfoByLastMessage() {
        if (CollectionUtils.isNotEmpty(data) && mUserBaseInfo != null) {
            // Walks from newest to oldest; if every message came from the current user, the user
            // info keeps its previous values.
            for (int i = data.size() - 1; i >= 0; i--) {
                RoomMessageEntity roomMessageEntity = data.get(i);
                if (!roomMessageEntity.messageEntity.isFromMyself()) {
                    mUserBaseInfo.setUserBaseInfo(roomMessageEntity.messageEntity.uid, roomMessageEntity.messageEntity.nickname, roomMessageEntity.messageEntity.avatar);
                    return;
                }
            }
            return;
        }
    }

    @Override
    public long getLastSid() {
        if (CollectionUtils.isEmpty(data)) {
            return -1;
        }
        // Returns the sid just below the oldest held message: if the oldest sid is 120, this
        // returns 119, and an empty list gives -1.
        return data.get(0).messageEntity.sid - 1;
    }

    @Override
    public int getSize() {
        return CollectionUtils.size(data);
    }

    @Override
    public boolean isForbid() {
        return isForbid;
    }

    @Override
    public void setForbid(boolean forbid) {
        isForbid = forbid;
    }

    @Override
    public RoomMessageEntity getLastMessage() {
        if (CollectionUtils.isNotEmpty(data)) {
            try {
                return data.get(data.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(data);
    }

    @Override
    public UserBaseInfo getUserInfo() {
        return mUserBaseInfo;
    }
}
