/*
 * Wraps an integer flag; isMyProfesser() returns true only when the stored value is exactly 1, and
 * any other value, such as 0 or 2, reads as false.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

public final class ProfessorValidation extends BaseModel {
    private int isMyProfesser;

    public final boolean isMyProfesser() {
        return this.isMyProfesser == 1;
    }

    /**
     * Equality uses the raw int, so two records that both read false can still differ, for example
     * 0 and 2; the hash is the same raw int.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ProfessorValidation) {
                ProfessorValidation that = (ProfessorValidation) other;
                if (this.isMyProfesser == that.isMyProfesser) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.isMyProfesser;
    }

    @Override
    public String toString() {
        return "P2PValidateProfessorEntity(isMyProfesser=" + this.isMyProfesser + ")";
    }
}
