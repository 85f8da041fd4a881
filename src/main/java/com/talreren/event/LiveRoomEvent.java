package com.talreren.event;

/**
 * Posted from a live room, carrying its id.
 */
public class LiveRoomEvent {
    public long roomId;
}
