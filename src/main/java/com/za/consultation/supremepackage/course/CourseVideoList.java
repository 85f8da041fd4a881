/*
 * Wraps a page of CourseVideo items with a hasNext flag. equals, hashCode and toString all read
 * just these two fields, so two lists are equal exactly when the flags match and the lists are
 * equal or both null.
 */
package com.za.consultation.supremepackage.course;

import com.talreren.network.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

/**
 * description 课程视频集合
 */
public final class CourseVideoList extends BaseModel {

    private boolean hasNext;

    private ArrayList<CourseVideo> list;

    public ArrayList<CourseVideo> getList() {
        return list;
    }

    public CourseVideoList(boolean hasNext, ArrayList<CourseVideo> list) {
        this.hasNext = hasNext;
        this.list = list;
    }

    public CourseVideoList() {
        // The no-argument form starts with hasNext false and a null list.
        this(false, null);
    }

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CourseVideoList) {
                CourseVideoList other = (CourseVideoList) o;
                if (this.hasNext == other.hasNext && Intrinsics.areEqual(this.list, other.list)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int hasNextValue = this.hasNext ? 1 : 0;
        // Example: hasNext true gives 31, then the list hash is added on top; a null list adds 0.
        int result = hasNextValue * 31;
        ArrayList<CourseVideo> videos = this.list;
        return (videos != null ? videos.hashCode() : 0) + result;
    }

    public String toString() {
        return "CourseVideoListEntity(hasNext=" + this.hasNext + ", list=" + this.list + ")";
    }

}
