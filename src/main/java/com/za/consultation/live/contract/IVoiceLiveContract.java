package com.za.consultation.live.contract;

import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.entity.RoomMessageEntity;
import com.za.consultation.user.info.UserBaseInfo;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

/**
 * The voice live room: its messages, its room details, the presenter and the screen.
 */
public interface IVoiceLiveContract {

    interface IModel {
        List<RoomMessageEntity> getData();

        void addMessages2Bottom(List<RoomMessageEntity> messages, boolean clear);

        void addMessages(List<RoomMessageEntity> messages);

        void addMessage(RoomMessageEntity message);

        long getLastSid();

        int getSize();

        boolean isForbid();

        void setForbid(boolean forbid);

        RoomMessageEntity getLastMessage();

        boolean isEmpty();

        UserBaseInfo getUserInfo();
    }

    interface RoomDetailsModel {
        RoomDetailEntity getRoomDetailEntity();

        void setRoomDetailEntity(RoomDetailEntity entity);

        void changeLiveStatus(int liveStatus);

        boolean isForbidTalk();

        void forbidTalk(boolean isForbid);

        boolean isBroadcaster();
    }

    interface IPresenter {
        List<RoomMessageEntity> getData();

        RoomDetailEntity getRoomDetailEntity();

        boolean isEmptyRoomDetailEntity();

        int getLiveStatus();

        boolean isBroadcaster();

        void getRoomDetail(long liveRecordId);

        void reserveLive(long broadcasterId);

        void getAudiences(long liveRecordId);

        void updateLiveStatus(long liveRecordId, int curLiveStatus, int updateLiveStatus);

        void updateLiveLog(long liveRecordId, int updateLiveStatus);

        void updateLiveParticipationNum(long liveParticipationNum);

        boolean isForbidTalk();

        void forbidTalk(boolean forbidTalk);

        String getLiveChannelId();

        String getLiveChannelKey();

        int getRole();

        String getAgoraRTMPUrl();

        int getBitrate();

        int getFps();

        int getVideoWidth();

        int getVideoHeight();
    }

    interface IView {
        LifecycleProvider getLifecycleProvider();

        void onRoomDetailLoaded();

        void onRoomDetailFailed();

        void showErrorView();

        void updateReserveState(boolean success);

        void updateLiveAudience(AudienceListResponse audiences);

        void updateLiveState(boolean success, int curLiveStatus, int updateLiveStatus);
    }
}
