/*
 * Holds one deposit description section, a text body plus an ordered list of DescLink entries, as
 * carried in DescListEntity.list from MineService.getDepositDescriptions.
 */
package com.za.consultation.mine.model;

import com.talreren.base.model.BaseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DepositDescEntity extends BaseModel {

    private String content;
    /**
     * May be null; equals compares lists element by element through ArrayList.equals, so link
     * order matters.
     */
    private ArrayList<DescLink> links;

    public final String getContent() {
        return this.content;
    }

    public final ArrayList<DescLink> getLinks() {
        return this.links;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DepositDescEntity) {
                DepositDescEntity other = (DepositDescEntity) o;
                if (Intrinsics.areEqual(this.content, other.content) && Intrinsics.areEqual(this.links, other.links)) {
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
        String content = this.content;
        // Example: content "a" and null links give 97 * 31 + 0 = 3007, since "a".hashCode() is 97
        // and a null field adds 0.
        int result = (content != null ? content.hashCode() : 0) * 31;
        ArrayList<DescLink> links = this.links;
        return result + (links != null ? links.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DepositDescEntity(content=" + this.content + ", links=" + this.links + ")";
    }
}
