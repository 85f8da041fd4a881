/*
 * Mutable record of a timestamp, a count, and read and sent flags.
 */
package com.za.consultation.event;

public class ChatRecordState {
    public long timestamp;
    public int count;
    public boolean isRead;
    public boolean isSent;
}
