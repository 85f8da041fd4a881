/*
 * Value object holding seven fields: attention, userID, nickname, avatar, title, microphone and
 * attentionNum. Only attention, microphone and attentionNum have setters, so they are the only
 * fields that can change after construction. equals, hashCode and toString all cover the same
 * seven fields.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class AnchorInfo extends BaseModel {
    /**
     * Boxed Boolean, so getAttention may return null; callers that unbox it must check for null
     * first.
     */
    private Boolean attention;
    private long userID;
    private String nickname;
    private String avatar;
    private String title;
    private boolean microphone;
    private long attentionNum;
    public AnchorInfo() {
    }


    /**
     * Each setter changes the result of equals and hashCode. Remove an instance from any
     * hash-based set or map before mutating it, and re-add it afterwards.
     */
    public final void setAttentionNum(long attentionNum) {
        this.attentionNum = attentionNum;
    }

    public final void setAttention(Boolean attention) {
        this.attention = attention;
    }

    public final void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public final Boolean getAttention() {
        return this.attention;
    }

    public final long getUserID() {
        return this.userID;
    }

    public final String getNickname() {
        return this.nickname;
    }


    public final String getAvatar() {
        return this.avatar;
    }


    public final String getTitle() {
        return this.title;
    }

    public final boolean isMicrophone() {
        return this.microphone;
    }

    public final long getAttentionNum() {
        return this.attentionNum;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AnchorInfo) {
                AnchorInfo anchor = (AnchorInfo) other;
                // Intrinsics.areEqual compares null-safely, so two null attention or nickname
                // values count as equal; all seven fields must match.
                if (Intrinsics.areEqual(this.attention, anchor.attention) && this.userID == anchor.userID && Intrinsics.areEqual(this.nickname, anchor.nickname) && Intrinsics.areEqual(this.avatar, anchor.avatar) && Intrinsics.areEqual(this.title, anchor.title) && this.microphone == anchor.microphone && this.attentionNum == anchor.attentionNum) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Boolean attention = this.attention;
        // Folds each field in declaration order by multiplying by 31 and adding that field's hash,
        // with null as 0 and booleans as 1 or 0. Example: attention null and userID 5 give (0*31 +
        // 5)*31 = 155 before nickname is added.
        int result = ((attention != null ? attention.hashCode() : 0) * 31 + Long.valueOf(this.userID).hashCode()) * 31;
        String text = this.nickname;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.avatar;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.title;
        result = ((result + (text != null ? text.hashCode() : 0)) * 31 + (this.microphone ? 1 : 0)) * 31;
        return result + Long.valueOf(this.attentionNum).hashCode();
    }

    @Override
    public String toString() {
        // The printed label is AnchorVO rather than the class name, which matters when searching
        // logs.
        return "AnchorVO(attention=" + this.attention + ", userID=" + this.userID + ", nickname=" + this.nickname + ", avatar=" + this.avatar + ", title=" + this.title + ", microphone=" + this.microphone + ", attentionNum=" + this.attentionNum + ")";
    }


}
