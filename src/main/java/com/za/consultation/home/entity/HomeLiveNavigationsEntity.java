/*
 * Navigation options for one room id, with equality and hashing over the room id and the options
 * list.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

public final class HomeLiveNavigationsEntity extends BaseModel {

    // roomID
    private long roomID;
    private ArrayList<HomeLiveNavigationOptionEntity> options;

    public final ArrayList<HomeLiveNavigationOptionEntity> getOptions() {
        return this.options;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeLiveNavigationsEntity) {
                HomeLiveNavigationsEntity that = (HomeLiveNavigationsEntity) other;
                // The room ids must match exactly, and the lists are compared element by element,
                // with two null lists counting as equal.
                if (this.roomID == that.roomID && kotlin.jvm.internal.Intrinsics.areEqual(this.options, that.options)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    public int hashCode() {
        long roomID = this.roomID;
        // Folds the 64-bit room id to an int by XORing its low and high halves, then multiplies by
        // 31 before adding the options hash; e.g. roomID 5 with null options gives 155.
        int result = 31 * (((int) roomID ^ (int) (roomID >>> 32)));
        ArrayList options = this.options;
        return result + (options != null ? options.hashCode() : 0);
    }

    public String toString() {
        return "HomeLiveNavigationsEntity(roomID=" + this.roomID + ", options=" + this.options + ")";
    }
}
