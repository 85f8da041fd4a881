package com.talreren.event;

/**
 * Asks the subscribed screen to open a room, course, comment or group; type tells which.
 */
public class InteractiveEvent {
    public int type;
    public long roomId;
    public long courseId;
    public long contentId;
    public long commentId;
    public String source;

    /**
     * The type codes that RouteDispatcher posts for the pages it opens through this event.
     */
    public boolean isLiveType() {
        return type == 1000;
    }

    public boolean isColumnType() {
        return type == 1001;
    }

    public boolean isFmType() {
        return type == 1002;
    }

    public boolean isCourseType() {
        return type == 1003;
    }

    public boolean isGroupType() {
        return type == 1004;
    }

    public boolean isPlaybackType() {
        return type == 1005;
    }

    public boolean isReplayType() {
        return type == 1006;
    }
}
