/*
 * Single-string holder for a voice broadcast title, with equality, hashing and string form based
 * on that title; the title has no getter here.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

public final class HomeVoiceBroadcastTitleEntity extends BaseModel {

    private String title;

    public HomeVoiceBroadcastTitleEntity(String title) {
        // A null title throws here, so an instance built through this constructor starts with a
        // non-null title.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");

        this.title = title;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeVoiceBroadcastTitleEntity) {
                HomeVoiceBroadcastTitleEntity that = (HomeVoiceBroadcastTitleEntity) other;
                // Titles compare by String.equals, and a null title matches only another null.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.title, that.title)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String title = this.title;
        // The hash is the title's own hash, so two entities with equal titles hash alike, as
        // equals requires.
        return title != null ? title.hashCode() : 0;
    }

    public String toString() {
        return "HomeVoiceBroadcastTitleEntity(title=" + this.title + ")";
    }
}
