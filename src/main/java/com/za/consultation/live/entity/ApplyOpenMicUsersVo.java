/*
 * Holds one page of users asking to go on the microphone, with a flag for more pages, a total
 * count and an apply-open-mic flag, all readable through getters only. Equality and hashing cover
 * all four fields, so two pages are equal only when their lists match element by element and the
 * scalar values agree.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * 申请上麦的用户列表
 */
public final class ApplyOpenMicUsersVo extends BaseModel {

    private ArrayList<ApplyOpenMicUser> list;
    private boolean hasNext;
    private long count;
    private boolean applyOpenMic;

    public final ArrayList<ApplyOpenMicUser> getList() {
        return list;
    }

    public final boolean isHasNext() {
        return hasNext;
    }

    public final long getCount() {
        return count;
    }

    public final boolean isApplyOpenMic() {
        return applyOpenMic;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApplyOpenMicUsersVo)) return false;
        ApplyOpenMicUsersVo applyopenmicusersvo = (ApplyOpenMicUsersVo) other;
        return Intrinsics.areEqual(list, applyopenmicusersvo.list) && hasNext == applyopenmicusersvo.hasNext && count == applyopenmicusersvo.count && applyOpenMic == applyopenmicusersvo.applyOpenMic;
    }


    @Override
    public int hashCode() {
        int _hash = 0;
        int i = list != null ? list.hashCode() : 0;
        int j = hasNext ? 1 : 0;
        // Folds the 64-bit count into an int by XORing its high and low halves; for count = 2^32 +
        // 5 this gives 4.
        int k = (int) (count ^ (count >>> 32));
        int l = applyOpenMic ? 1 : 0;
        // Each step multiplies by 31 and adds the next field, in the order list, hasNext, count,
        // applyOpenMic. For a null list, hasNext true, count 0 and applyOpenMic false the result
        // is 31 * 31 = 961.
        _hash = 31 * ( 31 * ( 31 * ( i + _hash ) + j ) + k ) +l;
        return _hash;
    }


    @Override
    public String toString() {
        return "ApplyOpenMicUsersVo(list=" + list + ", hasNext=" + hasNext + ", count=" + count + ", applyOpenMic=" + applyOpenMic + ")";
    }

}
