/*
 * Public mutable int index and boolean enabled flag, both set by the constructor.
 */
package com.za.consultation.event;

public class PositionFlag {
    public int index;
    public boolean enabled;

    public PositionFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
