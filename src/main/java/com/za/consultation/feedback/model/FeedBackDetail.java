/*
 * Holds one consultation feedback record as read from a response. Only isFeedback has a setter;
 * every other field is read through its getter.
 */
package com.za.consultation.feedback.model;

import com.talreren.base.model.BaseModel;

public final class FeedBackDetail extends BaseModel {

    private String id;
    /**
     * Sent with statistics reports and passed to the submit form view.
     */
    private String consulateID;
    private String greetings;
    private String nickName;
    private String phone;
    private String teacherNickName;
    private String consulateBeginTime;
    private String consulateEndTime;
    /**
     * Shown in the time row of the read-only view.
     */
    private String consulatePeriod;
    /**
     * Shown as the star mark in HasFeedBackDetailsView.
     */
    private int star;
    /**
     * Null or empty shows a placeholder text in the read-only view.
     */
    private String remark;
    /**
     * 1 selects the read-only view in renderDetail; any other value shows the submit form.
     */
    private int isFeedback;//是否提交评论
    private String title;
    private long timestamp;

    public final String getId() {
        return this.id;
    }

    public final String getConsulateID() {
        return this.consulateID;
    }

    public final String getGreetings() {
        return this.greetings;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getTeacherNickName() {
        return this.teacherNickName;
    }

    public final String getConsulateBeginTime() {
        return this.consulateBeginTime;
    }

    public final String getConsulateEndTime() {
        return this.consulateEndTime;
    }

    public final String getConsulatePeriod() {
        return this.consulatePeriod;
    }

    public final int getStar() {
        return this.star;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setIsFeedback(int i) {
        this.isFeedback = i;
    }

    public final int getIsFeedback() {
        return this.isFeedback;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getTitle() {
        return this.title;
    }
}
