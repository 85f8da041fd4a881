/*
 * Immutable result of one runtime-permission request: the permission name, whether it was granted,
 * and whether a rationale should be shown. Two results are equal only when all three fields match,
 * and hashCode mixes the same three fields so equal results hash alike.
 */
package com.talreren.base.rxpermission;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Permission that = (Permission) object;

        if (granted != that.granted) {
            return false;
        }
        if (shouldShowRationale != that.shouldShowRationale) {
            return false;
        }
        // name must be non-null here and in hashCode, since both dereference it.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result;
        result = name.hashCode();
        // Example: granted=true and shouldShowRationale=false give (h*31+1)*31+0, where h is
        // name.hashCode().
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
