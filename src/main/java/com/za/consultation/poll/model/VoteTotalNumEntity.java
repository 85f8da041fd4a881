/*
 * Read-only holder of a vote count kept as a string, with equality, hashing and text form all
 * based on that one field.
 */
package com.za.consultation.poll.model;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class VoteTotalNumEntity extends BaseModel {
    /**
     * Nothing in this class assigns it, so getVoteNum returns null unless it is set from outside
     * the class.
     */
    private String voteNum;

    public final String getVoteNum() {
        return voteNum;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; otherwise equality needs this class and an equal
        // voteNum, with two nulls counting as equal.
        if (this != o) {
            if (o instanceof VoteTotalNumEntity) {
                VoteTotalNumEntity other = (VoteTotalNumEntity) o;
                if (Intrinsics.areEqual(this.voteNum, other.voteNum)) {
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
        String voteNum = this.voteNum;
        // A null count hashes to 0, in line with equals treating two nulls as equal.
        return voteNum != null ? voteNum.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VoteTotalNumEntity(voteNum=" + this.voteNum + ")";
    }
}
