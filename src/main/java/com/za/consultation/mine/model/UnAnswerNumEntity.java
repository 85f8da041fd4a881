/*
 * Count of questions still waiting for an answer, as returned by MineService.getUnAnswerNum and
 * kept as a string.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description:待回答数量
 */
public final class UnAnswerNumEntity extends BaseModel {
    /**
     * A string, so callers must parse it before doing any arithmetic; it is null when absent, and
     * a null value hashes to 0.
     */
    private String unAnswerNum;

    public final String getUnAnswerNum() {
        return this.unAnswerNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UnAnswerNumEntity) {
                UnAnswerNumEntity other = (UnAnswerNumEntity) o;
                if (Intrinsics.areEqual(this.unAnswerNum, other.unAnswerNum)) {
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
        String unAnswerNum = this.unAnswerNum;
        return unAnswerNum != null ? unAnswerNum.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UnAnswerNum(unAnswerNum=" + this.unAnswerNum + ")";
    }
}
