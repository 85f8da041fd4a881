/*
 * Public mutable pair of an ImMessageWrapper and a visible flag.
 */
package com.za.consultation.event;

import com.za.consultation.live.entity.ImMessageWrapper;

public class LiveEntityWrapper {
    public ImMessageWrapper entity;
    public boolean visible;
}
