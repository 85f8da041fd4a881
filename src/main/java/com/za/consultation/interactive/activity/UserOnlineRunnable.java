/*
 * Adds a user who has just come online to the room's user panel. It copies the IM user's nickname,
 * avatar and id into an audience entry, appends it to the panel and logs the nickname and avatar.
 * It does this only when the activity still has a panel.
 */
package com.za.consultation.interactive.activity;

import com.za.consultation.interactive.widget.UserPanelView;
import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.utils.LogUtils;
import com.talreren.android.im.business.entity.ImResponse;

final class UserOnlineRunnable implements Runnable {
    final ImResponse.ResponseUser user;
    final InteractiveVoiceRoomActivity activity;
    final ImResponse response;
    @Override
    public final void run() {

        AudienceListResponse.AudienceUser audienceUser=new AudienceListResponse.AudienceUser();
        audienceUser.nickname = this.user.nickName;
        audienceUser.avatar = this.user.avatar;
        audienceUser.userId = this.user.userID;
        // The panel can be null, so the entry is dropped rather than stored for later.
        UserPanelView panel = InteractiveVoiceRoomActivity.getUserPanel(this.activity);
        if (panel != null) {
            panel.addUserItem(audienceUser,false);
        }
        // The log runs whether or not the panel existed.
        LogUtils.logDebug(InteractiveVoiceRoomActivity.Companion.getTag(),"notifyUserOnLine nickname" + " =" + audienceUser.nickname + ",avatar =" + audienceUser.avatar);
    }

    UserOnlineRunnable(ImResponse.ResponseUser responseUser, InteractiveVoiceRoomActivity interactiveVoiceRoomActivity, ImResponse notification) {

        this.user = responseUser;
        this.activity = interactiveVoiceRoomActivity;
        this.response = notification;
    }
}
