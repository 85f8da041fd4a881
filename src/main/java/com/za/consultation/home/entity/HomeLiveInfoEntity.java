/*
 * Describes one live room: ID, status, counts, category option, thumbnail, title and anchor, with
 * equals, hashCode and toString covering all twelve fields including the nested AnchorVo.
 * allowMicrophone, depict, onlineNum and optionKey are private with no getter and are read only by
 * those three methods.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class HomeLiveInfoEntity extends BaseModel {
    private long roomID;
    private boolean allowMicrophone;
    private String depict;
    private int onlineNum;
    private String onlineNumStr;
    private String followNum;
    private int optionKey;
    private String optionName;
    /**
     * Unlike the other fields this one is public, so outside code can write it directly as well as
     * read it through getRoomStatus.
     */
    public int roomStatus;
    private String thumbnailURL;
    private String title;
    private AnchorVo anchorVO;

    public final long getRoomID() {
        return roomID;
    }

    public final String getOnlineNumStr() {
        return onlineNumStr;
    }

    public final String getFollowNum() {
        return followNum;
    }

    public final String getOptionName() {
        return optionName;
    }

    public final int getRoomStatus() {
        return roomStatus;
    }

    public final String getThumbnailURL() {
        return thumbnailURL;
    }

    public final String getTitle() {
        return title;
    }

    public final AnchorVo getAnchorVO() {
        return anchorVO;
    }

    public HomeLiveInfoEntity() {
    }

    @Override
    public boolean equals(Object other) {
        if ((HomeLiveInfoEntity) this == other) {
            return true;
        } else if (!(other instanceof HomeLiveInfoEntity)) {
            return false;
        } else {
            HomeLiveInfoEntity that = (HomeLiveInfoEntity) other;
            // Primitives compare with ==, strings and the anchor with Intrinsics.areEqual, which
            // treats two nulls as equal and otherwise defers to equals, so the anchor goes through
            // AnchorVo.equals.
            return (this.roomID == that.roomID && this.allowMicrophone == that.allowMicrophone) && Intrinsics.areEqual(this.depict, that.depict) &&
                    this.onlineNum == that.onlineNum && Intrinsics.areEqual(this.onlineNumStr, that.onlineNumStr) && Intrinsics.areEqual(this.followNum,
                    that.followNum) &&
                    this.optionKey == that.optionKey && Intrinsics.areEqual(this.optionName, that.optionName) && this.roomStatus == that.roomStatus &&
                    Intrinsics.areEqual(this.thumbnailURL, that.thumbnailURL) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this
                    .anchorVO, that.anchorVO);
        }
    }

    @Override
    public int hashCode() {
        long id = this.roomID;
        // Folds the 64-bit roomID into an int by XORing its high and low halves: roomID 5 gives 5,
        // and roomID 4294967296 (2^32) gives 1. The boolean adds 1 or 0.
        int result = ((int) (id ^ id >>> 32) * 31 + (this.allowMicrophone ? 1 : 0)) * 31;
        String value = this.depict;
        // Each step adds the next field's hash (0 for a null string, the value itself for an int)
        // and multiplies by 31 in declaration order. A field added to equals must also be added
        // here so that equal objects hash equally.
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.onlineNum) * 31;
        value = this.onlineNumStr;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.followNum;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.optionKey) * 31;
        value = this.optionName;
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + this.roomStatus) * 31;
        value = this.thumbnailURL;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.title;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        AnchorVo anchor = this.anchorVO;
        // The anchor's share comes from AnchorVo.hashCode, so changing that method changes this
        // hash too.
        return result + (anchor != null ? anchor.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HomeLiveInfoEntity(roomID=" + this.roomID + ", allowMicrophone=" + this.allowMicrophone + ", depict=" + this.depict + ", onlineNum" +
                "=" + this.onlineNum + ", onlineNumStr=" + this.onlineNumStr + ", followNum=" + this.followNum + ", optionKey=" + this.optionKey + ", " +
                "optionName=" + this.optionName + ", roomStatus=" + this.roomStatus + ", thumbnailURL=" + this.thumbnailURL + ", title=" + this.title +
                ", " +
                "anchorVO=" + this.anchorVO + ")";
    }
}
