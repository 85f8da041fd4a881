/*
 * Wraps one FmEntity as a details response. Equality and hashing depend only on that item, and a
 * null item is handled in both.
 */
package com.za.consultation.fm.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class FmDetailsEntity extends BaseModel {
    private FmEntity fm;

    public FmDetailsEntity() {
    }

    public final FmEntity getFm() {
        return this.fm;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FmDetailsEntity) {
                FmDetailsEntity that = (FmDetailsEntity) other;
                // Two wrappers around null are equal; otherwise the result is whatever
                // FmEntity.equals returns.
                if (Intrinsics.areEqual(this.fm, that.fm)) {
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
        // A null item hashes to 0.
        return this.fm != null ? this.fm.hashCode() : 0;
    }

    public String toString() {
        return "FmDetailsEntity(fm=" + this.fm + ')';
    }
}
