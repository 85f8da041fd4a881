/*
 * Wraps an integer flag that is read as a boolean: isTerminated() is true only for the stored
 * value 1.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

public final class P2PStatus extends BaseModel {
    private int isTerminated;

    public final boolean isTerminated() {
        return this.isTerminated == 1;
    }

    /**
     * Compares the raw int, not the boolean view, so flags 0 and 2 are unequal although both
     * report not terminated; the hash is that same raw int.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof P2PStatus) {
                P2PStatus that = (P2PStatus) other;
                if (this.isTerminated == that.isTerminated) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.isTerminated;
    }

    @Override
    public String toString() {
        return "P2PStatusEntity(isTerminated=" + this.isTerminated + ")";
    }
}
