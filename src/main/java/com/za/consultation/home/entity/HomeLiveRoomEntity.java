/*
 * Holds a live room's QuestionTopic, read through getRoomInfo, and its participation count as a
 * string that defaults to empty.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

public final class HomeLiveRoomEntity extends BaseModel {

    private QuestionTopic vo;
    /**
     * 课堂参与互动人数
     */
    private String participationNum = "";

    public final QuestionTopic getRoomInfo() {
        return this.vo;
    }

    public final String getParticipationNum() {
        return this.participationNum;
    }
}
