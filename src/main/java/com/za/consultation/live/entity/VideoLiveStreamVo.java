/*
 * Video stream settings held as ints: bitrate, frame rate, height and width, each with a getter,
 * compared and hashed over all four.
 */
package com.za.consultation.live.entity;

import com.talreren.base.model.BaseModel;

public final class VideoLiveStreamVo extends BaseModel {
    /**
     * 码率
     */
    private int bitrate;
    /**
     * 帧率
     */
    private int fps;
    /**
     * 高度
     */
    private int height;
    /**
     * 宽度
     */
    private int width;

    public final int getBitrate() {

        return this.bitrate;
    }

    public final int getFps() {

        return this.fps;
    }

    public final int getHeight() {

        return this.height;
    }

    public final int getWidth() {

        return this.width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VideoLiveStreamVo) {
            VideoLiveStreamVo streamVo = (VideoLiveStreamVo) o;
            // Two settings match only when all four numbers match, so swapped width and height
            // count as different.
            return this.bitrate == streamVo.bitrate && this.fps == streamVo.fps && this.height == streamVo.height && this.width == streamVo.width;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Base-31 hash in field order; bitrate 1, fps 2, height 3, width 4 gives
        // ((1*31+2)*31+3)*31+4 = 31810, and large values wrap around in int arithmetic without
        // error.
        return (((this.bitrate * 31 + this.fps) * 31 + this.height) * 31 + this.width);
    }

    @Override
    public String toString() {

        return "VideoLiveStreamVO(bitrate=" + this.bitrate + ", fps=" + this.fps + ", height=" + this.height + ", width=" + this.width + ")";
    }

}
