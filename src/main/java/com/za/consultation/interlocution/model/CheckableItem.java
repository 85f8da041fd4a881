/*
 * A checkable list entry whose id and title are fixed by the constructor, while the checked flag
 * can be changed later through setChecked.
 */
package com.za.consultation.interlocution.model;

import com.talreren.network.entity.BaseEntity;

public final class CheckableItem extends BaseEntity {
    @Override
    public String[] getIdentityFields() {
        // A new empty array is built on each call, so no two callers share one instance.
        return new String[0];
    }

    private int id;
    private String title;
    private boolean isChecked;

    public final int getId() {
        return this.id;
    }

    public final void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final String getTitle() {
        return this.title;
    }

    public CheckableItem(int id, String title, boolean isChecked) {
        this.id = id;
        this.title = title;
        this.isChecked = isChecked;
    }
}
