/*
 * Data for one audio item: its id, media and thumbnail URLs, name and introduction, teacher
 * details, update date parts, play count, duration, type, and the ids of the previous and next
 * items. Values come in as loaded. fmCommentNum is the only field with a setter, so it is the only
 * one callers can change afterwards.
 */
package com.za.consultation.fm.entity;

public class FmEntity extends FmBaseEntity {
    private long fmID;
    private String fmThumbnailURL;
    private String fmName;
    private String fmIntroduction;
    private String fmURL;
    private long teacherID;
    private String teacherAvatar;
    private String teacherNickName;
    /**
     * This field and the ones after it have no getter in this class, apart from previousFmID,
     * fmCommentNum and nextFmID.
     */
    private String updateDatedes;
    private String updateYear;
    private int updateMonth;
    private int updataDay;
    private String fmPlayNum;
    private String fmDuration;
    private boolean isShowDate;
    private long previousFmID;
    private long fmCommentNum;
    private long fmTypeID;
    private String fmTypeName;
    private long fmUptime;
    private long nextFmID;

    public FmEntity() {
    }

    /**
     * Identifies the item; the same id is passed to FmDownloadManager and used as the key in
     * VodViewCache.
     */
    public final long getFmID() {
        return fmID;
    }

    public final String getFmThumbnailURL() {
        return fmThumbnailURL;
    }

    public final String getFmName() {
        return fmName;
    }

    public final String getFmIntroduction() {
        return fmIntroduction;
    }

    public final String getFmURL() {
        return fmURL;
    }

    public final long getTeacherID() {
        return teacherID;
    }

    public final String getTeacherAvatar() {
        return teacherAvatar;
    }

    public final String getTeacherNickName() {
        return teacherNickName;
    }

    public final long getPreviousFmID() {
        return previousFmID;
    }

    /**
     * The only setter in this class; every other value stays as it was loaded.
     */
    public final void setFmCommentNum(long fmCommentNum) {
        this.fmCommentNum = fmCommentNum;
    }

    public final long getFmCommentNum() {
        return fmCommentNum;
    }

    public final long getNextFmID() {
        return nextFmID;
    }
}
