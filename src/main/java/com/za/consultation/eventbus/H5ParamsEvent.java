/*
 * Mutable holder of the room to open and where the request came from.
 */
package com.za.consultation.eventbus;

/**
 * H5 或推送要求打开语音直播间
 */
public class H5ParamsEvent {
    public long roomID;
    public String resource;
}
