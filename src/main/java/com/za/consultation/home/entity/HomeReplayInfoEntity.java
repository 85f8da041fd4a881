/*
 * Immutable replay info for a live session: room and teacher ids, a nested HomeTeacherEntity,
 * listener and asker counts, title, media URL and detail, with @SerializedName tying each field to
 * a JSON key. The full constructor rejects null strings, the mask constructor swaps the flagged
 * arguments for defaults, and the no-arg constructor flags all eight. equals, hashCode and
 * toString cover all eight fields.
 */
package com.za.consultation.home.entity;

import com.google.gson.annotations.SerializedName;
import com.talreren.network.model.BaseModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeReplayInfoEntity extends BaseModel {

    @SerializedName("roomID")
    private final int roomID;
    @SerializedName("teacherID")
    private final int teacherID;
    //老师信息
    @SerializedName("teacher")
    private final HomeTeacherEntity teacher;
    //听课人数
    @SerializedName("listenPersonCount")
    private final int listenPersonCount;
    //提问人数
    @SerializedName("askPersonCount")
    private final int askPersonCount;
    //直播主题
    @SerializedName("title")
    private final String title;
    //链接地址
    @SerializedName("mediaURL")
    private final String mediaURL;
    //课程详情
    @SerializedName("detail")
    private final String detail;

    public final HomeTeacherEntity getTeacher() {
        return this.teacher;
    }

    public final int getListenPersonCount() {
        return this.listenPersonCount;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMediaURL() {
        return this.mediaURL;
    }

    public final String getDetail() {
        return this.detail;
    }

    public HomeReplayInfoEntity(int roomID, int teacherID, HomeTeacherEntity teacher, int listenPersonCount, int askPersonCount, String title, String mediaURL, String detail) {
        // A null title, mediaURL or detail throws here before any field is set, while teacher may
        // be null.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(mediaURL, "mediaURL");
        Intrinsics.checkParameterIsNotNull(detail, "detail");

        this.roomID = roomID;
        this.teacherID = teacherID;
        this.teacher = teacher;
        this.listenPersonCount = listenPersonCount;
        this.askPersonCount = askPersonCount;
        this.title = title;
        this.mediaURL = mediaURL;
        this.detail = detail;
    }

    // Substitutes default values for the arguments whose bits are set in defaultMask
    public HomeReplayInfoEntity(int roomID, int teacherID, HomeTeacherEntity teacher, int listenPersonCount, int askPersonCount, String title, String mediaURL, String detail, int defaultMask, DefaultConstructorMarker marker) {
        // Bit i of defaultMask replaces argument i, so ids and counts become 0, teacher becomes
        // null and strings become empty; e.g. mask 0x60 keeps every argument except title and
        // mediaURL, which become empty.
        this((defaultMask & 1) != 0 ? 0 : roomID, (defaultMask & 2) != 0 ? 0 : teacherID, (defaultMask & 4) != 0 ? (HomeTeacherEntity) null : teacher, (defaultMask & 8) != 0 ? 0 : listenPersonCount,
                (defaultMask & 0x10) != 0 ? 0 : askPersonCount, (defaultMask & 0x20) != 0 ? "" : title, (defaultMask & 0x40) != 0 ? "" : mediaURL,
                (defaultMask & 0x80) != 0 ? "" : detail);
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public HomeReplayInfoEntity() {
        // Mask 255 sets all eight bits, so the null string arguments are replaced before the null
        // checks run, leaving zeros, a null teacher and empty texts.
        this(0, 0, null, 0, 0, null, null, null, 255, null);
    }

    /**
     * Equal only when all eight fields match; teacher is compared through its own equals, with two
     * null teachers counting as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeReplayInfoEntity) {
                HomeReplayInfoEntity that = (HomeReplayInfoEntity) other;
                if (this.roomID == that.roomID && this.teacherID == that.teacherID && Intrinsics.areEqual(this.teacher, that.teacher) && this.listenPersonCount == that.listenPersonCount && this.askPersonCount == that.askPersonCount && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.mediaURL, that.mediaURL) && Intrinsics.areEqual(this.detail, that.detail)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 between each step and counting
        // nulls as 0; e.g. roomID 1 and teacherID 2 give an idPart of (31+2)*31 = 1023, and later
        // steps may overflow int, which only wraps the value.
        int idPart = (this.roomID * 31 + this.teacherID) * 31;
        HomeTeacherEntity teacher = this.teacher;
        int result = (idPart + (teacher != null ? teacher.hashCode() : 0)) * 31;
        // idPart is reused here to hold listenPersonCount.
        idPart = this.listenPersonCount;
        result = (((result + idPart) * 31 + this.askPersonCount) * 31);
        String text = this.title;
        result = result + (text != null ? text.hashCode() : 0);
        result = 31 * result;
        text = this.mediaURL;
        result += text != null ? text.hashCode() : 0;
        result = 31 * result;
        text = this.detail;
        return result + (text != null ? text.hashCode() : 0);
    }

    public String toString() {
        return "ReplayInfoEntity(roomID=" + this.roomID + ", teacherID=" + this.teacherID + ", teacher=" + this.teacher + ", listenPersonCount=" + this.listenPersonCount + ", askPersonCount=" + this.askPersonCount + ", title=" + this.title + ", mediaURL=" + this.mediaURL + ", detail=" + this.detail + ")";
    }

}
