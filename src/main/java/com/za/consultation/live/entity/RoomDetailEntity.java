/*
 * Response model for one room's details, exposed as public mutable fields plus checks that turn
 * the raw playerType, reserveType and liveStatus codes into booleans. RoomForbidTalkState reads
 * and rewrites forbidTalkType on the instance it holds, so this object also serves as shared state
 * for the mic-forbid flag.
 */
package com.za.consultation.live.entity;

import com.za.consultation.base.INOProguard;
import com.za.consultation.utils.TimeUtils;
import com.talreren.framework.request.ApiResponse.BaseResponse;

/**
 * Room detail response. liveStatus is 0 before the start, 1 while live, 2 once the stream is cut
 * and 3 once it has ended with its recording (liveMediaUrl), as the live lists read it. Any other
 * value makes all four isLive checks false.
 */
public class RoomDetailEntity extends BaseResponse {
    
    
    /**
     * 侧推直播流地址
     */
    public String agoraRTMPURL;
    public String liveChannelId;
    public String liveChannelKey;
    public int forbidTalkType;//禁麦类型（0可公麦 1禁麦）
    public long liveParticipationNum;
    /** 咨询预约数     */
    public long consultReserveNum;
    public long liveReserveNum;
    public String livePeriodNum;// 期号（根据预约确定）
    public String liveSowingMap;// 直播文案
    public SidePushStreamProfile sidePushStreamProfile;
    public int liveStatus;
    public String liveTime;
    public String countDownTime;
    public long roomId;
    public String liveTopic;
    public String liveMediaUrl;
    public long teacherId;
    public String teacherNickname;
    public String teacherTitle;
    public String teacherAvatar;
    public int playerType;
    public String userAvatar;
    public String userNickName;
    public int reserveType;

    public boolean isReserveTypeOne() {
        //1 ( 直播间预约 ) ：2 ( 咨询预约 )
        return reserveType == 1;
    }

    /**
     * Teacher is playerType 10 only; 10 also passes isHostPlayer, but 20 passes isHostPlayer and
     * fails this check.
     */
    public boolean isTeacherPlayer(){
        return playerType == 10;
    }
    public boolean isAudiencePlayer(){
        return playerType == 30;
    }
    /**
     * Delegates to the static check so callers holding only a raw type code get the same rule.
     */
    public boolean isHostPlayer(){
        return isHostPlayerType(playerType);
    }

    /**
     * 未开播
     */
    public boolean isLiveNotStarted(){
        return liveStatus == 0;
    }
    /**
     * 直播中
     */
    public boolean isLiveInProgress(){
        return liveStatus == 1;
    }
    /**
     * 已断流
     */
    public boolean isLiveEnded(){
        return liveStatus == 2;
    }
    public boolean isLiveCancelled(){
        return liveStatus == 3;
    }

    /**
     * Hands liveTime to TimeUtils.compareToNow and treats zero or a negative result as arrived.
     */
    public boolean isLiveTimeArrived(){
        return TimeUtils.compareToNow(liveTime) <= 0;
    }

    public static boolean isHostPlayerType(int playerType){
        return playerType == 10 || playerType == 20;
    }

    /**
     * As a non-static inner class, each instance holds a reference to an enclosing
     * RoomDetailEntity and cannot be created without one.
     */
    public class SidePushStreamProfile implements INOProguard{
        public int height;
        public int width;
        public int bitrate;
        public int framerate;
        public int audiochannels;
        public int defaultLayout;
        public int audiosamplerate;
        public int audiobitrate;
        public int lifecycle;
        public boolean owner;
        public String extraInfo;

        public String mosaicStream;

    }

}
