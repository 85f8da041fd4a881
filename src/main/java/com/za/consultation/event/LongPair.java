/*
 * Pairs two longs set once in the constructor; with no setters, getFirst and getSecond always
 * return the constructor values.
 */
package com.za.consultation.event;

public final class LongPair {
    private long first;
    private long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public final long getFirst() {
        return first;
    }

    public final long getSecond() {
        return second;
    }
}
