/*
 * Groups the view-side contracts of a live room. There is a room view for enter, leave, refresh,
 * audience, mute and mic callbacks, and a message view for context menus and the results of
 * delete, show and mute actions. There is also a shared provider of room data and the user's role,
 * and an empty marker type.
 */
package com.za.consultation.live.contract;

import android.view.View;

import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.LoadingView;
import com.talreren.base.frame.view.StateView;

public interface LiveViewContracts {


    interface LiveRoomView extends BaseView, StateView, LoadingView {
        void onEnterRoom();

        void onLeaveRoom();

        void onRefresh();

        void showAudiences(AudienceListResponse audience);

        void showForbidState(boolean isForbid, int status, int duration);

        void setMicrophoneEnabled(boolean enable);
    }

    interface LiveMessageView extends BaseView, StateView, LoadingView {
        void showMessageMenu(ImMessageWrapper message, boolean isForbidden, View anchorView, boolean isOnWall);
        /**
         * Result callbacks carry the entry's sid, the same kind of id that liveDelete and liveShow
         * post.
         */
        void onMessageDeleted(boolean success, long sid);
        void onShowResult(boolean success, String messageId, long sid);
        void onForbidResult(boolean success, boolean isForbidden);
    }

    /**
     * Gives views shared access to the room detail, the mic-forbidden flag and the current user's role.
     */
    interface RoomDataProvider {
        RoomDetailEntity getRoomDetail();

        void setRoomDetail(RoomDetailEntity room);

        void setMicForbidden(boolean forbidden);

        boolean isHost();

        boolean isMicForbidden();
    }


    /**
     * Declares no methods and serves only as a type tag.
     */
    interface LiveViewMarker {

    }
}
