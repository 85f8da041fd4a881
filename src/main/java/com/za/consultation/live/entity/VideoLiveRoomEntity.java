/*
 * Model of a video-mode live room: identity, title, counts, stream URL, status, the anchor, the
 * current audience member, stream descriptors and the guest list. Derived checks read these
 * fields, for example whether the current user is on the mic or among the guests, and
 * buildGuestLayout turns the guest list into positioned video slots. Only onlineNum and roomStatus
 * have setters, and both take part in equals and hashCode, so an instance kept in a hash-based
 * collection must be taken out before either changes.
 */
package com.za.consultation.live.entity;

import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.AudienceInfo;
import com.za.consultation.interactive.entity.LiveStreamVO;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.model.BaseModel;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.MemberList;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * 视频模式的直播间接口
 */
public final class VideoLiveRoomEntity extends BaseModel {
    /**
     * 直播间id
     */
    private long roomID;
    /**
     * 期数
     */
    private long optionKey;
    /**
     * 期数名称
     */
    private String optionName;
    /**
     * 标题
     */
    private String title;
    /**
     * 直播封面
     */
    private String thumbnailURL;
    /**
     * 是否允许公麦
     */
    private boolean allowMicrophone;
    /**
     * 直播间介绍
     */
    private String depict;
    /**
     * 实时在线人数
     */
    private long onlineNum;
    /**
     * 拉流地址
     */
    private String mediaURL;
    /**
     * 累计pv
     */
    private long pvNum;
    /**
     * 直播间公告
     */
    private String notice;
    /**
     * 直播间状态
     */
    private int roomStatus;
    /**
     * 主播信息
     */
    private AnchorInfo anchorVO;
    /**
     * 当前用户下麦时返回，否则值为null
     */
    private AudienceInfo audienceVO;
    /**
     * 主播手动推流时不为null。否则值为null。直播流信息
     */
    private LiveStreamVO liveStreamVO;
    /**
     * 嘉宾(主持/麦手)
     */
    private ArrayList<ApplyOpenMicUser> guestVOs;
    /**
     * 主播手动推流时不为null。否则值为null。视频直播流信息
     */
    private VideoLiveStreamVo videoLiveStreamVO;

    public final long getRoomID() {

        return this.roomID;
    }

    public final String getOptionName() {

        return this.optionName;
    }

    public final String getTitle() {

        return this.title;
    }

    public final boolean isAllowMicrophone() {

        return this.allowMicrophone;
    }

    public final void setOnlineNum(long onlineNum) {

        this.onlineNum = onlineNum;
    }

    public final long getOnlineNum() {

        return this.onlineNum;
    }

    public final String getMediaURL() {

        return this.mediaURL;
    }

    public final long getPvNum() {

        return this.pvNum;
    }

    public final String getNotice() {

        return this.notice;
    }

    public final AnchorInfo getAnchorVO() {

        return this.anchorVO;
    }

    public final AudienceInfo getAudienceVO() {

        return this.audienceVO;
    }

    public final LiveStreamVO getLiveStreamVO() {

        return this.liveStreamVO;
    }

    public final VideoLiveStreamVo getVideoLiveStreamVO() {

        return this.videoLiveStreamVO;
    }

    /**
     * 是否已经在麦上了
     */
    public final boolean isAudienceOnMic() {
        // A missing audienceVO or a null role both fall back to role 0, which is not on the mic,
        // so the result is false.
        Integer userRoleType = audienceVO == null ? null : audienceVO.getUserRoleType();
        return isVideoRoomType(userRoleType != null ? userRoleType : 0);
    }

    /**
     * 直播开始
     */
    public final void setRoomStatusOn() {
        // These two setters are the only writers of roomStatus in this class and use only 1 and 0;
        // isRoomStatusOff checks 0 alone, so any other value from the server reads as not off.
        roomStatus = 1;
    }

    /**
     * 直播结束
     */
    public final void setRoomStatusOff() {
        roomStatus = 0;
    }

    /**
     * 直播间是否已结束
     */
    public final boolean isRoomStatusOff() {
        return roomStatus == 0;
    }

    /**
     * 检查主播是否在直播间内
     */
    public final boolean isAnchorPresent() {
        // Parsed as (anchorVO != null && attention != null) ? attention : false, so a missing
        // anchor or a null attention both yield false; getAttention is called twice.
        return anchorVO != null && anchorVO.getAttention() != null ? anchorVO.getAttention() : false;
    }

    /**
     * 当前用户是否为嘉宾
     */
    public final boolean isCurrentUserGuest() {
        // The current user id is fetched from MyBaseInfoCache for each guest compared and the scan
        // stops at the first match; when CollectionUtils.isNotEmpty rejects the list nothing is
        // scanned and the result is false.
        return CollectionUtils.isNotEmpty(guestVOs)
                && guestVOs.stream()
                .anyMatch(apply -> (apply.getUserID() == MyBaseInfoCache.getInstance().getUserId()));
    }

    /**
     * 构型嘉宾(麦手)布局
     *
     * @return 麦手的布局
     */
    public final MemberList<VideoPosition> buildGuestLayout(boolean isSelfAnchor) {
        // Slots are added in guest order and every slot gets index 0; a list that fails the
        // emptiness check yields an empty, non-null result.
        MemberList<VideoPosition> imageList = new MemberList<>();
        int guestSize;
        if (CollectionUtils.isNotEmpty(guestVOs)) {
            guestSize = guestVOs.size();
            // Placement depends on both list position and anchor identity: the anchor is matched
            // at any position, but a non-anchor guest gets a slot only at index 1 or 2, so one at
            // index 0 or at index 3 and beyond is skipped. When anchorVO is null no guest matches
            // the anchor.
            for (int i = 0, size = guestSize; i < size; i++) {
                ApplyOpenMicUser guest = guestVOs.get(i);
                //如果存在主播位
                if (anchorVO != null && guest.getUserID() == anchorVO.getUserID()) {
                    //如果是我自己 布局就是左侧一位
                    if (isSelfAnchor) {
                        // Inside this branch anchorVO is non-null, so the null check always picks
                        // the anchor's id; isSelfAnchor comes from the caller, not from the guest
                        // list.
                        imageList.add(new VideoSlot()
                                .setPosition(0, 0)
                                .setUserID(anchorVO == null ? 0 : anchorVO.getUserID())
                                .setNickname(guest.getNickname())
                                .setIndex(0)
                                .setSize(0.5f, 1f));
                        continue;
                    }
                    //如果不是我自己 就是右侧一位
                    imageList.add(new VideoSlot()
                            .setPosition(0.25f, 0)
                            .setUserID(anchorVO == null ? 0 : anchorVO.getUserID())
                            .setNickname(guest.getNickname())
                            .setIndex(0)
                            .setSize(0.5f, 1f));
                    continue;
                }
                //不是主播位 可能是普通麦手位
                if (i == 1) {
                    //不包含普通麦手
                    if (guestSize == 2) {
                        // Index 1 with exactly two guests takes a full-height slot at (0.5, 0)
                        // sized 0.5 by 1; for example [anchor, A] with isSelfAnchor true places
                        // the anchor at (0, 0) and A at (0.5, 0), both 0.5 by 1.
                        imageList.add(new VideoSlot()
                                .setPosition(0.5f, 0)
                                .setUserID(guest.getUserID())
                                .setNickname(guest.getNickname())
                                .setIndex(0)
                                .setSize(0.5f, 1f));
                        continue;
                    }
                    //包含一个普通麦手
                    imageList.add(new VideoSlot()
                            .setPosition(0.5f, 0)
                            .setUserID(guest.getUserID())
                            .setNickname(guest.getNickname())
                            .setIndex(0)
                            .setSize(0.25f, 0.5f));
                }
                // With three or more guests, index 1 took a quarter slot at (0.5, 0) and index 2
                // takes the one at (0.75, 0), both 0.25 by 0.5; for example [anchor, A, B] gives A
                // at (0.5, 0) and B at (0.75, 0).
                if (i == 2) {
                    imageList.add(new VideoSlot()
                            .setPosition(0.75f, 0)
                            .setUserID(guest.getUserID())
                            .setNickname(guest.getNickname())
                            .setIndex(0)
                            .setSize(0.25f, 0.5f));
                }

            }
        }
        return imageList;
    }

    /**
     * 角色类型为2或3时表示在麦上
     */
    public final boolean isVideoRoomType(int roleType) {
        // Uses no instance state; roles 2 and 3 count as on the mic and every other value,
        // including the fallback 0, does not.
        return (roleType == 2 || roleType == 3);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoLiveRoomEntity) {
            VideoLiveRoomEntity entity = (VideoLiveRoomEntity) o;
            // Compares all seventeen fields; nested objects and the guest list use their own
            // equals, null-safely.
            return this.roomID == entity.roomID && this.optionKey == entity.optionKey
                    && Intrinsics.areEqual(this.optionName, entity.optionName)
                    && Intrinsics.areEqual(this.title, entity.title)
                    && Intrinsics.areEqual(this.thumbnailURL, entity.thumbnailURL)
                    && this.allowMicrophone == entity.allowMicrophone
                    && Intrinsics.areEqual(this.depict, entity.depict)
                    && this.onlineNum == entity.onlineNum
                    && Intrinsics.areEqual(this.mediaURL, entity.mediaURL)
                    && this.pvNum == entity.pvNum
                    && Intrinsics.areEqual(this.notice, entity.notice)
                    && this.roomStatus == entity.roomStatus
                    && Intrinsics.areEqual(this.anchorVO, entity.anchorVO)
                    && Intrinsics.areEqual(this.audienceVO, entity.audienceVO)
                    && Intrinsics.areEqual(this.liveStreamVO, entity.liveStreamVO)
                    && Intrinsics.areEqual(this.guestVOs, entity.guestVOs)
                    && Intrinsics.areEqual(this.videoLiveStreamVO, entity.videoLiveStreamVO);
        }
        return false;
    }

    @Override
    public int hashCode() {
        long roomID = this.roomID;
        long optionKey = this.optionKey;
        String optionName = this.optionName;
        // Starts from roomID and optionKey, each folded from 64 to 32 bits by XOR of its halves,
        // then multiplies by 31 before adding each next field in the order equals uses; null
        // objects add 0.
        int result = (int) (roomID ^ roomID >>> 32) * 31 + (int) (optionKey ^ optionKey >>> 32);
        result = (result * 31 + (optionName != null ? optionName.hashCode() : 0)) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        String thumbnailURL = this.thumbnailURL;
        result = (result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0)) * 31;
        int allowMicrophone = this.allowMicrophone ? 1 : 0;
        result = (result + allowMicrophone) * 31;
        String depict = this.depict;
        result = (result + (depict != null ? depict.hashCode() : 0)) * 31;
        long onlineNum = this.onlineNum;
        result = (result + (int) (onlineNum ^ onlineNum >>> 32)) * 31;
        String mediaURL = this.mediaURL;
        result = (result + (mediaURL != null ? mediaURL.hashCode() : 0)) * 31;
        long pvNum = this.pvNum;
        result = (result + (int) (pvNum ^ pvNum >>> 32)) * 31;
        String notice = this.notice;
        // roomStatus is added after the multiply that follows notice, and the extra multiply below
        // keeps the base-31 chain going before anchorVO is added.
        result = (result + (notice != null ? notice.hashCode() : 0)) * 31 + this.roomStatus;
        result = result * 31;
        AnchorInfo anchorInfo = this.anchorVO;
        result = (result + (anchorInfo != null ? anchorInfo.hashCode() : 0)) * 31;
        AudienceInfo audienceInfo = this.audienceVO;
        result = (result + (audienceInfo != null ? audienceInfo.hashCode() : 0)) * 31;
        LiveStreamVO liveStream = this.liveStreamVO;
        result = (result + (liveStream != null ? liveStream.hashCode() : 0)) * 31;
        ArrayList<ApplyOpenMicUser> guests = this.guestVOs;
        result = (result + (guests != null ? guests.hashCode() : 0)) * 31;
        VideoLiveStreamVo videoLiveStreamVo = this.videoLiveStreamVO;
        return result + (videoLiveStreamVo != null ? videoLiveStreamVo.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints every field, with nested objects and the guest list rendered through their own
        // toString.
        return "VideoLiveRoomEntity(roomID=" + this.roomID + ", optionKey=" + this.optionKey + ", optionName=" + this.optionName + ", title=" + this.title + ", thumbnailURL=" + this.thumbnailURL + ", allowMicrophone=" + this.allowMicrophone + ", depict=" + this.depict + ", onlineNum=" + this.onlineNum + ", mediaURL=" + this.mediaURL + ", pvNum=" + this.pvNum + ", notice=" + this.notice + ", roomStatus=" + this.roomStatus + ", anchorVO=" + this.anchorVO + ", audienceVO=" + this.audienceVO + ", liveStreamVO=" + this.liveStreamVO + ", guestVOs=" + this.guestVOs + ", videoLiveStreamVO=" + this.videoLiveStreamVO + ")";
    }

}
