/*
 * One trade record row inside AccountTradeRecordListEntity. All four fields are strings kept as
 * received, compared together in equals and folded together in hashCode.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description:交易记录
 */
public final class TradeEntity extends BaseModel {
    private String title;
    private String remark;
    /**
     * Held as text rather than a number, so no parsing or arithmetic happens here and the amount
     * keeps the format it was sent in.
     */
    private String tradeAmount;
    private String tradeTime;

    public final String getTitle() {
        return this.title;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getTradeAmount() {
        return this.tradeAmount;
    }

    public final String getTradeTime() {
        return this.tradeTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TradeEntity) {
                TradeEntity other = (TradeEntity) o;
                if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.remark, other.remark) && Intrinsics.areEqual(this.tradeAmount, other.tradeAmount) && Intrinsics.areEqual(this.tradeTime, other.tradeTime)) {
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
        String value = this.title;
        // Each field is added and the running total multiplied by 31, in the order title, remark,
        // tradeAmount, tradeTime. Example: title "a" with the rest null gives 97 * 31 = 3007, then
        // 93217, then 2889727, and adding the null tradeTime leaves 2889727.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.remark;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.tradeAmount;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.tradeTime;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TradeEntity(title=" + this.title + ", remark=" + this.remark + ", tradeAmount=" + this.tradeAmount + ", tradeTime=" + this.tradeTime + ")";
    }

}
