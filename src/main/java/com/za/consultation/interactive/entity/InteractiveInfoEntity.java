/*
 * Holds one interactive group as a value object: identifiers, texts, counts, times, a status code,
 * a type code, and nested anchor, audience, playback, stream and order objects. Derived views sit
 * on top of the raw fields: roomStatus drives the four room-state checks and getEnrollStatus, the
 * audience role drives checkAudienceStatus, and orderVO feeds getJoinTipsInfo. The class itself
 * writes only two fields: vote through setVote and roomStatus through markRoomLive. equals,
 * hashCode and toString each cover every field, so those two writes also change the hash of an
 * instance.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * welcomeLabelID, userID and endTime have no getter in this class; they are read only by equals,
 * hashCode and toString.
 */
public final class InteractiveInfoEntity extends BaseModel {
    private long interactiveGroupID;
    private String welcomeLabelID;
    private long groupNO;
    private String title;
    private String depict;
    private long userID;
    private int recruitNum;
    private int actualRecruitNum;
    private String thumbnailURL;
    private String introduction;
    private String activityTime;
    private String activityForm;
    private String enterCondition;
    /**
     * Checked by isRoomPending (0, 1 or 2), isRoomLive (3), isRoomEnded (4) and isRoomClosed (5).
     * Any other value, such as 6 or -1, makes all four return false, and getEnrollStatus then
     * receives false.
     */
    private int roomStatus;
    private long itemNO;
    private long startTime;
    private long endTime;
    /**
     * Besides roomStatus, the only field this class changes after creation.
     */
    private boolean vote;
    private String updatedDesc;
    private String voteTitle;
    private long consultReserveNum;
    /**
     * Read only by isSqRoom, which tests for 2, and by equals, hashCode and toString.
     */
    private int roomType;

    /**
     * Exposed through hasPlayback() and not tied in this class to whether itemVOs holds any items.
     */
    private boolean hasPlayback;
    private AnchorInfo anchorVO;
    private AudienceInfo audienceVO;
    /**
     * May be null. getItemVOs returns this same list, so changes made through it alter this
     * entity's equals and hashCode results. That includes calling setSelect on one of its items.
     */
    private ArrayList<PlayBackItemVO> itemVOs;
    private LiveStreamVO liveStreamVO;
    /**
     * getJoinTipsInfo reads a null value here as an empty deposit note.
     */
    private RoomEnterInfo orderVO;
    private String pvNumStr;

    public long getInteractiveGroupID() {
        return interactiveGroupID;
    }

    public long getGroupNO() {
        return groupNO;
    }

    public String getTitle() {
        return title;
    }

    public String getDepict() {
        return depict;
    }

    public int getRecruitNum() {
        return recruitNum;
    }

    public int getActualRecruitNum() {
        return actualRecruitNum;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getActivityForm() {
        return activityForm;
    }

    public String getEnterCondition() {
        return enterCondition;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public long getItemNO() {
        return itemNO;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public boolean getVote() {
        return vote;
    }

    public String getUpdatedDesc() {
        return updatedDesc;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public long getConsultReserveNum() {
        return consultReserveNum;
    }

    public AnchorInfo getAnchorVO() {
        return anchorVO;
    }

    public AudienceInfo getAudienceVO() {
        return audienceVO;
    }

    public ArrayList<PlayBackItemVO> getItemVOs() {
        return itemVOs;
    }

    public LiveStreamVO getLiveStreamVO() {
        return liveStreamVO;
    }

    public RoomEnterInfo getOrderVO() {
        return orderVO;
    }

    public String getPvNumStr() {
        return pvNumStr;
    }

    /**
     * The deposit note of the enrolment, shown under the join button; empty before the user enrolled.
     */
    public JoinTipsInfo getJoinTipsInfo() {
        // A null orderVO and a null depositDesc both yield the empty string, so JoinTipsInfo never
        // receives null from here.
        return new JoinTipsInfo(orderVO == null || orderVO.getDepositDesc() == null ? "" : orderVO.getDepositDesc());
    }

    /**
     * A group takes enrolments until it starts.
     */
    public EnrollStatus getEnrollStatus() {
        // The flag is isRoomPending(), so roomStatus 1 gives true and roomStatus 3 gives false.
        return new EnrollStatus(isRoomPending());
    }

    public boolean isRoomPending() {
        return roomStatus == 0 || roomStatus == 1 || roomStatus == 2;
    }

    public boolean isRoomLive() {
        return roomStatus == 3;
    }

    public boolean isRoomEnded() {
        return roomStatus == 4;
    }

    public boolean isRoomClosed() {
        return roomStatus == 5;
    }

    /**
     * After this call isRoomPending is false and isRoomLive is true. The hash of the instance also
     * changes, so remove it from any hash-based collection before calling and add it back
     * afterwards.
     */
    public void markRoomLive() {
        roomStatus = 3;
    }

    // A missing audience or role type counts as role 0.
    public boolean checkAudienceStatus() {
        // Boxed as Integer to match the parameter type of isValidAudienceStatus.
        Integer userRoleType = 0;
        AudienceInfo audienceVO = this.audienceVO;
        if (audienceVO != null) {
            Integer num = audienceVO.getUserRoleType();
            userRoleType = num == null ? 0 : num;
        }

        // Example: role 3 gives true, role 1 gives false, and a missing audience falls to 0 and so
        // gives false.
        return isValidAudienceStatus(userRoleType);
    }

    public boolean isValidAudienceStatus(Integer userRoleType) {
        // Accepts only 2 or 3. The null checks run before the Integer is unboxed for ==, which
        // would otherwise throw NullPointerException on null.
        return (userRoleType != null && userRoleType == 2) || (userRoleType != null && userRoleType == 3);
    }

    /**
     * roomType counts as RoomMessageFragment.RoomType does: 0 ZhuJiang, 1 HuDong, 2 ShangQiang
     * (messages on the wall).
     */
    public boolean isSqRoom() {
        return roomType == 2;
    }

    public boolean hasPlayback() {
        return hasPlayback;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof InteractiveInfoEntity) {
            InteractiveInfoEntity other = (InteractiveInfoEntity) anObject;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Nested
            // objects therefore compare through their own equals, and itemVOs compares element by
            // element in order. The class is final, so the instanceof check cannot admit a
            // subclass.
            return interactiveGroupID == other.interactiveGroupID
                    && Intrinsics.areEqual(welcomeLabelID, other.welcomeLabelID)
                    && groupNO == other.groupNO
                    && Intrinsics.areEqual(title, other.title)
                    && Intrinsics.areEqual(depict, other.depict)
                    && userID == other.userID
                    && recruitNum == other.recruitNum
                    && actualRecruitNum == other.actualRecruitNum
                    && Intrinsics.areEqual(thumbnailURL, other.thumbnailURL)
                    && Intrinsics.areEqual(introduction, other.introduction)
                    && Intrinsics.areEqual(activityTime, other.activityTime)
                    && Intrinsics.areEqual(activityForm, other.activityForm)
                    && Intrinsics.areEqual(enterCondition, other.enterCondition)
                    && roomStatus == other.roomStatus
                    && itemNO == other.itemNO
                    && startTime == other.startTime
                    && endTime == other.endTime
                    && vote == other.vote
                    && Intrinsics.areEqual(updatedDesc, other.updatedDesc)
                    && Intrinsics.areEqual(voteTitle, other.voteTitle)
                    && consultReserveNum == other.consultReserveNum
                    && roomType == other.roomType
                    && hasPlayback == other.hasPlayback
                    && Intrinsics.areEqual(anchorVO, other.anchorVO)
                    && Intrinsics.areEqual(audienceVO, other.audienceVO)
                    && Intrinsics.areEqual(itemVOs, other.itemVOs)
                    && Intrinsics.areEqual(liveStreamVO, other.liveStreamVO)
                    && Intrinsics.areEqual(orderVO, other.orderVO)
                    && Intrinsics.areEqual(pvNumStr, other.pvNumStr)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xoring its high and low 32 bits: 0x0000000100000005
        // gives 1 ^ 5 = 4. Every later field enters as 31 * result plus its own hash, with
        // booleans as 1 or 0 and null references as 0. The fields are the same ones equals
        // compares, so equal objects get equal hashes.
        int result = (int) (interactiveGroupID ^ (interactiveGroupID >>> 32));
        result = 31 * result + (welcomeLabelID != null ? welcomeLabelID.hashCode() : 0);
        result = 31 * result + (int) (groupNO ^ (groupNO >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (depict != null ? depict.hashCode() : 0);
        result = 31 * result + (int) (userID ^ (userID >>> 32));
        result = 31 * result + recruitNum;
        result = 31 * result + actualRecruitNum;
        result = 31 * result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0);
        result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
        result = 31 * result + (activityTime != null ? activityTime.hashCode() : 0);
        result = 31 * result + (activityForm != null ? activityForm.hashCode() : 0);
        result = 31 * result + (enterCondition != null ? enterCondition.hashCode() : 0);
        result = 31 * result + roomStatus;
        result = 31 * result + (int) (itemNO ^ (itemNO >>> 32));
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (vote ? 1 : 0);
        result = 31 * result + (updatedDesc != null ? updatedDesc.hashCode() : 0);
        result = 31 * result + (voteTitle != null ? voteTitle.hashCode() : 0);
        result = 31 * result + (int) (consultReserveNum ^ (consultReserveNum >>> 32));
        result = 31 * result + roomType;
        result = 31 * result + (hasPlayback ? 1 : 0);
        result = 31 * result + (anchorVO != null ? anchorVO.hashCode() : 0);
        result = 31 * result + (audienceVO != null ? audienceVO.hashCode() : 0);
        result = 31 * result + (itemVOs != null ? itemVOs.hashCode() : 0);
        result = 31 * result + (liveStreamVO != null ? liveStreamVO.hashCode() : 0);
        result = 31 * result + (orderVO != null ? orderVO.hashCode() : 0);
        result = 31 * result + (pvNumStr != null ? pvNumStr.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, nested objects through their own toString and
        // null fields as null.
        return "InteractiveInfoEntity(interactiveGroupID=" + interactiveGroupID + ", welcomeLabelID=" + welcomeLabelID + ", groupNO=" +
                groupNO + ", title=" + title + ", depict=" + depict + ", userID=" + userID + ", recruitNum=" + recruitNum + ", " +
                "actualRecruitNum=" + actualRecruitNum + ", thumbnailURL=" + thumbnailURL + ", introduction=" + introduction + ", " +
                "activityTime=" + activityTime + ", activityForm=" + activityForm + ", enterCondition=" + enterCondition + ", roomStatus=" +
                roomStatus + ", itemNO=" + itemNO + ", startTime=" + startTime + ", endTime=" + endTime + ", vote=" + vote + ", " +
                "updatedDesc=" + updatedDesc + ", voteTitle=" + voteTitle + ", consultReserveNum=" + consultReserveNum + ", roomType=" + roomType + ", " +
                "hasPlayback=" + hasPlayback + ", anchorVO=" + anchorVO + ", audienceVO=" + audienceVO + ", itemVOs=" + itemVOs + ", liveStreamVO=" + liveStreamVO + ", " +
                "orderVO=" + orderVO + ", pvNumStr=" + pvNumStr + ")";
    }


}
