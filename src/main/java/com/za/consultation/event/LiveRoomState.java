/*
 * Public mutable connected and muted flags plus an ImMessageWrapper, null by default.
 */
package com.za.consultation.event;

import com.za.consultation.live.entity.ImMessageWrapper;

public class LiveRoomState {
    public boolean connected;
    public boolean muted;
    public ImMessageWrapper room;
}
