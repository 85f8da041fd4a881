/*
 * Page of ranking entries: a list plus a hasNext flag, compared element by element in order
 * together with the flag.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * 排行返回
 */
public final class VideoLiveRoomRankingList extends BaseModel {
    /**
     * 排行集合
     */
    private ArrayList<RankingEntry> list;
    /**
     * 是否还有更多数据
     */
    private boolean hasNext;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoLiveRoomRankingList) {
            VideoLiveRoomRankingList courses = (VideoLiveRoomRankingList) o;
            return Intrinsics.areEqual(this.list, courses.list) && this.hasNext == courses.hasNext;
        }
        return false;
    }

    @Override
    public int hashCode() {
        ArrayList<RankingEntry> list = this.list;
        // The list hash times 31, plus 1 when hasNext is set; a null list counts as 0, so a null
        // list with hasNext false hashes to 0.
        int result = (list != null ? list.hashCode() : 0) * 31;
        int hasNext = this.hasNext ? 1 : 0;
        return result + hasNext;
    }

    @Override
    public String toString() {
        return "VideoLiveRoomRankingList(list=" + this.list + ", hasNext=" + this.hasNext + ")";
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object's
     * equality and hash.
     */
    public final ArrayList<RankingEntry> getList() {

        return this.list;
    }

    public final boolean isHasNext() {

        return this.hasNext;
    }

}
