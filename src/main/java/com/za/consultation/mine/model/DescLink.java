/*
 * Link entry inside a deposit description that extends RouteRequest; index and name together
 * decide equality and hash.
 */
package com.za.consultation.mine.model;

import com.talreren.router.RouteRequest;

import kotlin.jvm.internal.Intrinsics;

public final class DescLink extends RouteRequest {
    /**
     * Has no getter here and defaults to 0, yet it still takes part in equals, hashCode and
     * toString.
     */
    private int index;
    private String name;

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DescLink) {
                DescLink other = (DescLink) o;
                if (this.index == other.index && Intrinsics.areEqual(this.name, other.name)) {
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
        // Example: index 2 with a null name hashes to 2 * 31 + 0 = 62.
        int result = this.index * 31;
        String name = this.name;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DescLinks(index=" + this.index + ", name=" + this.name + ")";
    }
}
