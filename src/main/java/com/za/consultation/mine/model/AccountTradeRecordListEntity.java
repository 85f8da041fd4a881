/*
 * Holds one page of trade records fetched by MineService.getAccountTradeRecords, with a flag
 * telling whether another page follows; equality and hash combine both fields.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AccountTradeRecordListEntity extends BaseModel {
    /**
     * Nothing in this class assigns list or hasNext, so unless they are filled from outside they
     * stay null and false.
     */
    private  ArrayList<TradeEntity> list;
    private  boolean hasNext;

    public final ArrayList<TradeEntity> getList() {
        return this.list;
    }

    public final boolean getHasNext() {
        return this.hasNext;
    }


    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AccountTradeRecordListEntity) {
                AccountTradeRecordListEntity other = (AccountTradeRecordListEntity) o;
                if (Intrinsics.areEqual(this.list, other.list) && this.hasNext == other.hasNext) {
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
        ArrayList<TradeEntity> list = this.list;
        // Example: a null list with hasNext true gives 0 * 31 + 1 = 1; a non-null list feeds
        // ArrayList.hashCode, which depends on each TradeEntity's hashCode in order.
        int result = (list != null ? list.hashCode() : 0) * 31;
        boolean hasNext = this.hasNext;
        if (hasNext) {
            hasNext = true;
        }

        return result + (hasNext ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AccountTradeRecordListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }
}
