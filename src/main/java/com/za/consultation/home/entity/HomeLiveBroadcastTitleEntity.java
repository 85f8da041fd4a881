/*
 * Holds one title string given at construction, and bases equality, hashing and the text form on
 * it.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class HomeLiveBroadcastTitleEntity extends BaseModel {
    private String title;

    public HomeLiveBroadcastTitleEntity(String title) {
        super();
        // Rejects a null title by throwing before the field is set, so constructor-built instances
        // carry a non-null title.
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if ((HomeLiveBroadcastTitleEntity) this == other) {
            return true;
        } else if (!(other instanceof HomeLiveBroadcastTitleEntity)) {
            return false;
        } else {
            HomeLiveBroadcastTitleEntity that = (HomeLiveBroadcastTitleEntity) other;
            return Intrinsics.areEqual(this.title, that.title);
        }
    }

    @Override
    public int hashCode() {
        // Uses the title's String hash, or 0 for null, in line with equals comparing only the
        // title.
        String value = this.title;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HomeLiveBroadcastTitleEntity(title=" + this.title + ")";
    }
}
