/*
 * Page of course results: a list plus a hasNext flag. Equality compares the lists element by
 * element in order, together with the flag.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * 闯关课程返回
 */
public final class VideoLiveRoomCourses extends BaseModel {
    /**
     * 课程列表
     */
    private ArrayList<LiveRoomCourse> list;
    /**
     * true：还有数据，false：没有更多数据
     */
    private boolean hasNext;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoLiveRoomCourses) {
            VideoLiveRoomCourses courses = (VideoLiveRoomCourses) o;
            return Intrinsics.areEqual(this.list, courses.list) && this.hasNext == courses.hasNext;
        }
        return false;
    }

    @Override
    public int hashCode() {
        ArrayList<LiveRoomCourse> list = this.list;
        // A null list counts as 0, so a null list with hasNext true hashes to 1.
        int result = (list != null ? list.hashCode() : 0) * 31;
        int hasNext = this.hasNext ? 1 : 0;
        return result + hasNext;
    }

    @Override
    public String toString() {
        return "VideoLiveRoomCourses(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's equality and
     * hash; it is null when the field was never filled.
     */
    public final ArrayList<LiveRoomCourse> getList() {

        return this.list;
    }

    public final boolean isHasNext() {

        return this.hasNext;
    }

}
