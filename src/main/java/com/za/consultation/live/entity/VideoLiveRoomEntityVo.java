/*
 * Wrapper around one VideoLiveRoomEntity, whose equality, hash and text all come from the wrapped
 * entity.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;
import kotlin.jvm.internal.Intrinsics;

public final class VideoLiveRoomEntityVo extends BaseModel {
    private VideoLiveRoomEntity vo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoLiveRoomEntityVo) {
            VideoLiveRoomEntityVo entityVo = (VideoLiveRoomEntityVo) o;
            return Intrinsics.areEqual(this.vo, entityVo.vo);
        }
        return false;
    }

    @Override
    public int hashCode() {
        VideoLiveRoomEntity entity = this.vo;
        // A null vo hashes to 0, and two wrappers that both hold a null vo are equal.
        return entity != null ? entity.hashCode() : 0;
    }

    @Override
    public String toString() {

        return "VideoLiveRoomEntityVO(vo=" + this.vo + ")";
    }

    /**
     * Returns null when no entity is held.
     */
    public final VideoLiveRoomEntity getVo() {

        return this.vo;
    }

}
