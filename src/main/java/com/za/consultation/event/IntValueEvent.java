/*
 * Holds one public mutable int, set by the constructor.
 */
package com.za.consultation.event;

public class IntValueEvent {
    public int value;

    public IntValueEvent(int value) {
        this.value = value;
    }
}
