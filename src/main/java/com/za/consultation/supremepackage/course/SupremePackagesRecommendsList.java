/*
 * Wraps a page of TeacherRecommends items with a hasNext flag; equals, hashCode and toString use
 * only these two fields, but only the list has a getter.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

/**
 * Description 推荐课程包
 */
public final class SupremePackagesRecommendsList extends BaseModel {

    private List<TeacherRecommends> list;
    private boolean hasNext;

    public List<TeacherRecommends> getList() {
        return list;
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SupremePackagesRecommendsList) {
                SupremePackagesRecommendsList other = (SupremePackagesRecommendsList) o;
                // List equality relies on TeacherRecommends.equals, which compares every field of
                // each item.
                if (Intrinsics.areEqual(this.list, other.list) && this.hasNext == other.hasNext) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        List<TeacherRecommends> recommends = this.list;
        // Example: a list whose hash is 3 gives 93, or 94 when hasNext is true.
        int result = (recommends != null ? recommends.hashCode() : 0) * 31;
        int hasNextValue = this.hasNext ? 1 : 0;
        return result + hasNextValue;
    }

    public String toString() {
        return "SupremePackagesRecommendsListEntity(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

}
