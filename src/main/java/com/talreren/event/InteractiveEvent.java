package com.talreren.event;

/**
 * Asks the subscribed screen to open a room, course, comment or group; type or code tells which.
 */
public class InteractiveEvent {
    public int type;
    public int code;
    public long id;
    public long roomId;
    public long groupId;
    public long courseId;
    public long contentId;
    public long commentId;
    public String source;
}
