/*
 * Holds one title string set at construction, with equality, hash and text form based on it alone.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class HomeInteractiveTitleEntity extends BaseModel {
    private String title;

    public HomeInteractiveTitleEntity(String title) {
        super();
        // Throws before assigning if title is null, so instances built through this constructor
        // never hold a null title.
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if ((HomeInteractiveTitleEntity) this == other) {
            return true;
        } else if (!(other instanceof HomeInteractiveTitleEntity)) {
            return false;
        } else {
            HomeInteractiveTitleEntity that = (HomeInteractiveTitleEntity) other;
            return Intrinsics.areEqual(this.title, that.title);
        }
    }

    @Override
    public int hashCode() {
        // Returns the String hash of title, or 0 if it is null, matching equals, which compares
        // title alone.
        String value = this.title;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HomeInteractiveTitleEntity(title=" + this.title + ")";
    }
}
