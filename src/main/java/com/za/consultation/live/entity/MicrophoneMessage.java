/*
 * Message listing the guests who applied for the microphone, with an error code, message text and
 * group. Only the group and the list have getters. equals and hashCode use all four fields with
 * null-safe comparison, and the list compares element by element through GuestInfo's equals.
 */
package com.za.consultation.live.entity;

import com.za.consultation.interactive.entity.GuestInfo;
import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * [直播间] 申请上麦列表的消息信息
 */
public final class MicrophoneMessage extends BaseModel {

    private String errorCode;

    private String group;

    private ArrayList<GuestInfo> list;

    private String message;

    public final String getGroup() {
        return group;
    }

    public final ArrayList<GuestInfo> getList() {
        return list;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MicrophoneMessage)) return false;
        MicrophoneMessage microphonemessagevo = (MicrophoneMessage) other;
        return Intrinsics.areEqual(errorCode, microphonemessagevo.errorCode) && Intrinsics.areEqual(group, microphonemessagevo.group) && Intrinsics.areEqual(list, microphonemessagevo.list) && Intrinsics.areEqual(message, microphonemessagevo.message);
    }


    @Override
    public int hashCode() {
        int _hash = 0;
        int i = errorCode != null ? errorCode.hashCode() : 0;
        int j = group != null ? group.hashCode() : 0;
        int k = list != null ? list.hashCode() : 0;
        int l = message != null ? message.hashCode() : 0;
        // A null field adds 0 to the 31-multiplier chain, so a message whose fields are all null
        // hashes to 0.
        _hash = 31 * ( 31 * ( 31 * ( i +_hash ) +j ) +k ) +l;
        return _hash;
    }


    @Override
    public String toString() {
        // Printed under the label MicrophoneMessageVO rather than the class name, which matters
        // when searching logs.
        return "MicrophoneMessageVO(errorCode=" + errorCode + ", group=" + group + ", list=" + list + ", message=" + message+ ")";
    }

}
