package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Describes one introduction video: a title, a nickname, a thumbnail URL, a video URL and a play
 * count, all read-only here. Equality and hashing run over all five fields in declaration order.
 */
public final class IntroductionIntroduceVO extends BaseModel {
    private String title;
    private String nickName;
    private String thumbnailURL;
    private int playNum;
    private String videoURL;

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public int getPlayNum() {
        return playNum;
    }

    public String getVideoURL() {
        return videoURL;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof IntroductionIntroduceVO) {
            IntroductionIntroduceVO other = (IntroductionIntroduceVO) anObject;
            // The text fields compare null-safely through Intrinsics.areEqual while playNum
            // compares with ==. Two records with the same texts and URLs but different play counts
            // are therefore not equal.
            return Intrinsics.areEqual(title, other.title)
                    && Intrinsics.areEqual(nickName, other.nickName)
                    && Intrinsics.areEqual(thumbnailURL, other.thumbnailURL)
                    && playNum == other.playNum
                    && Intrinsics.areEqual(videoURL, other.videoURL)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example with only playNum set to 7 and every string null: the steps give 0, 0, 0, then
        // 31 * 0 + 7 = 7, then 31 * 7 + 0 = 217.
        int result = (title != null ? title.hashCode() : 0);
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (thumbnailURL != null ? thumbnailURL.hashCode() : 0);
        result = 31 * result + playNum;
        result = 31 * result + (videoURL != null ? videoURL.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IntroductionIntroduceVO(title=" + title + ", nickName=" + nickName + ", thumbnailURL=" + thumbnailURL + ", " +
                "playNum=" + playNum + ", videoURL=" + videoURL + ")";
    }

}
